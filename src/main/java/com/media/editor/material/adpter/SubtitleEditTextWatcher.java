/*
 * Keeps one subtitle field's colouring, counter and cursor in step with typing. beforeTextChanged
 * stores the old length and cursor on the adapter, and afterTextChanged uses them to place the
 * cursor again after it rebuilds the styled text and writes it back into the field. The spannable
 * passed in is reused and cleared on every edit, and the bean's content is updated last.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.SubtitleEditBean;

class SubtitleEditTextWatcher implements TextWatcher {
    final SubtitleEditAdapter owner;
    final RecyclerView.ViewHolder holder;
    final SubtitleEditBean bean;
    final SpannableStringBuilder spannable;

    SubtitleEditTextWatcher(SubtitleEditAdapter adapter, RecyclerView.ViewHolder viewHolderRef, SubtitleEditBean bean, SpannableStringBuilder spannableStringBuilder) {
        this.owner = adapter;
        this.holder = viewHolderRef;
        this.bean = bean;
        this.spannable = spannableStringBuilder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        owner.lastLength = s.length();
        // Read from the field itself, before the edit is applied.
        owner.lastSelection = ((SubtitleEditAdapter.SubtitleEditViewHolder)holder).editText.getSelectionStart();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        String editable = s.toString();
        int newLength = editable.length();
        int selectionIndex = 0;
        // A cursor that sat at the end stays at the end; otherwise it moves by the change in
        // length. With 8 characters and the cursor at 3, pasting 2 characters gives a length of 10
        // and puts the cursor at 5, while deleting one gives 7 and puts it at 2.
        if (owner.lastSelection == owner.lastLength) {
            selectionIndex = editable.toString().length();
        } else {
            if (newLength > owner.lastLength) {
                selectionIndex = owner.lastSelection + (newLength - owner.lastLength);
            } else {
                selectionIndex = owner.lastSelection - (owner.lastLength - newLength);
            }
        }
        int count = editable.toString().length();
        ((SubtitleEditAdapter.SubtitleEditViewHolder)holder).numView.setText(count+"");
        // A limit of -1, or a length at or under the limit, takes the normal path, with the
        // counter and all text in the normal colour.
        if (this.bean.getMaxNum() == -1 || newLength <= this.bean.getMaxNum()) {
            ((SubtitleEditAdapter.SubtitleEditViewHolder)holder).numView.setTextColor(Color.parseColor("#EDEDED"));
            // The whole text is rebuilt from the edited contents. The watcher is detached around
            // the setText below, because setText would otherwise call this method again without
            // end.
            spannable.clear();
            spannable.append(s.toString());
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0, s.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.removeTextChangedListener(this);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.setText(spannable);
            // A computed cursor outside the new text falls back to the start, so setSelection is
            // never given an out-of-range index.
            if (selectionIndex < 0 || selectionIndex > spannable.length()) {
                selectionIndex = 0;
            }
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.setSelection(selectionIndex);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.addTextChangedListener(this);
        } else {

            ((SubtitleEditAdapter.SubtitleEditViewHolder)holder).numView.setTextColor(Color.parseColor("#FF5A5A"));
            spannable.clear();
            spannable.append(s.toString());

            // Over the limit, indexes 0 to maxNum-1 keep the normal colour and the rest turn red,
            // matching the red counter.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")), 0, this.bean.getMaxNum() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")), this.bean.getMaxNum(), editable.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.removeTextChangedListener(this);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.setText(spannable);
            if (selectionIndex < 0 || selectionIndex > spannable.length()) {
                selectionIndex = 0;
            }
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.setSelection(selectionIndex);
            ((SubtitleEditAdapter.SubtitleEditViewHolder) holder).editText.addTextChangedListener(this);

        }
        // The bean takes the final text after the field has been rewritten, so it matches what the
        // field shows.
        this.bean.setContent(s.toString());
    }
}
