package com.solradex.wukongtv.module.input;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.login.R;

/**
 * Captcha field: the typed code (input_edit) and the captcha image (input_image); a tap on the
 * image asks for a new one (onRefreshClick). Hidden until the server asks for a captcha.
 */
public abstract class CheckCodeInputView {
    protected final View view;
    private EditText editText;
    private ImageView imageView;

    public CheckCodeInputView(View view) {
        this.view = view;
    }

    public void analyzeView() {
        if (view == null) {
            return;
        }
        editText = view.findViewById(R.id.input_edit);
        imageView = view.findViewById(R.id.input_image);
        if (imageView != null) {
            imageView.setOnClickListener(new RefreshClick(this));
        }
    }

    public String getCheckCode() {
        if (editText == null || editText.getText() == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    public void setCheckCodeImage(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public abstract void onRefreshClick();

    private static class RefreshClick implements View.OnClickListener {
        final CheckCodeInputView input;

        RefreshClick(CheckCodeInputView input) {
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            input.onRefreshClick();
        }
    }
}
