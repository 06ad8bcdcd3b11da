/*
 * Edits a text watermark using the subtitle input layout. The field is prefilled with text given
 * through setText, or with the app name, and is limited by a ByteLimitTextWatcher built with 20.
 * The keyboard opens 800 ms after each resume, and pending keyboard posts are dropped on pause. On
 * confirm, saveText passes the text to WatermarkFragment.setPendingWatermark.
 */
package com.media.editor.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.media.editor.util.ByteLimitTextWatcher;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.SubtitleSticker;

public class WatermarkInputFragment extends Fragment {
    EditText inputField;

    private String text;
    private Context context;
    private SubtitleSticker sticker;
    private int maxLength;
    private boolean unusedFlag;

    private TextView limitText;

    /**
     * Created with the fragment, so it posts to the looper of the thread that built it. Using this
     * one handler lets onPause cancel the delayed keyboard.
     */
    private final Handler handler = new Handler();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps a context already given through setContext, and otherwise uses the attached one.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subtitle_input, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initNoop();

        view.setOnTouchListener(new WatermarkTouchListener(this));

        RelativeLayout titleBarLayout = (RelativeLayout) view.findViewById(R.id.title_subtitle_input);
        WatermarkTitleBarListener titleBar = new WatermarkTitleBarListener(this, titleBarLayout);
        titleBar.setTitle(ResourceUtil.getString(R.string.input_text_watermark));

        this.limitText = (TextView) view.findViewById(R.id.tvLimit);
        // The limit hint and the watcher below both use 20, so change them together.
        this.limitText.setText(ResourceUtil.getString(R.string.input_maximum_20_text));

        this.inputField = (EditText) view.findViewById(R.id.etSubtitle);
        this.inputField.setHint(ResourceUtil.getString(R.string.input_watermark));

        // setText must be called before the view is created for the prefill to use it. Later calls
        // only affect the next view.
        if (!TextUtils.isEmpty(this.text)) {
            this.inputField.setText(this.text);
        } else {
            this.inputField.setText(ResourceUtil.getString(R.string.app_name));
        }

        this.inputField.requestFocus();

        // The watcher is added after the prefill, so setting the initial text does not trigger it.
        this.inputField.addTextChangedListener(new ByteLimitTextWatcher(20, this.inputField));
    }

    @Override
    public void onResume() {
        super.onResume();
        startKeyboardDelayed(this.context);
    }

    @Override
    public void onPause() {
        // Removes every pending post, so a keyboard request from onResume cannot run after the
        // fragment pauses.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    public void startKeyboardDelayed(Context context) {
        handler.postDelayed(new WatermarkShowKeyboardRunnable(this, context), 800);
    }

    /**
     * context must be an Activity or the cast throws. Nothing is hidden when no view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        Activity currentFocus = (Activity) this.context;

        if (currentFocus.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(currentFocus.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Passes the text on exactly as typed, including empty text.
     */
    void saveText(String currentText) {
        WatermarkFragment.setPendingWatermark(currentText);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        // Also pops itself from FragmentNavigator2 on destroy.
        FragmentNavigator2.popFragment(this);
        super.onDestroy();
    }

    // 空方法：初始化
    private void initNoop() {
    }
}
