/*
 * Shows a confirmation panel at the bottom of the screen for spending credits. It displays a cost
 * and a balance read from its argument bundle, plus a checkbox row. newInstance packs the values,
 * and onViewCreated unpacks them after inflation. onViewCreated then finds the views, wires the
 * clicks and fills the texts, in that order. The cancel and exchange listeners in this package
 * read the package-visible listener and checkBox fields directly, so checkBox is set before any
 * tap can reach them. onStart resizes and positions the window each time the dialog becomes
 * visible.
 */
package com.media.editor.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

public class ConsumeCreditDialog extends DialogFragment {

    private final String tag = "DialogFragmentConsumeCredit";
    Listener listener;
    CheckBox checkBox;
    private TextView titleView;
    private TextView consumeCreditView;
    private TextView consumeNameView;
    private TextView creditBalanceView;
    private TextView cancelButton;
    private TextView exchangeButton;
    /**
     * This default of 5 lasts only when no argument bundle exists. With a bundle, getInt returns
     * the stored value, or 0 if the key is missing, which hides the cost text.
     */
    private int consumeCredit = 5;
    private int totalCredit;
    private String subtitle;

    /**
     * Read as false unless newInstance stored true. When true, the name text is replaced and the
     * checkbox row is hidden.
     */
    private boolean juheMark;

    public ConsumeCreditDialog() {
    }

    /**
     * The flag key is written only when the varargs array is non-null, non-empty and its first
     * element is true. Passing nothing, false or null leaves it absent, which reads as false
     * later, and values after the first are ignored. putSerializable boxes the ints to Integer,
     * which getInt reads back.
     */
    public static ConsumeCreditDialog newInstance(int consumeCredit, int totalCredit, boolean... juheMark) {
        Bundle args = new Bundle();
        args.putSerializable("consumeCredit", consumeCredit);
        args.putSerializable("totalCredit", totalCredit);
        if (juheMark != null && juheMark.length > 0 && juheMark[0]) {
            args.putSerializable("juheMark", true);
        }
        ConsumeCreditDialog dialog = new ConsumeCreditDialog();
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
        // The width is the screen width less 10dp on each side. For example, a 1080px screen at
        // density 3 gives 30px padding and a 1020px width. y lifts the bottom-gravity window 10dp
        // above the edge.
        int padding = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 10);
        lp.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - 2 * padding;
        lp.y = padding;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_consume_credit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here, after the view exists, so bindTexts below sees the real values
        // only because this block runs first.
        if (getArguments() != null) {
            consumeCredit = getArguments().getInt("consumeCredit");
            totalCredit = getArguments().getInt("totalCredit");
            juheMark = getArguments().getBoolean("juheMark", false);
        }
        titleView = view.findViewById(R.id.tvTitle);
        consumeCreditView = view.findViewById(R.id.tvConsumeCredit);
        consumeNameView = view.findViewById(R.id.tvConsumeName);
        creditBalanceView = view.findViewById(R.id.tvCreditBalance);
        cancelButton = view.findViewById(R.id.tvCancel);
        exchangeButton = view.findViewById(R.id.tvExchange);
        checkBox = view.findViewById(R.id.cb);

        // Hiding the checkbox row leaves it unchecked, so the exchange listener then passes true.
        if (juheMark) {
            consumeNameView.setText(ResourceUtil.getString(R.string.unlock_template_use_permission));
            view.findViewById(R.id.llCheckbox).setVisibility(View.GONE);
        }

        bindClicks();
        bindTexts();
    }

    private void bindClicks() {
        cancelButton.setOnClickListener(new ConsumeCreditCancelListener(this));

        exchangeButton.setOnClickListener(new ConsumeCreditExchangeListener(this));
    }

    private void bindTexts() {
        // Zero or negative costs leave the layout's own text. A cost of 5 becomes " 5 " followed
        // by the score string.
        if (consumeCredit > 0) {
            consumeCreditView.setText(" " + consumeCredit + " " + ResourceUtil.getString(R.string.score));
        }
        // A balance of 0 is shown as "0"; only negative balances are skipped.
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

    public void onReset() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * exchange receives the inverse of the checkbox, so true means the box was left unchecked.
     */
    public interface Listener {

        void exchange(boolean showExchangeConfirmDialog);

        void cancel();
    }
}
