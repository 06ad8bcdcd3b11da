/*
 * Builds a bottom-anchored, full-width text entry dialog with a title, hint, optional length
 * counter and cancel and confirm buttons, configured through chained setters after construction.
 * The instance listens to its own dialog, text field and buttons. Typing updates the counter,
 * cancel dismisses, and confirm hands the text to an OnConfirmListener without closing. Dismissal
 * hides the keyboard and clears the field. show() shows the window and then schedules
 * FocusEditRunnable to raise the keyboard.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.Course.Tools;
import com.media.editor.R;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

public class EditDialog implements DialogInterface.OnDismissListener,TextWatcher, View.OnClickListener {

    /**
     * Receives the confirmed text; while null, the confirm button does nothing.
     */
    OnConfirmListener listener;
    private Dialog dialog;
    private LinearLayout rootView;
    private TextView titleView;
    /**
     * Package-private so FocusEditRunnable can reach it.
     */
    EditText editText;
    private TextView sureButton;
    private TextView cancelButton;
    private TextView limitView;
    /**
     * Denominator of the counter label; stays 0 until setMaxLength is called with a non-zero
     * value.
     */
    private int maxLength;
    private boolean cancelable = true; // 是否可以按返回键取消
    private boolean canceledOnTouchOutside = true; // 是否能够点击外部可以取消


    public EditDialog(Context context){
        initView(context);
    }

    public EditDialog(Context context, boolean cancelable, boolean isOutsideTouch) {
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = isOutsideTouch;
        // The flags are stored before initView runs because initView applies them to the new
        // Dialog; assigning them afterwards would have no effect.
        initView(context);
    }

    private void initView(Context context) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_edit,null);
        rootView = view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // The cast assumes root_view sits in a LinearLayout in dialog_common_edit; margins are 10
        // dp converted to pixels, e.g. 30 px at density 3.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        rootLayoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        rootLayoutParams.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        rootLayoutParams.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        rootLayoutParams.weight = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(rootLayoutParams);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        titleView = view.findViewById(R.id.dialog_title);
        limitView = view.findViewById(R.id.text_limit);
        editText = view.findViewById(R.id.edit_text);
        cancelButton = view.findViewById(R.id.cancel_btn);
        sureButton = view.findViewById(R.id.sure_btn);
        dialog.setOnDismissListener(this);
        editText.addTextChangedListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public EditDialog setTitle(String title){
        if(titleView != null && title != null && !title.isEmpty()){
            titleView.setText(title);
        }
        return this;
    }
    public TextView getTitleView(){
        return titleView;
    }
    public EditDialog setHint(String value){
        if(editText != null&& value != null && !value.isEmpty()){
            editText.setHint(value);
        }
        return this;
    }

    public EditDialog setHintWithInputType(String value, int inputType){
        if(editText != null && value != null && !value.isEmpty()){
            editText.setHint(value);
            // The input type is applied only together with a non-empty hint.
            editText.setInputType(inputType);
        }
        return this;
    }

    public EditDialog setSureButton(String sureText, String color){
        if(sureButton == null){
            return this;
        }
        sureButton.setText(sureText);
        if(color != null && !color.isEmpty()){
            // Color.parseColor throws IllegalArgumentException on strings it cannot parse.
            sureButton.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public EditDialog setMaxLength(int maxLength){

        if(limitView != null){
            limitView.setText("0/"+maxLength);
            limitView.setVisibility(View.VISIBLE);
        }
        // A zero limit still shows "0/0" but installs no filter, so input stays unbounded;
        // setFilters replaces any filters set before.
        if(maxLength != 0){
            this.maxLength = maxLength;
            editText.setFilters(new InputFilter[]{new ByteLimitFilter(EditDialog.this, maxLength)});
        }

        return this;
    }

    public void show() {

        if (dialog != null) {
            dialog.show();
        }
        // The keyboard request runs 200 ms later on the main thread, after the window has been
        // shown; it is posted even when dialog is null.
        new Handler(Looper.getMainLooper()).postDelayed(new FocusEditRunnable(EditDialog.this),200);
    }

    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        if(editText != null){
            Tools.hideKeyboard(editText);
            // Clearing the text also fires onTextChanged, which resets the counter to 0 for the
            // next show.
            editText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
               // Confirm does not dismiss; the listener must call dismiss() if the dialog should
               // close.
               if(listener != null && editText != null){
                   listener.onConfirm(editText.getText().toString());
               }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // GB2312 stores ASCII in one byte and Chinese characters in two, so half the byte
            // count, rounded half up, is in the same units as maxLength: "ab" is 2 bytes and shows
            // 1, "a" gives 0.5 and shows 1, "中a" gives 3 bytes, 1.5 and shows 2.
            byte[] bytes = s.toString().getBytes("gb2312");
            // The label only changes while visible, which setMaxLength ensures.
            if (limitView != null && limitView.getVisibility() == View.VISIBLE) {


                float len = (bytes.length / 2.0f);

                BigDecimal decimal = new BigDecimal(len);
                decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                float newLen = decimal.floatValue();
                limitView.setText((int) newLen + "/" + maxLength);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public EditDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnConfirmListener{
        void onConfirm(String value);
    }
}
