/*
 * Accepts a single topic from the tag dialog and inserts it into the title only if the combined
 * length stays within limit. Length is counted in width units: characters below 128 count 1, all
 * others count 2.
 */
package com.media.editor.publish;

import android.util.Log;
import android.view.View;

import com.media.editor.R;
import com.media.editor.dialog.TagDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class TagInputCallback implements TagDialog.TagDialogListener {
    final TagClickListener owner;

    TagInputCallback(TagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTagSelected(String tag, boolean needParse) {
        // isReEditing is cleared even when the topic is later rejected for length.
        owner.fragment.isReEditing = false;
        if (owner.fragment.textNumText != null) {
            owner.fragment.textNumText.setVisibility(View.GONE);
        }
        int count = 0;
        if (owner.fragment.titleEditText != null &&
                owner.fragment.titleEditText.getText() != null &&
                !owner.fragment.titleEditText.getText().toString().isEmpty()) {
            for (int i = 0; i < owner.fragment.titleEditText.getText().toString().length(); i++) {
                if (owner.fragment.titleEditText.getText().toString().charAt(i) < 128) {
                    count += 1;
                } else {
                    count += 2;
                }
            }
        }
        int curCount = 0;
        if (tag != null && !tag.isEmpty()) {
            for (int i = 0; i < tag.length(); i++) {
                if (tag.charAt(i) < 128) {
                    curCount += 1;
                } else {
                    curCount += 2;
                }
            }
        }
        Log.d("FragmentCompose", "curCount:" + curCount);
        Log.d("FragmentCompose", "count:" + count);
        // The limit is 100 units, which is 50 two-unit characters. For example, a 40-character
        // ASCII title (40) plus a 31-character Chinese tag (62) gives 102, so a toast is shown and
        // nothing is inserted.
        if (curCount + count > 100) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.input_max_50_text));
            return;
        }
        owner.fragment.insertTopic(tag);
    }

    /**
     * isReEditing is reset only when textNumText exists, because the reset sits inside that null
     * check.
     */
    @Override
    public void onDismiss() {

        if (owner.fragment.textNumText != null) {
            owner.fragment.textNumText.setVisibility(View.GONE);
            owner.fragment.isReEditing = false;
        }
    }
}
