/*
 * Shows the user's credit balance at the bottom of the screen, with a cancel option and a
 * gain-credit option. newInstance puts the balance into the arguments, and onViewCreated reads it
 * back after inflation. It then binds the two clicks and shows the balance. The gain tap only
 * forwards to the package-visible listener through CreditInsufficientGainListener and leaves the
 * dialog open, while cancel dismisses it.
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

public class CreditInsufficientDialog extends DialogFragment {

    private final String tag = "DialogFragmentCreditInsufficient";
    Listener listener;
    private TextView gainCreditView;
    private TextView creditBalanceView;
    private TextView cancelView;
    private int totalCredit;

    public CreditInsufficientDialog() {
    }

    public static CreditInsufficientDialog newInstance(int totalCredit) {
        Bundle args = new Bundle();
        // putSerializable stores the int boxed as an Integer, which getInt reads back unchanged.
        args.putSerializable("totalCredit", totalCredit);
        CreditInsufficientDialog dialog = new CreditInsufficientDialog();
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
        // Same sizing as the consume dialog: the screen width less 10dp per side, raised 10dp
        // above the bottom edge.
        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        lp.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - 2 * padding;
        lp.y = padding;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_credit_insufficient, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, totalCredit stays 0, which still passes the display check below.
        if (getArguments() != null) {

            totalCredit = getArguments().getInt("totalCredit");
        }
        gainCreditView = view.findViewById(R.id.tvGainCredit);
        creditBalanceView = view.findViewById(R.id.tvCreditBalance);
        cancelView = view.findViewById(R.id.tvCancel);

        bindClicks();
        showBalance();
    }

    private void bindClicks() {
        cancelView.setOnClickListener(new CreditInsufficientCancelListener(this));
        gainCreditView.setOnClickListener(new CreditInsufficientGainListener(this));
    }

    private void showBalance() {
        // Zero is shown as "0"; negative values leave the layout's default text.
        if (totalCredit >= 0) {
            creditBalanceView.setText(totalCredit + "");
        }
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
     * Called on each gain tap. The dialog stays open, so the implementer decides when to dismiss
     * it.
     */
    public interface Listener {
        void gainCredit();
    }
}
