/*
 * Shows a fixed-height prompt at the bottom of the screen with a close icon and a buy button. The
 * button's background is built by DrawableFactory from a colour string. The dialog takes no
 * arguments; onViewCreated finds the two views, binds their clicks and then sets the button
 * background. The buy listener calls onConfirm before dismissing and the close listener only
 * dismisses. onDestroy reports onDestroyed whenever the fragment is destroyed, so on the buy path
 * onDestroyed follows onConfirm.
 */
package com.media.editor.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.color.DrawableFactory;
import com.media.editor.util.ScreenUtil;

public class VoiceToWordsVipDialog extends DialogFragment {

    private final String tag = "DialogFraVoiceToWordsVip";
    Listener listener;
    private TextView buyVipButton;
    private ImageView closeButton;
    private long elapsedTime = 0;
    private int state = 0;

    public VoiceToWordsVipDialog() {
    }

    public static VoiceToWordsVipDialog newInstance() {
        Bundle args = new Bundle();
        VoiceToWordsVipDialog dialog = new VoiceToWordsVipDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        lp.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - 2 * padding;
        // Unlike the other dialogs here, the height is fixed at 385.5dp converted to pixels; at
        // density 2 that is 771px.
        lp.height = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 385.5f);
        lp.y = padding;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // An outside tap cancels the dialog without going through either click listener, so
        // onConfirm is not called, though onDestroy still reports onDestroyed.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_to_words_vip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getArguments();
        buyVipButton = view.findViewById(R.id.tvBuyVip);
        closeButton = view.findViewById(R.id.ivClose);

        bindClicks();
        bindBackground();
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new VoiceToWordsVipCloseListener(this));

        buyVipButton.setOnClickListener(new VoiceToWordsVipBuyListener(this));
    }

    private void bindBackground() {
        // The drawable built from 24 and the colour string replaces any background the layout gave
        // the buy button.
        GradientDrawable drawableConfirm = DrawableFactory.createGradientDrawable(24, "#fa323c");

        buyVipButton.setBackground(drawableConfirm);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        // The listener is notified after super.onDestroy runs; if no listener was set, nothing is
        // reported.
        super.onDestroy();
        if (listener != null) {
            listener.onDestroyed();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onDestroyed fires for every way the dialog ends, including the close icon and outside taps,
     * whereas onConfirm fires only from the buy button.
     */
    public interface Listener {

        void onConfirm();

        void onDestroyed();
    }

}
