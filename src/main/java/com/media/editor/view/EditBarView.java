package com.media.editor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.media.editor.R;

/**
 * 文字编辑页的分类标签栏（键盘、字体、阴影、描边、投影、更多、花字、气泡），放进编辑栏容器；
 * 点击或 selectTab(index) 选中一个标签并通知 Listener。onKeyboardSelected(true) means the user tapped it.
 */
public class EditBarView implements View.OnClickListener {
    public interface Listener {
        void onKeyboardSelected(boolean refreshEffectEdit);

        void onFontSelected();

        void onShadowSelected();

        void onOutlineSelected();

        void onProjectionSelected();

        void onExtraSelected();

        void onArtStyleSelected();

        void onBubbleSelected();

    }

    private static final int[] TAB_IDS = {
            R.id.edit_tab_keyboard,
            R.id.edit_tab_font,
            R.id.edit_tab_shadow,
            R.id.edit_tab_outline,
            R.id.edit_tab_projection,
            R.id.edit_tab_extra,
            R.id.edit_tab_art_style,
            R.id.edit_tab_bubble
    };

    private final Context context;
    private final View barLayout;
    private final String editType;
    private View tabs;
    private Listener listener;
    private int selectedIndex = -1;

    public EditBarView(Context context, View barLayout, String editType) {
        this.context = context;
        this.barLayout = barLayout;
        this.editType = editType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getEditType() {
        return editType;
    }

    /** puts the tabs into the bar layout and binds them */
    public void init() {
        if (tabs != null || !(barLayout instanceof ViewGroup)) {
            return;
        }
        tabs = LayoutInflater.from(context).inflate(R.layout.view_edit_bar_tabs, (ViewGroup) barLayout, false);
        ((ViewGroup) barLayout).addView(tabs);
        for (int id : TAB_IDS) {
            View tab = tabs.findViewById(id);
            if (tab != null) {
                tab.setOnClickListener(this);
            }
        }
    }

    /** selects a tab as if the user had tapped it */
    public void selectTab(int index) {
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
                listener.onKeyboardSelected(fromUser);
                break;
            case 1:
                listener.onFontSelected();
                break;
            case 2:
                listener.onShadowSelected();
                break;
            case 3:
                listener.onOutlineSelected();
                break;
            case 4:
                listener.onProjectionSelected();
                break;
            case 5:
                listener.onExtraSelected();
                break;
            case 6:
                listener.onArtStyleSelected();
                break;
            case 7:
                listener.onBubbleSelected();
                break;
            default:
                break;
        }
    }
}
