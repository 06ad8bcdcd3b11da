package com.media.editor.widget;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.media.editor.R;

/**
 * A one-page app guide: a short welcome line and an enter button that opens MainActivity
 * (GuideEnterListener) and closes the guide.
 */
public class AppGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF1F1F24);

        TextView welcome = new TextView(this);
        welcome.setText(R.string.coreutils_guide_welcome);
        welcome.setTextColor(0xFFFFFFFF);
        welcome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        welcome.setGravity(Gravity.CENTER);
        root.addView(welcome);

        TextView enter = new TextView(this);
        enter.setText(R.string.coreutils_guide_enter);
        enter.setTextColor(0xFFFFFFFF);
        enter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        enter.setBackgroundColor(0xFFFA323C);
        int pad = (int) (12 * density);
        enter.setPadding(pad * 3, pad, pad * 3, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad * 3;
        root.addView(enter, lp);
        enter.setOnClickListener(new GuideEnterListener(this));

        setContentView(root);
    }
}
