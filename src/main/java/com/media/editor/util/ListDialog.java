/*
 * Builds a bottom-anchored, full-width dialog showing a vertical RecyclerView list under a title,
 * with cancel and confirm buttons. Callers chain setters to supply the adapter, title style and
 * button listeners, then call show(). Unlike EditDialog, root margins are not applied at
 * construction and come only from applyMargins or applyMarginsWithHeight. The buttons have no
 * listeners of their own. Until listeners are set, the buttons do nothing, and closing relies on
 * back or outside taps when those are enabled.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

public class ListDialog {

    private LinearLayout rootView;
    private TextView titleView;
    private RecyclerView itemList;
    private TextView cancelButton;
    private TextView sureButton;
    private Dialog dialog;
    /**
     * Kept for applyMargins, which converts dp to pixels from its display metrics.
     */
    private Context context;
    private boolean cancelable = true; // 是否可以按返回键取消
    private boolean canceledOnTouchOutside = true; // 是否能够点击外部可以取消

    public ListDialog(Context context) {
        this.context = context;
        initView(context);
    }

    public ListDialog(Context context, boolean cancelable, boolean isOutsideTouch) {
        this.context = context;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = isOutsideTouch;
        // The flags are assigned before initView because initView hands them to the Dialog.
        initView(context);
    }

    //初始化布局
    private void initView(Context context) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_list,null);
        rootView = view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        //获取弹框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //宽度填充满屏幕
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        titleView = view.findViewById(R.id.dialog_title);
        cancelButton = view.findViewById(R.id.cancel_btn);
        itemList = view.findViewById(R.id.item_rv);
        sureButton = view.findViewById(R.id.sure_btn);
        // Vertical, non-reversed layout; the adapter supplied later provides the rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        itemList.setLayoutManager(linearLayoutManager);

    }

    public ListDialog setTitle(String title, String color, int textSize){

        if(titleView != null){
            // The title text is set even when null; color and size are optional.
            titleView.setText(title);

            if(color != null && !color.isEmpty()){
                titleView.setTextColor(Color.parseColor(color));
            }
            if(textSize != 0){
                // A size of 0 keeps the layout's size; any other value is read as dp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }
        }

        return this;
    }

    public ListDialog setAdapter(RecyclerView.Adapter adapter){
        if(itemList != null && adapter != null){
            // A null adapter is ignored, leaving any earlier one in place.
            itemList.setAdapter(adapter);
        }
        return this;
    }
    public ListDialog setSureButton(View.OnClickListener listener, String sureText, String color){
        // Without a listener nothing is changed, not even the text.
        if(sureButton == null || listener == null ){
            return this;
        }
        sureButton.setOnClickListener(listener);
        sureButton.setText(sureText);
        if(color != null && !color.isEmpty()){
            sureButton.setTextColor(Color.parseColor(color));
        }
        return this;
    }
    public ListDialog setCancelButton(View.OnClickListener listener){
        if(cancelButton != null && listener != null ){
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }

    public  ListDialog applyMargins(){

        // Needs root_view to sit in a LinearLayout; 10 dp margins become pixels, e.g. 30 px at
        // density 3, and weight takes the screen width in pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.weight = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * Sets the same margins as applyMargins but uses the passed context instead of the stored one.
     * With six or more rows the height is fixed at 434 dp, e.g. 1302 px at density 3; otherwise
     * the layout height is left unchanged.
     */
    public ListDialog applyMarginsWithHeight(Context context, int length){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.weight = context.getResources().getDisplayMetrics().widthPixels;

        if(length >= 6){
            layoutParams.height = (int) (434 * context.getResources().getDisplayMetrics().density);
        }
        rootView.setLayoutParams(layoutParams);
        return this;
    }

    //显示弹框
    public void show() {

        if (dialog != null) {
            dialog.show();
        }
    }

    //关闭弹框
    public void dismiss() {
        // Dismissing only hides the window; the views, adapter and listeners stay for the next
        // show().
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
