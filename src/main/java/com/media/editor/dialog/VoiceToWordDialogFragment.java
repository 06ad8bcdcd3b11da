/*
 * Shows a bottom dialog that offers normal or real-time speech-to-text. newInstance stores the
 * per-minute credit cost in the arguments; onViewCreated reads it, binds the two option rows to
 * their click listeners and fills the credit line, and onStart sets the window's size and
 * position. Each option calls the matching VoiceToWordListener method and then closeDialog.
 * onDestroy reports onDismissed, so a listener set through setListener hears about dismissal after
 * either choice or an outside tap.
 */
package com.media.editor.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

public class VoiceToWordDialogFragment extends DialogFragment {
    /**
     * Package-visible for the two click listeners; it may stay null, in which case taps only close
     * the dialog.
     */
    VoiceToWordListener listener;
    private final String tag = "DialogFragmentVoiceToWords";
    private RelativeLayout normalLayout;
    private RelativeLayout realTimeLayout;
    private TextView creditText;
    private ImageView creditIcon;
    private ImageView freeIcon;
    /**
     * Credits used per minute; zero or less shows the free icon and the quick-transfer text
     * instead.
     */
    private int consumeCredit = 0;

    public static VoiceToWordDialogFragment newInstance(int consumeCredit) {
        Bundle args = new Bundle();
        // Stored with putSerializable and read back with getInt; the boxed Integer reads back
        // unchanged.
        args.putSerializable("consumeCredit", consumeCredit);
        VoiceToWordDialogFragment fragment = new VoiceToWordDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogCredit);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();

        // The width is the screen width minus the padding on each side, and y lifts the dialog by
        // the padding from the bottom. For example, a padding of 30 px on a 1080 px wide screen
        // gives a width of 1020.
        int padding = ScreenUtil.dp2px(MediaApplication.getAppContext(),10.0F);
        params.width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - padding * 2;
        params.y = padding;
        params.gravity = Gravity.BOTTOM;

        win.setAttributes(params);
        // An outside tap dismisses without calling either option method, though onDestroy still
        // reports onDismissed.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_voice_to_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            consumeCredit = getArguments().getInt("consumeCredit");
        }
        normalLayout = (RelativeLayout) view.findViewById(R.id.rlNormal);
        realTimeLayout = (RelativeLayout) view.findViewById(R.id.rlRealT);
        creditText = (TextView) view.findViewById(R.id.tvCredit);
        creditIcon = (ImageView) view.findViewById(R.id.ivCredit);
        freeIcon = (ImageView) view.findViewById(R.id.ivFree);
        bindClicks();
        updateCreditText();
    }

    private void bindClicks() {
        normalLayout.setOnClickListener(new VoiceNormalClickListener(this));
        realTimeLayout.setOnClickListener(new VoiceRealTimeClickListener(this));
    }

    private void updateCreditText() {
        // The paid case shows the credit icon and inserts the cost inside a red font tag in the
        // HTML sentence; the free case swaps the icons and uses the quick_transfer string.
        if (consumeCredit > 0) {
            creditIcon.setVisibility(View.VISIBLE);
            freeIcon.setVisibility(View.INVISIBLE);
            Spanned spanStr = Html.fromHtml("超快出字，无需排队！每分钟消耗<font color= '#fa323c'>" +
                    consumeCredit + "</font>积分");
            creditText.setText(spanStr);
        } else {
            creditIcon.setVisibility(View.INVISIBLE);
            freeIcon.setVisibility(View.VISIBLE);
            creditText.setText(ResourceUtil.getString(R.string.quick_transfer));
        }
    }

    /**
     * Shared by both option listeners; dismiss() expects the fragment's state not to have been
     * saved yet.
     */
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires whenever the fragment is destroyed, whether after an option tap, an outside tap or
        // any other teardown.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void setListener(VoiceToWordListener listener) {
        this.listener = listener;
    }

    public interface VoiceToWordListener {
        void onNormalClick();

        void onRealTimeClick();

        void onDismissed();
    }
}
