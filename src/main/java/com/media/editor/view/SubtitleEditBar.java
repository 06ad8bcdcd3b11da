package com.media.editor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.R;

/**
 * 语音字幕样式页的标签栏（模板、字体、颜色、描边、样式、花字、气泡），放进编辑栏容器；
 * 点击或 selectItem(index) 选中一个标签并通知 SubtitleEditBarListener。
 */
public class SubtitleEditBar implements View.OnClickListener {
    public interface SubtitleEditBarListener {
        void onTemplateClick();

        void onTypefaceClick();

        void onColorClick();

        void onOutlineClick();

        void onStyleClick();

        void onArtStyleClick();

        void onBubbleClick();

    }

    private static final int[] TAB_IDS = {
            R.id.style_tab_template,
            R.id.style_tab_typeface,
            R.id.style_tab_color,
            R.id.style_tab_outline,
            R.id.style_tab_style,
            R.id.style_tab_art_style,
            R.id.style_tab_bubble
    };

    private final Context context;
    private final View barLayout;
    private final String editType;
    private View tabs;
    private SubtitleEditBarListener listener;
    private int selectedIndex = -1;

    public SubtitleEditBar(Context context, View barLayout, String editType) {
        this.context = context;
        this.barLayout = barLayout;
        this.editType = editType;
    }

    public void setListener(SubtitleEditBarListener listener) {
        this.listener = listener;
    }

    public String getEditType() {
        return editType;
    }

    /** puts the tabs into the bar layout and binds them */
    public void initViews() {
        if (tabs != null || !(barLayout instanceof ViewGroup)) {
            return;
        }
        tabs = LayoutInflater.from(context).inflate(R.layout.view_subtitle_style_tabs, (ViewGroup) barLayout, false);
        ((ViewGroup) barLayout).addView(tabs);
        for (int id : TAB_IDS) {
            View tab = tabs.findViewById(id);
            if (tab != null) {
                tab.setOnClickListener(this);
            }
        }
    }

    /** selects a tab as if the user had tapped it */
    public void selectItem(int index) {
        select(index, false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                select(i, true);
                return;
            }
        }
    }

    private void select(int index, boolean fromUser) {
        if (index < 0 || index >= TAB_IDS.length) {
            return;
        }
        selectedIndex = index;
        if (tabs != null) {
            for (int i = 0; i < TAB_IDS.length; i++) {
                View tab = tabs.findViewById(TAB_IDS[i]);
                if (tab != null) {
                    tab.setSelected(i == index);
                }
            }
        }
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onTemplateClick();
                break;
            case 1:
                listener.onTypefaceClick();
                break;
            case 2:
                listener.onColorClick();
                break;
            case 3:
                listener.onOutlineClick();
                break;
            case 4:
                listener.onStyleClick();
                break;
            case 5:
                listener.onArtStyleClick();
                break;
            case 6:
                listener.onBubbleClick();
                break;
            default:
                break;
        }
    }
}
