/*
 * Fills libGDX's static Gdx fields for use outside a libGDX application: files over the Context's
 * assets and internal files directory, one AndroidGL20 shared as gl and gl20, a NullApplication
 * and an EmptyGraphics.
 */
package com.qihoo.render.effect2;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGL20;

public class GdxBootstrap {
    public static void initialize(Context context) {
        Gdx.files = new AndroidFiles(context.getAssets(), context.getFilesDir().getAbsolutePath());
        Gdx.gl20 = Gdx.gl = new AndroidGL20();
        Gdx.app = new NullApplication();
        Gdx.graphics = new EmptyGraphics();
    }
}
