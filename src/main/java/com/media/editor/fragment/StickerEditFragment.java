package com.media.editor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;

/**
 * Page "edit" of the cover editor's text / sticker container
 * (SubtitleStickerContainerFragment2, page 0): the picture tools fill, rotate left, flip
 * horizontal and flip vertical, reported to the cover editor through the listener.
 */
public class StickerEditFragment extends Fragment {

    /** What the page reports; the cover editor implements it. */
    public interface StickerEditListener extends PicEditTools.PicEditActionListener {
    }

    private StickerEditListener listener;

    public static StickerEditFragment newInstance() {
        return new StickerEditFragment();
    }

    public void setListener(StickerEditListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_cover_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onStepBack();
            }
        });
        view.findViewById(R.id.tv_cover_rotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onStepForward();
            }
        });
        view.findViewById(R.id.tv_cover_flip_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onZoomIn();
            }
        });
        view.findViewById(R.id.tv_cover_flip_v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onZoomOut();
            }
        });
    }
}
