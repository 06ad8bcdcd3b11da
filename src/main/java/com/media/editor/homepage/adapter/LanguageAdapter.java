package com.media.editor.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.LanguageSettingBean;

import java.util.List;

/**
 * Language picker rows: language name and a check mark on the selected one; a tap is reported
 * with the row position.
 */
public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface LanguageSelectListener {
        void onItemClick(int position);
    }

    private final List<LanguageSettingBean> languages;
    private LanguageSelectListener listener;

    public LanguageAdapter(List<LanguageSettingBean> languages) {
        this.languages = languages;
    }

    public void setLanguageSelectListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_language_setting, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LanguageSettingBean bean = languages.get(position);
        LanguageViewHolder row = (LanguageViewHolder) holder;
        row.nameText.setText(bean.name);
        row.checkImage.setVisibility(bean.isSelect ? View.VISIBLE : View.INVISIBLE);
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
        return languages == null ? 0 : languages.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final ImageView checkImage;

        LanguageViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvLanguageName);
            checkImage = itemView.findViewById(R.id.ivLanguageCheck);
        }
    }
}
