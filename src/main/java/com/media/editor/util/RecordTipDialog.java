/*
 * Builds a confirmation dialog from dialog_media_record_tip, anchored to the bottom and as wide as
 * the screen, with a title, an optional body and two buttons. The constructor inflates and sizes
 * everything. The set methods fill in text, colour and click listeners and return this for
 * chaining, and show, dismiss and isShowing pass through to the underlying Dialog.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;

public class RecordTipDialog {

    private Dialog dialog;
    private LinearLayout rootView;
    private boolean cancelable=true;
    private TextView cancelBtn;
    private TextView sureBtn;
    //标题
    private TextView titleTv;
    //正文
    private TextView contentTv;

    public RecordTipDialog(Context context) {
        initView(context);
    }

    public RecordTipDialog(Context context,boolean canCanceable) {
        // Must be assigned before initView, which applies it to the dialog.
        cancelable=canCanceable;
        initView(context);
    }

    /**
     * Margins are 10dp converted to pixels, so density 3.0 gives 30 px on the bottom, left and
     * right. The window itself is pinned to the bottom and stretched to the full screen width.
     */
    private void initView(Context context){
        dialog = new Dialog(context,R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_media_record_tip, null);
        rootView= (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)rootView.getLayoutParams();
        layoutParams.bottomMargin=(int) (context.getResources().getDisplayMetrics().density *10);
        layoutParams.leftMargin=(int) (context.getResources().getDisplayMetrics().density *10);
        layoutParams.rightMargin=(int) (context.getResources().getDisplayMetrics().density *10);
        layoutParams.weight=context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);

        cancelBtn= (TextView) view.findViewById(R.id.cancel_btn);
        sureBtn= (TextView) view.findViewById(R.id.sure_btn);

        titleTv= (TextView) view.findViewById(R.id.dialog_title);
        contentTv= (TextView) view.findViewById(R.id.dialog_content_tv);
    }

    /**
     * A null or empty colour keeps the layout's text colour. Otherwise Color.parseColor accepts
     * forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for anything it
     * cannot parse. The dialog does not dismiss itself on click; the listener must call dismiss if
     * needed.
     */
    public RecordTipDialog setSureButton(View.OnClickListener listener,String title,String color){
        if (sureBtn!=null){
            sureBtn.setOnClickListener(listener);
            if (color!=null && !color.isEmpty()){
                sureBtn.setTextColor(Color.parseColor(color));
            }
            sureBtn.setText(title);
        }
        return this;
    }

    /**
     * Follows the same rules as setSureButton, applied to the cancel button.
     */
    public RecordTipDialog setCancelButton(View.OnClickListener listener,String title,String color){
        if (cancelBtn!=null){
            cancelBtn.setOnClickListener(listener);
            if (color!=null && !color.isEmpty()){
                cancelBtn.setTextColor(Color.parseColor(color));
            }
            cancelBtn.setText(title);
        }
        return this;
    }

    /**
     * A null or empty text leaves the layout's default title in place.
     */
    public RecordTipDialog setTitle(String text){
        if (titleTv!=null){
            if (text!=null && !text.isEmpty()) {
                titleTv.setText(text);
            }
        }
        return this;
    }

    /**
     * The body view is made visible only for non-empty text, but the title's 12dp top margin is
     * applied on every call using the application context's density, e.g. 24 px at density 2.0.
     */
    public RecordTipDialog setContent(String text){
        if (contentTv!=null){
            if (text!=null && !text.isEmpty()) {
                contentTv.setText(text);
                contentTv.setVisibility(View.VISIBLE);
            }
        }
        if(titleTv!=null){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)titleTv.getLayoutParams();
            layoutParams.topMargin=(int) (MediaApplication.getAppContext().getResources().getDisplayMetrics().density *12);
            titleTv.setLayoutParams(layoutParams);
        }
        return this;
    }

    public void show(){
        if (dialog!=null) {
            dialog.show();
        }
    }

    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }


    public boolean isShowing(){
        if (dialog!=null){
            return dialog.isShowing();
        }else{
            return false;
        }
    }
}
