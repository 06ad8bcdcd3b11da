package com.media.editor.homepage.scroll;

import android.view.View;

/**
 * Moves a view by translation without changing its layout; a null view is ignored.
 */
public class ViewTranslateHelper {
    private final View view;

    private ViewTranslateHelper(View view) {
        this.view = view;
    }

    public static ViewTranslateHelper with(View view) {
        return new ViewTranslateHelper(view);
    }

    public ViewTranslateHelper setTranslationY(float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
        return this;
    }
}
