package com.media.editor.material.audio;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;

/**
 * This fragment only supplies the denoise layout.
 */
public class DenoiseDialog extends BaseFragment {

    @Override
    public int getContentLayoutId() {
        return R.layout.denoise_dialog_fragment;
    }
}
