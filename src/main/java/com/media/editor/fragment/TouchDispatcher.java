package com.media.editor.fragment;

import android.content.Context;

/**
 * Hands the host's context and its show / pause moments to a full-screen page pushed over the
 * editor (the cover editor, the publishing page).
 */
public class TouchDispatcher {

    public interface TouchListener {
        /** The context the page works in, set before it is shown. */
        void setContext(Context context);

        /** The page has come to the front. */
        void onFragmentShown();

        /** The page needs the preview player paused. */
        void pausePlayer();
    }
}
