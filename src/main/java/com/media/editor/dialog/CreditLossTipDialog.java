/*
 * Shows a tip at the bottom of the screen with a caller-supplied title, body and two button
 * labels. All four are carried in the argument bundle under the keys title, content, left and
 * right. newInstance stores the strings, and onViewCreated reads them after inflation, finds the
 * views, wires the clicks and then sets the texts. The left and right taps go to
 * PositiveClickListener and NegativeClickListener, which receive this dialog and can reach its
 * package-visible listener.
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

public class CreditLossTipDialog extends DialogFragment {

    private final String tag = "DialogFragmentCreditLossTip";
    Listener listener;
    private TextView titleView;
    private TextView contentView;
    private TextView leftView;
    private TextView rightView;
    private String title;
    private String content;
    private String leftText;
    private String rightText;

    public CreditLossTipDialog() {
    }

    /**
     * Null strings are allowed here: the Bundle stores them, and bindTexts later passes them to
     * setText, which TextView shows as empty.
     */
    public static CreditLossTipDialog newInstance(String title, String content, String leftText, String rightText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("left", leftText);
        args.putString("right", rightText);
        CreditLossTipDialog dialog = new CreditLossTipDialog();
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
        // As in the other credit dialogs here, the window spans the screen width less 10dp per
        // side and sits 10dp above the bottom edge.
        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        lp.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - 2 * padding;
        lp.y = padding;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_credit_loss_tip, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the arguments are missing, all four strings stay null and every text view ends up
        // empty.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            leftText = getArguments().getString("left");
            rightText = getArguments().getString("right");
        }
        titleView = view.findViewById(R.id.tvTitle);
        contentView = view.findViewById(R.id.tvContent);
        leftView = view.findViewById(R.id.tvLeft);
        rightView = view.findViewById(R.id.tvRight);

        bindClicks();
        bindTexts();
    }

    /**
     * Left is paired with PositiveClickListener and right with NegativeClickListener; both hold
     * this dialog, not the listener, so a listener set after binding is still seen.
     */
    private void bindClicks() {
        leftView.setOnClickListener(new PositiveClickListener(this));

        rightView.setOnClickListener(new NegativeClickListener(this));
    }

    private void bindTexts() {
        titleView.setText(title);
        contentView.setText(content);
        leftView.setText(leftText);
        rightView.setText(rightText);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onReset() {
    }

    /**
     * Both callbacks receive the tapped view, so one implementation can tell the two sides apart
     * or read their labels.
     */
    public interface Listener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }
}
