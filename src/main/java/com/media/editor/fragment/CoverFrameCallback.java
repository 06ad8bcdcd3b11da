/*
 * Bridges the cover picker view to the cover selection fragment. When fragment.ready is true, a
 * loaded frame hides the loading indicator, is stored as the cover, runs the deferred init and
 * closes the fragment; a failure closes it too. When not ready, a loaded frame is only shown in
 * ivCover as a preview. Moving the picker hides that preview and seeks the shared player to the
 * chosen time.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.CoverSelectViewByPath;

class CoverFrameCallback implements CoverSelectViewByPath.PositionListener {

    final CoverSelectFragment fragment;

    CoverFrameCallback(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (fragment.ready) {
            Log.d("mtest", "getCurFrame coverSelectView hideDialogInChildThread");
            LoadingHelper.getInstance().hide();
            // A null or recycled bitmap is not stored; the fragment is still popped, so the caller
            // leaves this screen without a new cover.
            if (bitmap != null && !bitmap.isRecycled()) {
                fragment.coverBitmap = bitmap;
                Log.d("mtest", "getCurFrame bitmap :" + bitmap + " ");
                // coverBitmap is set before runDeferredInit so that the deferred work can read the
                // new cover.
                fragment.runDeferredInit();
                FragmentNavigator2.popFragment(fragment);
            } else {
                FragmentNavigator2.popFragment(fragment);
            }
        } else if (bitmap != null && !bitmap.isRecycled()) {
            fragment.ivCover.setVisibility(View.VISIBLE);
            fragment.coverBitmap = bitmap;
            fragment.ivCover.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onPositionChanged(long positionMs) {
        // Hides the static preview once the user scrubs, so the player frame shows instead.
        if (fragment.ivCover.getVisibility() == View.VISIBLE) {
            fragment.ivCover.setVisibility(View.INVISIBLE);
        }
        long durationMs = PlayerLayoutControler.getInstance().getDuration();
        // Clamps a position past the end to four milliseconds before the end: with a duration of
        // 10000 a request for 10500 seeks to 9996. A position equal to the duration is kept as it
        // is.
        positionMs = positionMs > durationMs ? durationMs - 4 : positionMs;
        // Pauses before seeking so that playback does not move on from the chosen frame.
        PlayerLayoutControler.getInstance().pause();
        PlayerLayoutControler.getInstance().seekTo(positionMs);
    }

    @Override
    public void onFailed(String failedReason) {
        // Failures reported while not ready are ignored, leaving the fragment open.
        if (fragment.ready) {
            Log.d("mtest", "onError  coverSelectView hideDialogInChildThread");
            LoadingHelper.getInstance().hide();
            FragmentNavigator2.popFragment(fragment);
        }
    }
}
