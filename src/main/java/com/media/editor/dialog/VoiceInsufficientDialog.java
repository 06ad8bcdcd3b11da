/*
 * Bottom sheet showing a required credit amount and the current balance, with a cancel button and
 * a second button handled by GainScoreGuideClickListener. The values travel in fragment arguments
 * from newInstance to onViewCreated, which reads them before binding the listeners and the text.
 * It has no listener of its own and sends no callback on close.
 */
package com.media.editor.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

public class VoiceInsufficientDialog extends DialogFragment {

    private final String tag;
    private long totalCredit;
    private TextView cancelView;
    private TextView makeCreditView;
    private TextView consumeView;
    private int consumeCredit;

    /**
     * Defaults for when no arguments are set; the framework keeps the Bundle from newInstance
     * across recreation through this no-argument constructor.
     */
    public VoiceInsufficientDialog() {
        tag = "DialogFraVoiceToWordsInsufficient";
        totalCredit = 0;
        consumeCredit = 0;
    }

    public static VoiceInsufficientDialog newInstance(int consumeCredit, int totalCredit) {
        Bundle args = new Bundle();
        args.putInt("consumeCredit", consumeCredit);
        args.putInt("totalCredit", totalCredit);
        VoiceInsufficientDialog fragment = new VoiceInsufficientDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before the dialog is created for the no-frame style and the DialogCredit
        // theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //左右各留10dp，距底部10dp
        int of = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        // Screen width less 10dp on each side, 212dp tall and 10dp above the bottom edge, the same
        // geometry as VoiceConsumeDialog.
        params.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - of * 2;
        params.height = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 212);
        params.y = of;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_consume_insufficient, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments both amounts stay 0, and the text shows zeros.
        if (getArguments() != null) {
            consumeCredit = getArguments().getInt("consumeCredit");
            totalCredit = getArguments().getInt("totalCredit");
        }

        cancelView = view.findViewById(R.id.tvCancel);
        makeCreditView = view.findViewById(R.id.tvMakeCredit);
        consumeView = view.findViewById(R.id.tvConsume);

        bindListeners();
        bindContent();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new VoiceInsufficientCancelListener(this));
        makeCreditView.setOnClickListener(new GainScoreGuideClickListener(this));
    }

    private void bindContent() {
        // Built by concatenation: a cost of 65 and a balance of 40 give the need_consume text,
        // then 65, then the score_balance text, then 40.
        String needText = ResourceUtil.getString(R.string.need_consume) + consumeCredit + ResourceUtil.getString(R.string.score_balance) + totalCredit;
        consumeView.setText("" + needText);
    }

    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
