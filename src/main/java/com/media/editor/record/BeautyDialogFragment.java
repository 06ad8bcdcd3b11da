/*
 * Shows a two-tab beauty panel, soft and big-eye, where both tabs share one horizontal list of
 * levels and each tab keeps its own chosen level in softIndex or bigEyeIndex. getInstance hands
 * out one shared instance, and onDestroy clears it. initViews wires the tabs, the list and a
 * dismiss listener. A tap on a list item goes through BeautyTabClickListener, which stores the
 * index for the selected tab and may apply effect params. Every dismissal calls confirmSelection,
 * which reports both indexes to the cancel listener.
 */
package com.media.editor.record;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.qihoo.recorder.business.CameraEffectView;
import com.qihoo.vision.QhActionApi;

public class BeautyDialogFragment extends RecordPanelFragment {

    /**
     * Gets the final soft and big-eye indexes when the panel closes; confirmSelection ignores the
     * boolean it returns.
     */
    public interface BeautyCancelListener {
        boolean onBeautyCancel(int softIndex, int bigEyeIndex);
    }

    /**
     * Shared across calls to getInstance; it is static so that it survives between openings and is
     * reset only by onDestroy.
     */
    protected static RecordPanelFragment instance;
    private BeautyCancelListener cancelListener;
    protected RecyclerView beautyList;
    protected FragmentManager fragmentManager;
    protected BeautyAdapter beautyAdapter;
    protected LinearLayoutManager layoutManager;
    protected TextView softTab;
    private View softPanel;
    protected TextView bigEyeTab;
    private View bigEyePanel;

    CameraEffectView effectView;
    QhActionApi actionApi;
    /**
     * Positions in the level list for each tab, starting at 0; BeautyInfoManager.createBeautyParam
     * reads them as list indexes or as built-in steps 0 to 5.
     */
    int softIndex = 0;
    int bigEyeIndex = 0;

    /**
     * Creates the fragment on the first call, or after onDestroy has cleared it; isNewInstance is
     * true only on the call that created it and false on each reuse.
     */
    public static BeautyDialogFragment getInstance() {
        if (instance == null) {
            instance = new BeautyDialogFragment();
            instance.isNewInstance = true;
        } else {
            instance.isNewInstance = false;
        }
        return (BeautyDialogFragment) instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.record_beauty_dialog;
    }

    public void setOnBeautyCancleListener(BeautyCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Seeds both indexes so that selectTab highlights the matching item when the views are built.
     */
    public void setIndexes(int beauty, int reshape){
        softIndex = beauty;
        bigEyeIndex = reshape;
    }

    public void setActionApi(QhActionApi actionApi){
        this.actionApi = actionApi;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        animEnabled = true;
        dismissOnTouchOutside = true;
        // Both flags are assigned before super.onViewCreated runs, so they are already set while
        // the superclass method executes.
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    /**
     * Keeps exactly one tab selected and one panel visible, and moves the list highlight to the
     * index stored for that tab. For example, with soft at 3 and big-eye at 1, switching tabs
     * highlights item 3 or item 1. BeautyTabClickListener reads softTab.isSelected to decide which
     * index to write.
     */
    final void selectTab(boolean soft){
        softTab.setSelected(soft);
        bigEyeTab.setSelected(!soft);
        softPanel.setVisibility(soft ? View.VISIBLE : View.GONE);
        bigEyePanel.setVisibility(soft ? View.GONE : View.VISIBLE);
        beautyAdapter.setSelectedIndex(soft ? softIndex : bigEyeIndex);
    }

    /**
     * Created together with the fragment but used only as the adapter's item click handler, so it
     * reads views only after initViews has run.
     */
    protected View.OnClickListener tabClickListener = new BeautyTabClickListener(this);

    /**
     * Every view and the adapter must be assigned before selectTab(true) at the end, because
     * selectTab touches both panels, both tabs and beautyAdapter.
     */
    protected void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RelativeLayout rootbeauty = view.findViewById(R.id.rootbeauty);
        if (rootbeauty != null) {
            rootbeauty.setOnClickListener(new BeautyRootClickListener(this));
        }
        setOnDismissListener(new BeautyDismissListener(this));
        softPanel = view.findViewById(R.id.vlSoft);
        bigEyePanel = view.findViewById(R.id.vlBigEye);
        softTab = view.findViewById(R.id.beautySoft);
        softTab.setOnClickListener(new BeautySoftClickListener(this));
        bigEyeTab = view.findViewById(R.id.beautyBigEye);
        bigEyeTab.setOnClickListener(new BeautyBigEyeClickListener(this));
        beautyList = view.findViewById(R.id.rvBeauty);
        beautyAdapter = new BeautyAdapter(beautyList.getContext());
        beautyList.setAdapter(beautyAdapter);
        layoutManager = new LinearLayoutManager(beautyList.getContext());
        beautyList.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        beautyAdapter.setOnClick(tabClickListener);
        beautyAdapter.attachLayoutManager(layoutManager);
        // Always opens on the soft tab, whichever tab was showing before; the stored indexes are
        // kept.
        selectTab(true);
    }

    /**
     * Adds the fragment into flContainer rather than showing a dialog window.
     * commitAllowingStateLoss lets the commit run after the host has saved its state, but the
     * addition is not kept if that state is restored.
     */
    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.add(R.id.flContainer, this);
        transaction.commitAllowingStateLoss();
    }

    public void setEffectView(CameraEffectView effectView) {
        this.effectView = effectView;
    }

    /**
     * Hides the panel first, then reports the current indexes. The cancel listener must be set
     * before any dismissal, because it is called without a check.
     */
    public void confirmSelection(){
        this.dismissPanel();
        cancelListener.onBeautyCancel(softIndex, bigEyeIndex);
    }

    @Override
    public void onDestroy() {
        // Clears the shared reference so that the next getInstance builds a fresh fragment instead
        // of returning a destroyed one.
        instance = null;
        super.onDestroy();
    }
}
