package com.media.editor.mediarecorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;

/**
 * Shown when a screen recording ends: its thumbnail and length, and a button that opens the
 * recording in the editor (MainActivity with the "mediaBean" extra).
 */
public class MediaRecordDialogActivity extends Activity {
    ImageView thumbnailView;
    View loadingView;
    TextView durationText;
    View previewOverlay;
    View actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_record_dialog);
        thumbnailView = (ImageView) findViewById(R.id.media_record_dialog_thumb);
        loadingView = findViewById(R.id.media_record_dialog_loading);
        durationText = (TextView) findViewById(R.id.media_record_dialog_duration);
        previewOverlay = findViewById(R.id.media_record_dialog_overlay);
        actionButton = findViewById(R.id.media_record_dialog_edit);
        View close = findViewById(R.id.media_record_dialog_close);
        thumbnailView.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        previewOverlay.setVisibility(View.INVISIBLE);
        actionButton.setEnabled(false);
        final MediaBean bean = (MediaBean) getIntent().getSerializableExtra("mediaBean");
        runOnUiThread(new ShowViewTask(this));
        runOnUiThread(new LoadThumbnailTask(this, bean));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    startActivity(new Intent(MediaRecordDialogActivity.this, MainActivity.class)
                            .putExtra("mediaBean", bean)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
