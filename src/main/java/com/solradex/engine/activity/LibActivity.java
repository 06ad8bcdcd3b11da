/*
 * Base activity that, after the platform onCreate, has xUtils inject this activity's annotated
 * views.
 */
package com.solradex.engine.activity;

import android.app.Activity;
import android.os.Bundle;

import org.xutils.x;

public class LibActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

}
