/*
 * Builds a non-cancelable consent dialog whose body ends in a bold blue tappable link followed by
 * a data-collection note, then lets the caller attach button texts and handlers, toggle the
 * checkbox row and read its state. The constructor does all view setup; the setters return the
 * dialog so calls can be chained before show(). Each public setter null-checks its view, so a
 * layout missing an id leaves that part untouched.
 */
package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

public class PrivacyPolicyDialog {
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView sureView;
    private TextView cancelView;
    private View dividerView;
    private LinearLayout checkboxLayout;
    private CheckBox checkBox;
    private TextView checkBoxContent;

    public PrivacyPolicyDialog(Activity activity){
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_commen, null);
        titleView = view.findViewById(R.id.dialog_title_tv);
        // Centers the text inside the title view; the layout rule added below also centers the
        // view itself in its parent.
        titleView.setGravity(Gravity.CENTER);
        contentView = view.findViewById(R.id.dialog_content_tv);
        sureView = view.findViewById(R.id.dialog_sure_tv);
        cancelView = view.findViewById(R.id.dialog_cancel_tv);
        checkboxLayout = view.findViewById(R.id.llCheckbox);
        checkBox = view.findViewById(R.id.cb);
        checkBoxContent = view.findViewById(R.id.tvCbContent);
        dividerView = view.findViewById(R.id.dialog_vertical_line);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // A transparent window background leaves only the inflated layout visible; the width below
        // is 300 dp, e.g. 600 px at density 2.0.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = activity.getResources().getDisplayMetrics().density;
        lp.width = (int) (density * 300);
        dialogWindow.setAttributes(lp);
        
        // Initialize content and links
        setTitle("Privacy Policy");
        // The cast requires the title's parent in dialog_commen to be a RelativeLayout; otherwise
        // construction throws.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (titleParams != null) {
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        titleView.setLayoutParams(titleParams);
        // setContent replaces the body text, so it must run before setupPrivacyText appends to it;
        // calling setContent later would drop the link and the note.
        setContent("To continue, you have to read and agree to the ");
        setupPrivacyText(activity);
    }

    private void setupPrivacyText(Activity activity) {
        SpannableString spannableString = new SpannableString("Privacy Policy");
        // All three spans cover offsets 0 to 14, the full length of the "Privacy Policy" text they
        // decorate; changing that text means changing the end offset too.
        spannableString.setSpan(new PrivacyLinkSpan(this, activity), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new android.text.style.ForegroundColorSpan(Color.parseColor("#0087FF")), 0, 14, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.append(spannableString);
        contentView.append(".\n\n");
        contentView.append("Note: Our App has integrated Umeng+ U-Share SDK, which will collect your device identifiable information and public information of social account in order to share information with social account.");
        // Without LinkMovementMethod, taps on the TextView would not reach the clickable span.
        contentView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
    }

    public PrivacyPolicyDialog setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
        return this;
    }

    public PrivacyPolicyDialog setContent(String content){
        if(contentView != null){
            contentView.setText(content);
        }
        return this;
    }

    public PrivacyPolicyDialog setSureButton(String text, View.OnClickListener listener){
        if(sureView != null){
            sureView.setText(text);
            // Fake bold thickens the glyphs at paint time, so it applies whatever typeface the
            // layout gives the button.
            sureView.getPaint().setFakeBoldText(true);
            sureView.setOnClickListener(listener);
        }
        return this;
    }

    /* 确定按钮回调，带上对话框本身 */
    public interface SureButtonOnClickListener {
        void onClick(View view, PrivacyPolicyDialog dialog);
    }

    public PrivacyPolicyDialog setSureButton(String text, final SureButtonOnClickListener listener) {
        // Adapts the two-argument callback to a plain click listener, passing this dialog along; a
        // null listener gives a button that does nothing on click.
        return setSureButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, PrivacyPolicyDialog.this);
                }
            }
        });
    }

    public PrivacyPolicyDialog setCancelButton(String text, View.OnClickListener listener){
        if(cancelView != null){
            cancelView.setText(text);
            cancelView.setOnClickListener(listener);
        }
        return this;
    }

    public PrivacyPolicyDialog setContentCenter(){
        if(contentView != null){
            contentView.setGravity(Gravity.CENTER);
        }
        return this;
    }

    public void setContentVisibility(int visibility){
        if(contentView != null){
            contentView.setVisibility(visibility);
        }
    }

    public void hideCancelButton(){
        if(cancelView != null){
            cancelView.setVisibility(View.GONE);
        }
        // The two are hidden together; hiding only the cancel view would leave the vertical
        // divider showing.
        if(dividerView != null){
            dividerView.setVisibility(View.GONE);
        }
    }

    public void setCheckboxVisibility(int visibility){
        if(checkboxLayout != null){
            checkboxLayout.setVisibility(visibility);
        }
    }

    public void setCheckboxText(String text){
        if(checkBoxContent != null){
            checkBoxContent.setText(text);
        }
    }

    public boolean isChecked(){
        // A layout without the checkbox reports false, the same as unchecked.
        return checkBox != null && checkBox.isChecked();
    }

    public void show(){
        // The isShowing guards make show and dismiss idempotent: repeated calls do nothing.
        if(dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }
}
