/*
 * Detail fragment that only names the denoise dialog layout; everything else comes from
 * BaseDetailFragment.
 */
package com.media.editor.material.audio;

import com.media.editor.R;
import com.media.editor.base.BaseDetailFragment;

public class DenoiseDialog extends BaseDetailFragment {

    @Override
    public int getLayoutId() {
        return R.layout.denoise_dialog_fragment;
    }
}
