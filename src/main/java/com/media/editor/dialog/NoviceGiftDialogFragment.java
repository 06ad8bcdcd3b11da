/*
 * Shows a frameless credit-gift dialog. newInstance puts the credit amount in the arguments, and
 * onViewCreated reads it back, binds the views and calls setupViews, which shows the amount and
 * wires the close and login listeners. The login listener dismisses the dialog by clicking
 * closeButton, so that field is package-visible and must be bound before any tap.
 */
package com.media.editor.dialog;

import android.os.Bundle;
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

public class NoviceGiftDialogFragment extends DialogFragment {
    private final String tag = "DialogFragmentNoviceGift";
    Button closeButton;
    private RelativeLayout loginLayout;
    private TextView pointsText;
    /**
     * Defaults to 10 when there are no arguments. A value of zero or less leaves the layout's own
     * text in the points view.
     */
    private int credit = 10;

    public static NoviceGiftDialogFragment newInstance(int credit) {
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getInt; the boxed Integer still reads as
        // an int.
        args.putSerializable("credit", credit);
        NoviceGiftDialogFragment fragment = new NoviceGiftDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_novice_gift, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            credit = getArguments().getInt("credit");
        }
        pointsText = (TextView) view.findViewById(R.id.tvPoints);
        closeButton = (Button) view.findViewById(R.id.btnClose);
        loginLayout = (RelativeLayout) view.findViewById(R.id.rlLogin);
        setupViews();
    }

    /**
     * Must run after the three views are found, since each is used without a null check.
     */
    private void setupViews() {
        if (credit > 0) {
            pointsText.setText("" + credit);
        }
        closeButton.setOnClickListener(new NoviceGiftCloseListener(this));
        loginLayout.setOnClickListener(new NoviceGiftLoginListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
