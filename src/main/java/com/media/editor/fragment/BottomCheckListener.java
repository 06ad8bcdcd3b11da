package com.media.editor.fragment;

import android.widget.RadioGroup;

import com.media.editor.R;

/**
 * The packaging page's bottom tabs: watermark picture, title (head) or cover; the chosen
 * sub-page replaces the shown one.
 */
class BottomCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PackagingFragment fragment;

    BottomCheckListener(PackagingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_picture) {
            fragment.SetPicture();
        } else if (checkedId == R.id.rb_head) {
            fragment.SetHead();
        } else if (checkedId == R.id.rb_cover) {
            fragment.SetCover();
        }
    }
}
