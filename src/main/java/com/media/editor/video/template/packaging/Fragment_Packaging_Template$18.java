/*
 * Text watcher that caps the subtitle field at val$maxTitleLength, measured by
 * TextLayoutUtil.getTextLength rather than plain character count. beforeTextChanged stores the old
 * text in the fragment's beforeCharSequence. afterTextChanged puts that text back and shows a
 * toast when the new text is too long.
 */
package com.media.editor.video.template.packaging;

import android.text.Editable;
import android.text.TextWatcher;

import com.media.editor.R;
import com.media.editor.material.color.TextLayoutUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class Fragment_Packaging_Template$18 implements TextWatcher {
    final Fragment_Packaging_Template this$0;
    final int val$maxTitleLength;

    Fragment_Packaging_Template$18(final Fragment_Packaging_Template this$0, final int n) {
        this.this$0 = this$0;
        this.val$maxTitleLength = n;
    }
    
    @Override
    public void afterTextChanged(final Editable editable) {
        // revert to the previous text once the length limit is exceeded
        if (TextLayoutUtil.getTextLength(editable.toString()) > this.val$maxTitleLength) {
            // The watcher detaches before setText and reattaches after; otherwise setText would
            // re-enter it and overwrite beforeCharSequence with the rejected text.
            this.this$0.etSubtitle.removeTextChangedListener(this);
            this.this$0.etSubtitle.setText(this.this$0.beforeCharSequence);
            this.this$0.etSubtitle.setSelection(this.this$0.beforeCharSequence.length());
            this.this$0.etSubtitle.addTextChangedListener(this);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reach_max_text_num));
        }
    }
    
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        this.this$0.beforeCharSequence = charSequence.toString();
    }
    
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}
