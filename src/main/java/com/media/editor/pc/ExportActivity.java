/*
 * Hosts a single full-screen frame; tapping it replaces the frame's content with the compose
 * fragment through OpenPublishClickListener.
 */
package com.media.editor.pc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.media.editor.R;

/**
 * 导出页面
 */
public class ExportActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        FrameLayout rootLayout = (FrameLayout) this.findViewById(R.id.rootFrameLayout);
        rootLayout.setOnClickListener(new OpenPublishClickListener(this));
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, ExportActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP: if an instance is already in the task, the activities above it
        // are finished rather than a further copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
