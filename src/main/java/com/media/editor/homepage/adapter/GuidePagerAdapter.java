package com.media.editor.homepage.adapter;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.R;
import com.media.editor.homepage.bean.HelpBean;
import com.media.editor.material.view.RelativeLayoutWithId;

import common.logger.Logger2;

import java.util.List;

/**
 * Guide / help carousel: one card per HelpBean, showing its thumbnail and looping its guide video
 * (an asset path such as "guide/jianji_1_1.mp4") while the card is the current page.
 * Used by splash/GuideActivity and homepage/HelpFragment.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private static final String TAG = "GuidePagerAdapter";

    private final List<HelpBean> helpBeans;
    private final SparseArray<PageHolder> pages = new SparseArray<>();

    private int pageWidth;
    private int pageHeight;
    // true when the card height was capped by the screen: the picture is then fitted, not cropped
    private boolean heightCapped;
    private int topSpacing;

    private int currentPosition = -1;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean paused;

    public GuidePagerAdapter(List<HelpBean> helpBeans) {
        this.helpBeans = helpBeans;
    }

    public void setPageSize(int pageWidth, int pageHeight, boolean heightCapped) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.heightCapped = heightCapped;
    }

    public void setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public int getCount() {
        return helpBeans == null ? 0 : helpBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_guide_page, container, false);
        if (pageView instanceof RelativeLayoutWithId) {
            // ZoomOutPageTransformerEx reads this tag
            ((RelativeLayoutWithId) pageView).tag = String.valueOf(position);
        }
        PageHolder holder = new PageHolder(pageView);
        HelpBean bean = helpBeans.get(position);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
        if (pageWidth > 0 && pageHeight > 0) {
            params.width = pageWidth;
            params.height = pageHeight;
        }
        params.topMargin = topSpacing;
        holder.card.setLayoutParams(params);

        holder.cover.setScaleType(heightCapped ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        if (bean.picRes != 0) {
            holder.cover.setImageResource(bean.picRes);
        }
        holder.desc.setText(bean.nameDesc);
        holder.textureView.setSurfaceTextureListener(new PageSurfaceListener(position));

        pages.put(position, holder);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == currentPosition) {
            stopPlayer();
        }
        pages.remove(position);
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The page that settles in the middle plays; the others show their cover.
        if (position != currentPosition && !paused) {
            playAt(position);
        }
    }

    /**
     * Plays the guide video of the page at position from the start, stopping any other page.
     */
    public void playAt(int position) {
        stopPlayer();
        currentPosition = position;
        paused = false;
        PageHolder holder = pages.get(position);
        if (holder == null || position < 0 || position >= getCount()) {
            return;
        }
        if (!holder.textureView.isAvailable()) {
            // PageSurfaceListener starts it when the surface comes up
            return;
        }
        startPlayer(holder, helpBeans.get(position));
    }

    public void pause() {
        paused = true;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Logger2.error(TAG, "pause: " + e.getMessage());
            }
        }
    }

    public void resume() {
        paused = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
                return;
            } catch (IllegalStateException e) {
                Logger2.error(TAG, "resume: " + e.getMessage());
            }
        }
        if (currentPosition >= 0) {
            playAt(currentPosition);
        }
    }

    public void release() {
        stopPlayer();
        pages.clear();
        currentPosition = -1;
    }

    private void startPlayer(PageHolder holder, HelpBean bean) {
        if (bean.path == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            AssetFileDescriptor fd = holder.textureView.getContext().getAssets().openFd(bean.path);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            surface = new Surface(holder.textureView.getSurfaceTexture());
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            player.setOnPreparedListener(new PreparedListener(holder));
            player.prepareAsync();
        } catch (Exception e) {
            // No video for this page: its cover stays
            Logger2.error(TAG, "startPlayer " + bean.path + ": " + e.getMessage());
            stopPlayer();
        }
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        PageHolder holder = pages.get(currentPosition);
        if (holder != null) {
            holder.cover.setVisibility(View.VISIBLE);
        }
    }

    private class PreparedListener implements MediaPlayer.OnPreparedListener {
        private final PageHolder holder;

        PreparedListener(PageHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mediaPlayer) {
                return;
            }
            if (!paused) {
                mp.start();
            }
            holder.cover.setVisibility(View.GONE);
        }
    }

    private class PageSurfaceListener implements TextureView.SurfaceTextureListener {
        private final int position;

        PageSurfaceListener(int position) {
            this.position = position;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (position == currentPosition && mediaPlayer == null && !paused) {
                playAt(position);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (position == currentPosition) {
                stopPlayer();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    private static class PageHolder {
        final View card;
        final ImageView cover;
        final TextureView textureView;
        final TextView desc;

        PageHolder(View pageView) {
            card = pageView.findViewById(R.id.rlGuideCard);
            cover = pageView.findViewById(R.id.ivGuideCover);
            textureView = pageView.findViewById(R.id.textureGuide);
            desc = pageView.findViewById(R.id.tvGuideDesc);
        }
    }
}
