/*
 * Text entry dialog for a subtitle sticker, built on BaseEditDialog. The caller passes in the
 * sticker with setSticker. initViews then prefills the sticker's text, caps the input length from
 * the sticker's font config and the player surface width, and attaches the Done and length
 * listeners. On confirm, non-empty text is rendered by SubtitleBitmapGenerator. The result comes
 * back through subtitleTVSuccess, which updates the sticker and forwards the text to the
 * MaterialSource listener.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import java.io.File;

public class SubtitleEditDialog extends BaseEditDialog implements SubtitleListener {


    public boolean active = false;
    /**
     * Upper limit on characters, set by computeMaxLength and enforced by SubtitleLengthWatcher.
     */
    int maxLength;
    EditText editText;
    /**
     * Text as it was before the current edit, saved by SubtitleLengthWatcher so that an edit that
     * runs over the limit can be reverted.
     */
    String lastText;
    private Dialog dialog;
    private SubtitleSticker sticker;
    private SubtitleBitmapGenerator subtitleHelper;
    private String text;
    private MaterialSource listener;

    @Override
    public void dismiss() {
        hideKeyboard();
        dialog.dismiss();
        active = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        active = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm() {
        confirmInput();
    }

    @Override
    public void initViews() {
        editText = getEditText();
        dialog = getDialog();
        subtitleHelper = new SubtitleBitmapGenerator();
        editText.setOnEditorActionListener(new SubtitleEditorActionListener(this));

        if (null != sticker) {
            String text = sticker.getText();
            // Empty text, or text ending with the click_input string, is not copied in, so the
            // field starts empty instead of showing the prompt.
            if (TextUtils.isEmpty(text) || text.endsWith(ResourceUtil.getString(R.string.click_input))) {
            } else {
                editText.setText(text);
                editText.setSelection(text.length());
            }
        }
        editText.requestFocus();
        // Must run after subtitleHelper is created, because measuring reads the font config
        // through it. The watcher is added last, so the prefill above is not checked against the
        // limit.
        computeMaxLength();
        editText.addTextChangedListener(new SubtitleLengthWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard();
    }

    final void confirmInput() {
        if (isBusy()) {
            return;
        }
        text = editText.getText().toString();
        // Empty input leaves the sticker unchanged but still closes the dialog.
        if (!TextUtils.isEmpty(text)) {
            generateSubtitle(text);
        }
        hideKeyboard();
        dismiss();
    }

    private void computeMaxLength() {
        int widthInit = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        float size = measureSubtitleWidth();
        float sdpi = subtitleHelper.getScaledDensity();
        if (widthInit > 0 && size > 0) {
            // Characters that fit across the surface, minus one. For example, a 1080 px surface,
            // font size 20 at scale 1.0 and scaled density 3.0 give 1080 / 20 / 3 = 18, so
            // maxLength is 17. Without a surface width or a font config the limit is 30.
            maxLength = (int) (widthInit / size / sdpi);
            maxLength--;
        } else {
            maxLength = 30;
        }
    }

    /**
     * Returns 0 when there is no sticker or its text config file is missing, which sends
     * computeMaxLength to its fallback. Parsing the config is what loads the font size and scale
     * read next.
     */
    private float measureSubtitleWidth() {
        if (sticker != null) {
            String configPath = sticker.getTextJsonPropertyPath();
            String path = sticker.getPath();
            if (!TextUtils.isEmpty(configPath) && new File(configPath).exists()) {
                subtitleHelper.parseConfig(configPath, path);
                return subtitleHelper.getFontSize() * subtitleHelper.getScale();
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public void setSticker(BaseSticker sticker) {
        // Throws ClassCastException if the BaseSticker passed in is not a SubtitleSticker.
        this.sticker = (SubtitleSticker) sticker;
    }

    private void generateSubtitle(String text) {
        if (null != sticker) {
            String path = sticker.getPath();
            String textProp = sticker.getTextJsonPropertyPath();
            SubtitleBean bean = new SubtitleBean();
            bean.setJsonFilePath(textProp);
            bean.setBgFilePath(path);
            subtitleHelper.generate(MediaApplication.getAppContext(), text, bean, 1.0f);
            subtitleHelper.setCallback(this);
        }
    }

    public void setListener(MaterialSource listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.active = false;
    }

    @Override
    public void subtitleTVSuccess(String configPath, String backgroundPath, Bitmap bitmap, float currScale, BaseSubtitleRelativeView currentSubtitleView, SubtitleBean bean) {
        // Copies the rendered bitmap, its size and the text saved by confirmInput into the
        // sticker, then notifies the listener with that text.
        sticker.setWidth(bitmap.getWidth());
        sticker.setHeight(bitmap.getHeight());
        sticker.setBitmap(bitmap);
        sticker.setText(text);
        if (null != listener) {
            listener.onStickerTextUpdated(text);
        }
    }

    @Override
    public void subtitleTVFail(String s) {

    }
}
