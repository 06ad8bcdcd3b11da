/*
 * Builds a bottom-anchored, full-width dialog holding only a vertical RecyclerView list, with no
 * title or buttons. Callers set an adapter, optionally call applyMargins, and then show it.
 * Closing comes from dismiss() or through the Dialog returned by getDialog.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

public class SelectListDialog {

    private LinearLayout rootView;
    private RecyclerView itemList;
    private Dialog dialog;

    /**
     * Stored for applyMargins, which reads display density from it.
     */
    private Context context;
    public SelectListDialog(Context context) {
        this.context = context;
        initView(context);
    }

    //初始化布局
    private void initView(Context context) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_list_select,null);
        rootView = view.findViewById(R.id.root_view);
        // No setCancelable calls are made here, so back and outside taps follow the Dialog and
        // theme defaults.
        dialog.setContentView(view);
        //获取弹框所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //宽度填充满屏幕
        lp.width=context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        itemList = view.findViewById(R.id.item_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        // Vertical, non-reversed list; rows come from the adapter passed to setAdapter.
        itemList.setLayoutManager(linearLayoutManager);

    }

    public SelectListDialog setAdapter(RecyclerView.Adapter adapter){
        // Null adapters are ignored.
        if(itemList != null && adapter != null){
            itemList.setAdapter(adapter);
        }
        return this;
    }

    public SelectListDialog applyMargins(){
        // The cast requires root_view's parent to be a LinearLayout; 10 dp margins become pixels,
        // e.g. 30 px at density 3.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        layoutParams.weight = context.getResources().getDisplayMetrics().widthPixels;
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Gives callers the Dialog itself, e.g. to add listeners or adjust its window.
     */
    public Dialog getDialog(){
        return  dialog;
    }
}
