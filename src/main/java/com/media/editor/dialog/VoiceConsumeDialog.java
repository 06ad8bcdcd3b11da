/*
 * Bottom sheet that shows the credit cost for a clip of a given duration alongside the current
 * balance. newInstance packs the duration in milliseconds, the cost per minute and the balance
 * into fragment arguments; onViewCreated reads them back, and bindContent derives the cost and the
 * text. The exchange button reports the cost and balance through onExchange. onDestroy calls
 * onClose whenever a listener is set, so every close ends with onClose.
 */
package com.media.editor.dialog;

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
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

public class VoiceConsumeDialog extends DialogFragment {

    private final String tag;
    private long duration;
    private long minuteCredit;
    private TextView cancelView;
    private TextView exchangeView;
    private TextView consumeView;
    private TextView creditView;
    private ImageView freeIcon;
    /**
     * Package-private so that VoiceConsumeExchangeListener can read them; consumeCredit holds the
     * real cost only after bindContent has run.
     */
    long totalCredit;
    int consumeCredit;
    VoiceConsumeListener listener;

    /**
     * Defaults used when no arguments are set. The real values arrive in newInstance's Bundle,
     * which the framework keeps when it recreates the fragment through this no-argument
     * constructor.
     */
    public VoiceConsumeDialog() {
        tag = "DialogFraVoiceToWordsConsume";
        duration = 0;
        minuteCredit = 0;
        totalCredit = 0;
        consumeCredit = 0;
    }

    public static VoiceConsumeDialog newInstance(long duration, int minuteCredit, int totalCredit) {
        Bundle args = new Bundle();
        args.putLong("duration", duration);
        args.putInt("minuteConsumeCredit", minuteCredit);
        args.putInt("totalCredit", totalCredit);
        VoiceConsumeDialog fragment = new VoiceConsumeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the framework creates the dialog, for it to take
        // effect.
        setStyle(STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //左右各留10dp，距底部10dp
        int of = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        // Full screen width less 10dp on each side, 212dp tall, and 10dp above the bottom edge; at
        // density 3.0, a 1080 px screen gives 1080 - 60 = 1020 px.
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
        return inflater.inflate(R.layout.dialog_voice_consume, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            duration = getArguments().getLong("duration");
            minuteCredit = getArguments().getInt("minuteConsumeCredit");
            totalCredit = getArguments().getInt("totalCredit");
        }

        cancelView = view.findViewById(R.id.tvCancel);
        exchangeView = view.findViewById(R.id.tvExchange);
        creditView = view.findViewById(R.id.tvCredit);
        consumeView = view.findViewById(R.id.tvConsume);
        freeIcon = view.findViewById(R.id.ivFree);

        bindListeners();
        bindContent();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new VoiceConsumeCancelListener(this));
        exchangeView.setOnClickListener(new VoiceConsumeExchangeListener(this));
    }

    private void bindContent() {
        // The free icon is visible only when the cost per minute is zero or negative.
        if (minuteCredit > 0) {
            freeIcon.setVisibility(View.INVISIBLE);
        } else {
            freeIcon.setVisibility(View.VISIBLE);
        }

        String mTime = "";
        // Clips under 10 minutes (600000 ms) show whole seconds only; longer ones show minutes and
        // leftover seconds, so 754000 ms reads as 12 minutes 34 seconds.
        if (duration < 1000 * 60 * 10) {
            mTime = (duration / 1000) + ResourceUtil.getString(R.string.second);
        } else {
            mTime = (duration / (1000 * 60)) + ResourceUtil.getString(R.string.minute) + ((duration % (1000 * 60)) / 1000) + ResourceUtil.getString(R.string.second);
        }

        int consumeMinutes;
        // Billing rounds up to whole minutes. 754000 ms is 12 minutes plus 34 s, so 13 minutes are
        // charged; exactly 600000 ms charges 10, and 0 ms charges 0.
        if (duration % (1000 * 60) == 0) {
            consumeMinutes = (int) ((duration / (1000 * 60)));
        } else {
            consumeMinutes = (int) ((duration / (1000 * 60)) + 1);//多余不满一分钟会按一分钟计算
        }

        // A cost of 5 credits per minute over 13 minutes gives 65.
        consumeCredit = (int) (minuteCredit * consumeMinutes);

        String des = ResourceUtil.getString(R.string.clip_duration) + mTime + ResourceUtil.getString(R.string.you_will_consume_score) +  consumeCredit + ResourceUtil.getString(R.string.score);

        consumeView.setText(des);

        creditView.setText("" + totalCredit);
    }

    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(VoiceConsumeListener listener) {
        this.listener = listener;
    }


    public interface VoiceConsumeListener {
        void onClose();

        void onExchange(int what, int score);
    }
}
