/*
 * Edits the text of a subtitle sticker. The field is prefilled from the sticker, its length is
 * capped using the sticker's font size and scale and the player surface width, and the keyboard
 * opens after a delay. On confirm, SubtitleTitleBarListener sets text and calls saveSubtitle,
 * which has SubtitleBitmapGenerator render a bitmap. The success callback stores the bitmap, size,
 * scale and text on the sticker and posts a SubtitleUpdateEvent. Call setSticker and setContext
 * before the view is shown, because the length filter, save and keyboard code read both.
 */
package com.media.editor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.SubtitleSticker;

import common.logger.Logger;

import java.io.File;

public class SubtitleInputFragment extends Fragment implements KeyEventListener, SubtitleListener {
    private Context context;
    EditText subtitleEditText;
    /**
     * The confirm handler sets this before saveSubtitle, and subtitleTVSuccess writes it to the
     * sticker. It must still hold the confirmed text when rendering finishes.
     */
    String text;
    private int surfaceWidthUnused;
    /**
     * Cast from BaseSticker in setSticker, so any other sticker type throws ClassCastException
     * there.
     */
    private SubtitleSticker subtitleSticker;
    private SubtitleBitmapGenerator subtitleHelper;
    private int unusedInt;

    @Override
    public void onDestroy() {
        // Pops itself from FragmentNavigator2 on destroy, as well as in the confirm, cancel and
        // back paths.
        FragmentNavigator2.popFragment(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generator is created together with the view, so applyLengthFilter and saveSubtitle
        // need onCreateView to have run.
        subtitleHelper = new SubtitleBitmapGenerator();
        return inflater.inflate(R.layout.fragment_subtitle_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initNoop();

        // 阻止触摸穿透
        view.setOnTouchListener(new SubtitleTouchListener(this));

        // 标题栏
        RelativeLayout titleBarLayout = (RelativeLayout) view.findViewById(R.id.title_subtitle_input);
        SubtitleTitleBarListener titleBar = new SubtitleTitleBarListener(this, titleBarLayout);
        titleBar.setTitle(ResourceUtil.getString(R.string.dialog_subtitle_input));

        // 限制提示
        TextView limitTextView = (TextView) view.findViewById(R.id.tvLimit);

        // 输入框
        subtitleEditText = (EditText) view.findViewById(R.id.etSubtitle);
        // The prefill skips empty text and text ending in the click_input placeholder string, so a
        // placeholder never appears as editable text.
        if (subtitleSticker != null) {
            String existing = subtitleSticker.getText();
            if (!TextUtils.isEmpty(existing) && !existing.endsWith(ResourceUtil.getString(R.string.click_input))) {
                subtitleEditText.setText(existing);
            }
        }

        // 焦点
        subtitleEditText.requestFocus();

        // 根据计算宽高计算最多字数
        applyLengthFilter();
    }

    /**
     * Shows the keyboard 800 ms after each resume, using the context given to setContext.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 显示键盘
        startKeyboardDelayed(context);
    }

    /**
     * Gives the edit text one input filter: a length cap based on how many characters at the
     * sticker's text size fit across the surface width.
     */
    private void applyLengthFilter() {
        // 取播放画面宽度
        int surfaceW = PlayerLayoutControler.getInstance().getSurfaceViewWidth();
        float powerScale = computeTextScale();
        float ds = subtitleHelper.getScaledDensity();
        // Used when the surface is not yet measured, no sticker config was found, or the computed
        // limit is not positive.
        int maxNum = 30;
        // The result can be zero or negative when the text is large relative to the surface, so
        // only a positive result replaces the default.
        if (surfaceW > 0 && powerScale > 0) {
            // Example: surface width 1080 and font size 36 times scale 1.0 give 36. With scaled
            // density 3, 1080/36/3 = 10, and subtracting 3 leaves a cap of 7.
            int computed = (int) ((surfaceW / powerScale) / ds) - 3;
            if (computed > 0) { maxNum = computed; }
        }
        InputFilter[] fa = new InputFilter[1];
        fa[0] = new InputFilter.LengthFilter(maxNum);
        subtitleEditText.setFilters(fa);
    }

    /**
     * Returns font size times scale from the sticker's text config. It returns 0 when there is no
     * sticker, the config path is empty or the file is missing, which keeps the default cap.
     * Parsing also loads the config into subtitleHelper.
     */
    private float computeTextScale() {
        if (subtitleSticker != null) {
            String path = subtitleSticker.getTextJsonPropertyPath();
            String textBgFilePath = subtitleSticker.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    subtitleHelper.parseConfig(path, textBgFilePath);
                    float fontSize = subtitleHelper.getFontSize();
                    float scale = subtitleHelper.getScale();
                    float powerScale = fontSize * scale;
                    return powerScale;
                }
            }
        }
        return 0;
    }

    /**
     * The handler binds to the calling thread's looper, which is the main looper when called from
     * onResume. The keyboard opens for subtitleEditText 800 ms later.
     */
    public void startKeyboardDelayed(Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardRunnable(this, context), 800);
    }

    /**
     * context must be an Activity or the cast throws. Nothing happens when no view has focus.
     */
    public void hideKeyboard() {
        if (((Activity) context).getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setSticker(BaseSticker currentSticker) {
        this.subtitleSticker = (SubtitleSticker) currentSticker;
    }

    /**
     * Renders only when the sticker is non-null. generate gets the confirmed text, the sticker's
     * config and background paths and a scale of 1.0, and this fragment is then set as the
     * callback for the result.
     */
    void saveSubtitle(String subtitle) {
        if (subtitleSticker != null) {
            String path = subtitleSticker.getPath();
            String textJsonPropertyPath = subtitleSticker.getTextJsonPropertyPath();
            SubtitleBean subtitleBean = new SubtitleBean();
            subtitleBean.setJsonFilePath(textJsonPropertyPath);
            subtitleBean.setBgFilePath(path);
            subtitleHelper.generate(context, subtitle, subtitleBean, 1.0F);
            subtitleHelper.setCallback(this);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        Logger.log(SubtitleInputFragment.class.getName(), "OnKeyDown  return true");
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        Logger.log(SubtitleInputFragment.class.getName(), "OnKeyUp  return false");

        // Back on key up closes the input and hides the keyboard. Other keys do nothing, and the
        // method returns false in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            FragmentNavigator2.popFragment(this);
            hideKeyboard();
        }

        return false;
    }

    @Override
    public void subtitleTVSuccess(String textJsonPropertyPath, String textBgFilePath, Bitmap subtitleBitmap, float scale, BaseSubtitleRelativeView layer, SubtitleBean subtitleBean) {
        subtitleSticker.setWidth(subtitleBitmap.getWidth());
        subtitleSticker.setHeight(subtitleBitmap.getHeight());
        subtitleSticker.setBitmap(subtitleBitmap);
        subtitleSticker.setText(text);
        subtitleSticker.setScaleFactor(scale);
        EventBusHelper.post(new EventbusEvents.SubtitleUpdateEvent());
    }

    // 空方法：初始化
    private void initNoop() {
    }

    /**
     * A rendering failure is dropped and leaves the sticker unchanged.
     */
    @Override
    public void subtitleTVFail(String msg) {
    }
}
