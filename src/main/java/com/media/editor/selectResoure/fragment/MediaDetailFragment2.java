/*
 * Shows one media bean as an image. The bean travels in the argument bundle as a Serializable and
 * is read back in onCreate; the view is inflated once, and a ThumbLayoutListener built from this
 * fragment is registered on the image view's global layout.
 */
package com.media.editor.selectResoure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;

/**
 * 查看照片的fragment
 */
public class MediaDetailFragment2 extends Fragment  {
    public static final String ARG_MEDIA_BEAN = "mediaBean";
    private View rootView;

    MediaBean mediaBean;
    ImageView imageView;

    public static MediaDetailFragment2 newInstance(MediaBean mediaBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIA_BEAN, mediaBean);
        MediaDetailFragment2 fragment = new MediaDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaBean = (MediaBean) getArguments().getSerializable(ARG_MEDIA_BEAN);

        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses it and the layout listener is
        // registered only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_mediadetail_image, container, false);
            imageView=(ImageView) rootView.findViewById(R.id.imageView);
            // Without a bean no listener is added and the image view stays as inflated.
            if (mediaBean!=null){
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ThumbLayoutListener(this));
            }

        }
        return rootView;
    }


}
