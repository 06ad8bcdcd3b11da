/*
 * Shows one editable text field per subtitle line, with a character counter against each line's
 * limit and the part past the limit coloured red. Binding sets the text, counter and hint, then
 * attaches a fresh SubtitleEditTextWatcher that recolours the text and updates the bean as the
 * user types. The lastSelection and lastLength fields are shared scratch values: the watcher
 * writes them before each change and reads them right after, so they hold one edit's state at a
 * time.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SubtitleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubtitleEditBean> items;
    private final String TAG = "SubtileEditItemAdapter";
    /**
     * Cursor position the watcher records just before an edit.
     */
    int lastSelection;
    /**
     * Text length the watcher records just before an edit.
     */
    int lastLength;
    int pendingIndex;

    public SubtitleEditAdapter(List<SubtitleEditBean> items) {
        // A null list is replaced by an empty one, so getItemCount and bind never see null.
        this.items = items == null ? new ArrayList<>() : items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_subtitle_edit, parent, false);
        return new SubtitleEditViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.items.size() > 0 && this.items.size() > position) {
            SubtitleEditBean bean = this.items.get(position);
            ((SubtitleEditViewHolder)holder).editText.removeTextChangedListener(((SubtitleEditViewHolder)holder).textWatcher);
            // A single line gets the general input hint. With several lines, each hint names its
            // line; for example, position 2 gets the third numeral label.
            if (this.items.size() == 1) {
                ((SubtitleEditViewHolder)holder).hintView.setText(ResourceUtil.getString(R.string.input_text_hint));
            } else {
                ((SubtitleEditViewHolder)holder).hintView.setText(ResourceUtil.getString(R.string.input_line)+toChineseNumber(position)+ResourceUtil.getString(R.string.num_line));
            }
            // Null or empty content is stored back as an empty string, so the length checks below
            // can call length().
            if(TextUtils.isEmpty(bean.getContent())){
                bean.setContent("");
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(bean.getContent());
            // A limit of -1 means no limit, so the text is shown without colour spans; empty text
            // is also set plain.
            if (bean.getMaxNum() == -1 || bean.getContent().length() < 1){
                ((SubtitleEditViewHolder)holder).editText.setText(bean.getContent());
            } else if (bean.getContent().length() > bean.getMaxNum()) {
                // Over the limit, the head gets the normal colour and the characters from index
                // maxNum to the end are red. With a limit of 10 and 14 characters, indexes 10 to
                // 13 are red.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")),0,bean.getMaxNum()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A5A")),bean.getMaxNum(),bean.getContent().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SubtitleEditViewHolder)holder).editText.setText(spannable);
            } else {
                // Within the limit, the text gets only the normal colour.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#EDEDED")),0,bean.getContent().length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SubtitleEditViewHolder)holder).editText.setText(spannable);
            }
            ((SubtitleEditViewHolder)holder).editText.setSelection(bean.getContent().length());
            ((SubtitleEditViewHolder)holder).maxNumView.setText(bean.getMaxNum()+"");
            ((SubtitleEditViewHolder)holder).numView.setText(bean.getContent().length()+"");
            // With no limit, the counter, its maximum and the separator are all hidden.
            if (bean.getMaxNum() == -1){
                ((SubtitleEditViewHolder)holder).maxNumView.setVisibility(View.GONE);
                ((SubtitleEditViewHolder)holder).numView.setVisibility(View.GONE);
                ((SubtitleEditViewHolder)holder).symbolView.setVisibility(View.GONE);
            } else {
                ((SubtitleEditViewHolder)holder).maxNumView.setVisibility(View.VISIBLE);
                ((SubtitleEditViewHolder)holder).numView.setVisibility(View.VISIBLE);
                ((SubtitleEditViewHolder)holder).symbolView.setVisibility(View.VISIBLE);
            }
            // The counter turns red only when a limit exists and the length exceeds it; a length
            // equal to the limit stays in the normal colour.
            if (bean.getMaxNum() == -1 || bean.getContent().length() <= bean.getMaxNum()){
                ((SubtitleEditViewHolder)holder).numView.setTextColor(Color.parseColor("#EDEDED"));
            } else {
                ((SubtitleEditViewHolder)holder).numView.setTextColor(Color.parseColor("#FF5A5A"));
            }
            if (bean.isEditing()){
                // A bean marked as editing toggles the soft keyboard on each bind.
                KeyboardUtils.toggleKeyboard();
            }

            ((SubtitleEditViewHolder)holder).textWatcher = new SubtitleEditTextWatcher(this, holder, bean, spannable);
            ((SubtitleEditViewHolder)holder).editText.addTextChangedListener(((SubtitleEditViewHolder)holder).textWatcher);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds one row's views and the watcher currently attached to its field, so the next bind can
     * remove that watcher.
     */
    public class SubtitleEditViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView hintView;
        public TextView maxNumView;
        public TextView numView;
        public TextView symbolView;
        public EditText editText;
        public TextWatcher textWatcher;


        public SubtitleEditViewHolder(View v) {
            super(v);
            rootLayout = (RelativeLayout)v.findViewById(R.id.rl);
            hintView = (TextView) v.findViewById(R.id.tvHint);
            maxNumView = (TextView) v.findViewById(R.id.tvNumMax);
            numView = (TextView) v.findViewById(R.id.tvNum);
            symbolView = (TextView) v.findViewById(R.id.tvSymbol);
            editText = (EditText)v.findViewById(R.id.et);
        }
    }


    /**
     * Maps a zero-based line index to one of eight fixed numeral labels for the hint. Indexes 0 to
     * 6 each get their own label, and 7 or more, or any negative index, get the last one.
     */
    private String toChineseNumber(int num) {
        switch (num) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            case 5:
                return "六";
            case 6:
                return "七";
            default:
                return "八";
        }
    }
}
