/*
 * Shows a title and a credit amount from the argument bundle, with a tappable gain area and a
 * close button. newInstance stores both values; onViewCreated reads them after inflation, finds
 * the views and hands off to setupViews. A tap on the gain area reaches the package-visible
 * listener through CreditCheatGainListener and leaves the dialog open, while the close button
 * dismisses it.
 */
package com.media.editor.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.R;

public class CreditCheatGainDialog extends DialogFragment {

    private final String tag = "DialogFragmentCreditCheatGain";
    Listener listener;
    private TextView titleView;
    private TextView pointsView;
    private Button closeButton;
    private RelativeLayout gainLayout;
    private String title;
    /**
     * Stays 0 if the arguments are absent or lack the key.
     */
    private int credit = 0;

    public CreditCheatGainDialog() {
    }

    public static CreditCheatGainDialog newInstance(String title, int credit) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("credit", credit);
        CreditCheatGainDialog dialog = new CreditCheatGainDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_credit_cheat_gain, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("title");
            credit = getArguments().getInt("credit");
        }

        titleView = view.findViewById(R.id.tvTitle);
        pointsView = view.findViewById(R.id.tvPoints);
        closeButton = view.findViewById(R.id.btnClose);
        gainLayout = view.findViewById(R.id.rlGet);

        setupViews();
    }

    private void setupViews() {
        // With a null or empty title, nothing is bound: no texts and no click handlers. Neither
        // the gain area nor the close button then responds to taps.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
        pointsView.setText(credit + "");

        gainLayout.setOnClickListener(new CreditCheatGainListener(this));

        closeButton.setOnClickListener(new CreditCheatGainCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped gain view; because the gain tap does not dismiss, the implementer
     * decides whether to close the dialog.
     */
    public interface Listener {
        void onGain(View view);
    }
}
