package com.media.editor.homepage.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.AccountDeleteStateBean;

import java.util.List;

/**
 * The consequences listed before an account is deleted: a bullet and a sentence whose key part
 * (start..end of the content) is shown in red.
 */
public class AccountDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private final List<AccountDeleteStateBean> beans;
    private ItemClickListener listener;

    public AccountDeleteAdapter(List<AccountDeleteStateBean> beans) {
        this.beans = beans;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_account_delete_state, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AccountDeleteStateBean bean = beans.get(position);
        StateViewHolder row = (StateViewHolder) holder;
        row.symbolText.setText(bean.getSymbol());
        String content = bean.getContent() == null ? "" : bean.getContent();
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        if (bean.getStart() >= 0 && bean.getEnd() > bean.getStart() && bean.getEnd() <= content.length()) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#fa323c")), bean.getStart(), bean.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        row.contentText.setText(text);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class StateViewHolder extends RecyclerView.ViewHolder {
        final TextView symbolText;
        final TextView contentText;

        StateViewHolder(View itemView) {
            super(itemView);
            symbolText = itemView.findViewById(R.id.tvDeleteSymbol);
            contentText = itemView.findViewById(R.id.tvDeleteContent);
        }
    }
}
