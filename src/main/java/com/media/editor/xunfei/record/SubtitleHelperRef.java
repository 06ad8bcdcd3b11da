package com.media.editor.xunfei.record;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.media.editor.R;
import com.media.editor.dialog.VoiceConsumeDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.view.SubtitleView;
import com.solradex.wukongtv.account.AccountManager;
import com.media.editor.login.LoginManager2;

import common.logger.Logger2;

/**
 * The "speech to subtitles" tip over the player: a bar with a title, a start and a cancel button
 * (R.layout.voice_subtitle_tip, put into the given container), shown while a clip's or a
 * recording's speech can be or is being turned into subtitles. Subclasses say how recognition
 * starts and stops. A transfer goes through the quota / VIP check of the screen that owns the tip
 * (TransferRequestListener); the credit exchange dialog is shown from the credit profile.
 */
public abstract class SubtitleHelperRef {

    /** Asked to check the quota (or VIP) before a transfer starts. */
    public interface TransferRequestListener {
        void onTransferRequested();
    }

    protected final String tag = getClass().getSimpleName();
    protected final View rootView;
    protected final XFSubtitleTypeEnum type;
    protected final ImageView vipTag;

    public Fragment fragment;
    protected SubtitleView subtitleView;
    protected TransferRequestListener transferListener;

    /** Length of the speech to turn into subtitles, ms. */
    public long durationMs;
    /** A credit or quota check is under way. */
    public boolean busy;
    /** Credits the user agreed to spend on this transfer. */
    public int pendingCost;

    public View recordLayout;
    public View panelView;
    public TextView titleView;
    public TextView startButton;
    public TextView cancelButton;

    private boolean transferring;
    private VoiceConsumeDialog consumeDialog;

    protected SubtitleHelperRef(View rootView, XFSubtitleTypeEnum type, ImageView vipTag) {
        this.rootView = rootView;
        this.type = type;
        this.vipTag = vipTag;
    }

    /** Puts the tip into the container (once) and looks up its views. */
    protected void initView() {
        if (rootView == null) {
            return;
        }
        View tip = rootView.findViewById(R.id.voice_subtitle_tip);
        if (tip == null && rootView instanceof ViewGroup) {
            tip = LayoutInflater.from(rootView.getContext()).inflate(R.layout.voice_subtitle_tip, (ViewGroup) rootView, false);
            ((ViewGroup) rootView).addView(tip);
        }
        if (tip == null) {
            return;
        }
        recordLayout = tip;
        panelView = tip;
        titleView = (TextView) tip.findViewById(R.id.voice_subtitle_title);
        startButton = (TextView) tip.findViewById(R.id.voice_subtitle_start);
        cancelButton = (TextView) tip.findViewById(R.id.voice_subtitle_cancel);
        resetView();
    }

    /** The tip for the recordings: start asks for the transfer, cancel stops recognition. */
    public void init() {
        initView();
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestTransfer();
                }
            });
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRecognize();
                    finishTransfer();
                }
            });
        }
    }

    public void bindData(long durationMs, SubtitleView subtitleView, Fragment fragment, TransferRequestListener listener) {
        this.durationMs = durationMs;
        this.subtitleView = subtitleView;
        this.fragment = fragment;
        this.transferListener = listener;
    }

    /** Starts a transfer: through the owner's quota / VIP check when there is one. */
    public void requestTransfer() {
        if (busy || transferring) {
            return;
        }
        if (transferListener != null) {
            transferListener.onTransferRequested();
        } else {
            startVoiceTransfer();
        }
    }

    /** Shows the tip in its "being transferred" state and starts recognition. */
    public void startVoiceTransfer() {
        prepareTransfer();
        startRecognize();
    }

    public void startRecognize() {
    }

    public void cancelRecognize() {
    }

    public void prepareTransfer() {
        transferring = true;
        showPanel();
        if (titleView != null) {
            titleView.setText(ResourceUtil.getString(R.string.voice_transfer_being));
        }
        if (startButton != null) {
            startButton.setVisibility(View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setText(ResourceUtil.getString(R.string.cancel));
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public void finishTransfer() {
        transferring = false;
        busy = false;
        resetView();
    }

    /** Stops the running transfer: recognition is cancelled and the tip leaves its busy state. */
    public void stopTransfer() {
        if (transferring) {
            cancelRecognize();
        }
        transferring = false;
        busy = false;
    }

    /** Puts the tip back to its idle look and hides the panel, forgetting the last transfer. */
    public void clearTransfer() {
        stopTransfer();
        resetView();
        dismissPanel();
    }

    public boolean isTransferring() {
        return transferring;
    }

    public boolean isPanelShowing() {
        return panelView != null && panelView.getVisibility() == View.VISIBLE;
    }

    public void showPanel() {
        // The tip sits in the player's container (rlVoiceToSubtitle), which is hidden until then.
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
        if (panelView != null && panelView.getVisibility() != View.VISIBLE) {
            panelView.setVisibility(View.VISIBLE);
            onShow();
        }
    }

    public void dismissPanel() {
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            onHide();
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /** Leaves: a running recognition is cancelled and the tip hidden. */
    public void dismiss() {
        if (transferring) {
            cancelRecognize();
        }
        transferring = false;
        busy = false;
        if (consumeDialog != null) {
            consumeDialog.dismissAllowingStateLoss();
            consumeDialog = null;
        }
        hideRecordView();
    }

    /** The tip back to "ready to start". */
    public void resetView() {
        if (titleView != null) {
            titleView.setText(ResourceUtil.getString(R.string.voice_to_subtitle));
        }
        if (startButton != null) {
            startButton.setVisibility(View.VISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void hideRecordView() {
        if (recordLayout != null) {
            recordLayout.setVisibility(View.GONE);
        }
        if (vipTag != null) {
            vipTag.setVisibility(View.GONE);
        }
    }

    /** true (and the sign-in opened) when the user has to sign in first. */
    public boolean needLogin(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return true;
        }
        if (AccountManager.getInstance(fragment.getContext()).isLogin()) {
            return false;
        }
        LoginManager2.getInstance().startLogin(fragment.getActivity());
        return true;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** The user's credits do not cover the transfer. */
    public void showInsufficientCredit(int cost, int balance) {
        busy = false;
        Logger2.d(tag, "credit " + balance + " < cost " + cost);
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.voice_transfer_credit_insufficient));
    }

    /** Asks the user to spend credits on a transfer of durationMs at perMinute each started minute. */
    public void showScoreConsume(long durationMs, int perMinute, int balance) {
        if (fragment == null || !(fragment.getActivity() instanceof FragmentActivity)) {
            return;
        }
        consumeDialog = VoiceConsumeDialog.newInstance(durationMs, perMinute, balance);
        consumeDialog.setListener(new ProgressCallback(this, balance));
        consumeDialog.show(fragment.getActivity().getSupportFragmentManager(), tag);
    }

    /** The user agreed to spend pendingCost credits: the transfer starts. */
    public void finishConsume() {
        if (consumeDialog != null) {
            consumeDialog.dismissAllowingStateLoss();
            consumeDialog = null;
        }
        busy = false;
        startVoiceTransfer();
    }
}
