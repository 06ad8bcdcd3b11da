/*
 * Shows a full-window bottom sheet asking the user to confirm a delete. In onCreate it inflates
 * the dialog layout and wires its two buttons to listeners that each get a reference back to this
 * dialog. The cancel button uses CancelClickListener, which only dismisses, and the delete button
 * uses ConfirmDeleteClickListener. A caller sets a ClickCallback through setOnButtonClickListener
 * and keeps it in a package-visible field those listeners can reach.
 */
package com.media.editor.pc;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.media.editor.R;

public class DeleteConfirmDialog extends BottomSheetDialog {
    /**
     * Package-visible so listener classes in this package can read it; null until
     * setOnButtonClickListener is called.
     */
    ClickCallback clickCallback;

    public interface ClickCallback {
        void onClick();
    }

    public void setOnButtonClickListener(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public DeleteConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public DeleteConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteConfirmDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
    }

    @Override
    // com.google.android.material.bottomsheet.BottomSheetDialog
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        // Content and listeners are set up only when a window exists; otherwise the sheet stays
        // empty.
        if (window != null) {
            setContentView(R.layout.dialog_fragment_pc_delete);
            // MATCH_PARENT on both axes makes the sheet cover the whole window instead of wrapping
            // its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View deleteButton = findViewById(R.id.tv_pc_msg_dialog_delete);
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new ConfirmDeleteClickListener(this));
                View cancelButton = findViewById(R.id.tv_pc_msg_dialog_cancel);
                // The cancel button is looked up only after the delete button was found, so a
                // layout without the delete button gets neither listener.
                if (cancelButton != null) {
                    cancelButton.setOnClickListener(new CancelClickListener(this));
                }
            }
        }
    }
}
