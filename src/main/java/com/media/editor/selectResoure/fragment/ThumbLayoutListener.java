package com.media.editor.selectResoure.fragment;

import android.view.ViewTreeObserver;

import com.media.editor.util.ImageUtils;

/**
 * Loads the media image into the ImageView once the view has been laid out.
 */
class ThumbLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final MediaDetailFragment2 fragment;

    ThumbLayoutListener(MediaDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself first so the image loads only once, even if later layout
        // passes happen.
        fragment.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Skip loading when the fragment is detached or its activity is being torn down, since the
        // load needs a live activity.
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            // Once the layout is available, load the image at the view's size
            ImageUtils.loadImageCenterCrop(fragment.getActivity(), fragment.imageView.getWidth(),
                    fragment.imageView.getHeight(), fragment.mediaBean.path, fragment.imageView);
        }
    }
}
