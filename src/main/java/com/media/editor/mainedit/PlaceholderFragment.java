package com.media.editor.mainedit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fallback page of a tab pager (MeihuaFragment / EditBottomMeihuaFragment, unknown tab index), so
 * the pager never gets null: an icon (none for a non-positive id) above a line of text, centred.
 */
public class PlaceholderFragment extends Fragment {
    private String text = "";
    private int iconRes;

    public PlaceholderFragment() {
    }

    public PlaceholderFragment setData(String text, int iconRes) {
        this.text = text == null ? "" : text;
        this.iconRes = iconRes;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (iconRes > 0) {
            ImageView icon = new ImageView(inflater.getContext());
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView label = new TextView(inflater.getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        return layout;
    }
}
