/*
 * Bottom sheet that shows a title, a message and a button label supplied by the caller, each
 * passed in fragment arguments by newInstance and bound in onViewCreated. Its single button only
 * closes the dialog. The VoiceToWordsAlertListener, when set, learns of the close through onClose,
 * which onDestroy calls.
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
import com.media.editor.util.ScreenUtil;

public class VoiceToWordsAlertDialog extends DialogFragment {

    private final String tag;
    private TextView titleView;
    private TextView contentView;
    private TextView confirmView;
    private String title;
    private String content;
    private String confirm;
    private VoiceToWordsAlertListener listener;

    /**
     * The texts come from the arguments rather than from this constructor, because the framework
     * recreates the fragment through it with the saved Bundle.
     */
    public VoiceToWordsAlertDialog() {
        tag = "DialogFraVoiceToWordsConsume";
    }

    public static VoiceToWordsAlertDialog newInstance(String title,String content,String confirm) {
        Bundle args = new Bundle();
        args.putString("title",title);
        args.putString("content",content);
        args.putString("confirm",confirm);
        VoiceToWordsAlertDialog fragment = new VoiceToWordsAlertDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-frame DialogCredit style is in place before the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //左右各留10dp，距底部10dp
        int of = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        // Width is the screen less 10dp on each side, and the sheet sits 10dp above the bottom;
        // the height is not touched, so it keeps the window's existing value.
        params.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - of * 2;
        params.y = of;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_to_words_alert, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments leave all three texts null, so the views show no text.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            confirm = getArguments().getString("confirm");
        }

        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        confirmView = view.findViewById(R.id.tvConfirm);

        bindListeners();
        bindContent();
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new VoiceToWordsAlertClickListener(this));
    }

    private void bindContent() {
        titleView.setText(title);
        contentView.setText(content);
        confirmView.setText(confirm);
    }

    public void onCloseClicked() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destruction of the fragment, whether the button, a back press or an
        // outside touch closed it.
        if(listener != null){
            listener.onClose();
        }
    }

    public void setListener(VoiceToWordsAlertListener listener) {
        this.listener = listener;
    }


    public interface VoiceToWordsAlertListener {
        void onClose();

        void onConfirm(int what, int score);
    }
}
