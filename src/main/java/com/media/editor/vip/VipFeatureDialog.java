/*
 * Bottom sheet dialog that presents the VIP features the user selected, with optional title,
 * content text, two buttons and a close icon. initView inflates the layout, insets the root 10dp
 * from the bottom and sides, pins the window to the bottom at full screen width, and wires the
 * close icon to dismiss. The chained setters change a view only when given usable input, so
 * callers configure the dialog and then call showFeatures and show. showFeatures builds its list
 * from VipFeatureManager's selected indexes, mapping each index to an icon and a title string.
 */
package com.media.editor.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.DisplayUtil;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VipFeatureDialog implements View.OnClickListener {
    private Dialog dialog;
    private LinearLayout rootView;
    private TextView titleView;
    private TextView contentView;
    private TextView btn1;
    private TextView btn2;
    private RecyclerView recycler;
    /**
     * initView reads this, so the two-argument constructor assigns it before calling initView.
     */
    private boolean cancelable = true;
    private Activity activity;
    private ImageView closeBtn;
    public VipFeatureDialog(Activity context) {
        initView(context);
    }
    public VipFeatureDialog(Activity context,boolean cancelable) {
        this.cancelable = cancelable;
        initView(context);
    }
    private void initView(Activity context) {
        this.activity = context;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.vip_feature_dialog_bottom,null);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        closeBtn = (ImageView) view.findViewById(R.id.close_btn);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.weight = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(params);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
        // The close icon gets only a right margin, 10dp converted to pixels.
        params1.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params1.weight = context.getResources().getDisplayMetrics().widthPixels;
        closeBtn.setLayoutParams(params1);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        contentView = (TextView) view.findViewById(R.id.dialog_content_tv);
        btn1 = (TextView) view.findViewById(R.id.dialog_btn1);
        btn2 = (TextView) view.findViewById(R.id.dialog_btn2);
        recycler = (RecyclerView) view.findViewById(R.id.vip_feature_recycler);
        // The dialog itself is the listener; onClick dismisses only when the close icon is the
        // source of the click.
        closeBtn.setOnClickListener(this);
    }
    public VipFeatureDialog setTitle(String title) {
        return setTitleWithStyle(title,false);
    }
    public VipFeatureDialog setTitleWithStyle(String title,boolean bold) {
        // A null or empty title leaves the title view unchanged, keeping whatever visibility the
        // layout gave it.
        if (titleView != null && title != null && !title.isEmpty()) {
            titleView.setText(title);
            // This only ever switches bold on; passing false never un-bolds a title made bold
            // earlier.
            if (bold) {
                DisplayUtil.setBold(titleView,bold);
            }
            titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }
    public VipFeatureDialog setContent(String content) {
        // Follows the same rule as the title: null or empty content is ignored.
        if (contentView != null && content != null && !content.isEmpty()) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
        return this;
    }
    public VipFeatureDialog setBtn1(String text, View.OnClickListener clickListener) {
        // Without a listener, the button text is not set either.
        if (clickListener == null || btn1 == null) {
            return this;
        }
        btn1.setText(text);
        btn1.setOnClickListener(clickListener);
        return this;
    }
    public VipFeatureDialog setBtn2(String text, View.OnClickListener clickListener, boolean visible) {
        // With no listener, btn2 stays hidden as inflated and btn1 gets a 32dp bottom margin instead, for
        // example 64px at density 2.0. The visible flag is then ignored.
        if (clickListener == null || btn2 == null) {
            if (btn1 != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn1.getLayoutParams();
                params.bottomMargin = (int) (32 * activity.getResources().getDisplayMetrics().density);
                btn1.setLayoutParams(params);
            }
            return this;
        }
        // When visible is false, the text and listener are ignored and the button is removed from
        // the layout.
        if(visible) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(text);
            btn2.setOnClickListener(clickListener);
        } else {
            btn2.setVisibility(View.GONE);
        }
        return this;
    }
    public VipFeatureDialog showFeatures() {
        if (recycler == null) {
            return this;
        }
        // Returns early when VipFeatureManager has no selected indexes, leaving the recycler
        // without an adapter.
        if (buildFeatureAdapter()== null) {
            return this;
        }
        // This call builds a second adapter instance, reading the selected indexes and resources
        // again.
        recycler.setAdapter(buildFeatureAdapter());
        // The horizontal layout makes the features scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(layoutManager);
        return this;
    }
    public void show() {
        if (dialog != null&&activity != null) {
            // Skips showing when the activity is destroyed, because its window can no longer host
            // the dialog.
            if (!activity.isDestroyed()) {
                dialog.show();
            }
        }
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            dismiss();
        }
    }
    /**
     * Builds one VipFeatureItem per selected index, in the manager's order, from the icon resource
     * and the resolved title string. It returns null when there are no selected indexes, which
     * showFeatures treats as nothing to show. An empty index list still yields an adapter, with an
     * empty item list.
     */
    private VipFeaturesAdapter buildFeatureAdapter() {
        VipFeaturesAdapter adapter = new VipFeaturesAdapter(activity);
        List<VipFeatureItem> items = new ArrayList<>();
        if (VipFeatureManager.getInstance().getSelectedIndexes() == null) {
            return null;
        }
        for (Integer selectedIndex : VipFeatureManager.getInstance().getSelectedIndexes()) {
            // For example, selected indexes [2, 0] give two items, the first built from the icon
            // and title for index 2.
            items.add(new VipFeatureItem(VipFeatureManager.getInstance().getIconRes(selectedIndex),ResourceUtil.getString(VipFeatureManager.getInstance().getTitleRes(selectedIndex))));
        }
        adapter.setItems(items);
        return adapter;
    }
}
