package com.media.editor.material.audio.music_new.holder;

import android.view.View;

import com.media.editor.R;
import com.media.editor.material.audio.music_new.MusicListAdapter.MusicViewHolder;

/**
 * Sets the look of a song row of the music lists: the play/pause icon, the "use" button, and the
 * start-point panel under the row (shown or hidden, faded when animated).
 */
public class MusicHolderHelper {

    private static final long FADE_MS = 200;

    /** Row of the local list whose start-point panel is open, or -1. */
    public static int selectedPosition = -1;

    /** Which list position each bound row shows (weakly held, so recycled rows can go). */
    public static class HolderRegistry<T> {
        private final java.util.WeakHashMap<T, Integer> positions = new java.util.WeakHashMap<>();

        public void put(T holder, int position) {
            positions.put(holder, position);
        }
    }

    /** A row that has a start-point panel and a play icon. */
    public interface PlayingHolder {
        View getSlideView();

        View getPlayView();
    }

    public static void setPlaying(MusicViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.playStateImage != null) {
            holder.playStateImage.setImageResource(R.drawable.materialaudio_music_pause);
        }
        if (holder.useButton != null) {
            holder.useButton.setVisibility(View.VISIBLE);
        }
        if (holder.textOverCover != null) {
            holder.textOverCover.setVisibility(View.VISIBLE);
        }
    }

    public static void setPaused(MusicViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (holder.playStateImage != null) {
            holder.playStateImage.setImageResource(R.drawable.materialaudio_music_play);
        }
        if (holder.textOverCover != null) {
            holder.textOverCover.setVisibility(View.GONE);
        }
    }

    public static void showPaused(MusicViewHolder holder) {
        setPaused(holder);
    }

    /** Shows the play or pause icon on the given play view of the row. */
    public static void refreshHolder(MusicViewHolder holder, View playView, boolean playing) {
        if (holder == null) {
            return;
        }
        if (playing) {
            setPlaying(holder);
        } else {
            setPaused(holder);
        }
        if (playView != null) {
            playView.invalidate();
        }
    }

    /** Back to the unselected look: paused, no "use" button, panel closed. */
    public static void resetHolder(MusicViewHolder holder) {
        resetHolder(holder, holder == null ? -1 : holder.getPosition(), false);
    }

    public static void resetHolder(MusicViewHolder holder, int position, boolean animate) {
        if (holder == null) {
            return;
        }
        setPaused(holder);
        if (holder.useButton != null) {
            holder.useButton.setVisibility(View.GONE);
        }
        hideStartLayout(holder, holder.getSlideView(), animate);
    }

    public static void showStartLayout(MusicViewHolder holder, final View slideView, boolean animate) {
        if (holder == null || slideView == null) {
            return;
        }
        if (holder.useButton != null) {
            holder.useButton.setVisibility(View.VISIBLE);
        }
        slideView.setVisibility(View.VISIBLE);
        if (animate) {
            slideView.setAlpha(0f);
            slideView.animate().alpha(1f).setDuration(FADE_MS).start();
        } else {
            slideView.setAlpha(1f);
        }
    }

    public static void hideStartLayout(MusicViewHolder holder, final View slideView, boolean animate) {
        if (holder == null || slideView == null) {
            return;
        }
        if (animate && slideView.getVisibility() == View.VISIBLE) {
            slideView.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    slideView.setVisibility(View.GONE);
                }
            }).start();
        } else {
            slideView.setAlpha(0f);
            slideView.setVisibility(View.GONE);
        }
    }
}
