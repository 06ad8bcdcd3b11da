/*
 * One-time hint dialog, built as an AlertDialog with a title, a message and a single positive
 * button handled by StickerHintOkListener. Whether the hint is still due is read from the
 * "sticker_hint" flag in the "app_pref" store, which defaults to true and is cleared by the button
 * handler. The shown flag tracks visibility between show() and the framework's onDismiss callback.
 */
package com.media.editor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.PrefStore;
import com.media.editor.util.ResourceUtil;

/**
 * 一次性的视频截取时贴纸能力引导弹窗
 */
public class StickerHintDialog extends DialogFragment {

    StickerHintListener listener;
    private boolean shown;

    public static StickerHintDialog newInstance() {
        return new StickerHintDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(ResourceUtil.getString(R.string.sticker_capture_guild_title)).setTitle(ResourceUtil.getString(R.string.operate_hint))
                .setPositiveButton(ResourceUtil.getString(R.string.i_know), new StickerHintOkListener(this)).create();
    }

    public void setListener(StickerHintListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show so that isShown() already reports true while the fragment
        // transaction is still pending.
        shown = true;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared here rather than in dismiss(), so it resets on every dismissal the framework
        // reports, including back press.
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean shouldShowHint() {
        PrefStore prefStore = new PrefStore(MediaApplication.getAppContext(), "app_pref");
        return prefStore.getBoolean("sticker_hint", true);
    }

    public interface StickerHintListener {
        void onConfirm();

        void onCancel();
    }
}
