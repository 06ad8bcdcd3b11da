package com.media.editor.pop.widget;

import android.view.View;
import android.widget.TextView;

import com.media.editor.R;

/**
 * The number shown in an option item instead of an icon (e.g. a volume of 100).
 */
public class NumberPopView {
    private final View view;
    private final TextView numberText;

    public NumberPopView(View view) {
        this.view = view;
        this.numberText = view.findViewById(R.id.tvPopNumber);
    }

    public View getView() {
        return view;
    }

    public void setNumber(int number) {
        numberText.setText(String.valueOf(number));
    }
}
