/*
 * Builds and sizes a title-less, non-cancelable popup that holds a list and a confirm button. The
 * constructor inflates the layout, reveals one of two alternative sections, sets up a vertical
 * list and sizes the window. Afterwards, setAdapter attaches rows and resizes the window from the
 * row count, while show, dismiss and setOnClickListener act on the views built there.
 */
package com.media.editor.ranking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

public class ChallengeDialog {

    private Dialog dialog;
    private TextView iknowButton;
    private MaxRecyclerView challengeRecycler;
    private boolean useFirstLayout = true;

    public ChallengeDialog(Activity context) {
        initView(context);
    }

    public ChallengeDialog(Activity context, boolean useFirstLayout) {
        // Must be assigned before initView, which reads it to pick the visible section.
        this.useFirstLayout = useFirstLayout;
        initView(context);
    }

    private void initView(Context context) {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_challenge, null);
        // With cancelable false, back presses do not close the dialog, so closing is left to
        // dismiss().
        dialog.setCancelable(false);
        dialog.setContentView(v);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (useFirstLayout) {
            LinearLayout view1 = (LinearLayout) v.findViewById(R.id.dialog_challenge_view1);
            view1.setVisibility(View.VISIBLE);
        } else {
            LinearLayout view2 = (LinearLayout) v.findViewById(R.id.dialog_challenge_view2);
            view2.setVisibility(View.VISIBLE);
        }
        iknowButton = (TextView) v.findViewById(R.id.iknow_btn);
        challengeRecycler = (MaxRecyclerView) v.findViewById(R.id.challenge_recycler);
        challengeRecycler.setLayoutManager(new LinearLayoutManager(context));
        resizeWindow(context, 0);
    }

    /**
     * Width is the screen width minus 57dp; for example, 1080px at density 3 gives 1080 - 171 =
     * 909px. Height is 407.5dp when day is 0, otherwise 216.5dp plus day dp, so day 2 at density 3
     * gives 218.5 * 3 = 655.5, truncated to 655px.
     */
    private void resizeWindow(Context context, int day) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = (int)(context.getResources().getDisplayMetrics().widthPixels - 57 * context.getResources().getDisplayMetrics().density);
        double height = day == 0 ? 407.5d : (216.5d + day);
        param.height = (int)(height * context.getResources().getDisplayMetrics().density);
        window.setAttributes(param);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        if (iknowButton != null && listener != null) {
            iknowButton.setOnClickListener(listener);
        }
    }


    public void setAdapter(Context context, RecyclerView.Adapter adapter, int itemCount) {
        if (adapter != null && challengeRecycler != null) {
            challengeRecycler.setAdapter(adapter);
            // The item count is passed as day, so a count of 0 falls back to the 407.5dp default
            // height.
            resizeWindow(context, itemCount);
        }
    }
}
