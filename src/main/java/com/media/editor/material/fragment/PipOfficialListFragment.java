/*
 * Fragment showing the official material list. onViewCreated binds the RecyclerView to an adapter
 * over the shared items list, routes the failure button and pull-to-refresh to resetList,
 * registers itself as the load helper's data callback and schedules the first fetch 500 ms later.
 * Results come back through onListLoaded, which applies them on the UI thread via
 * ApplyListRunnable, and onLoadFailed, which updates the failure view via
 * ShowFragmentErrorRunnable. The context field tracks attachment so loaded lists arriving after
 * detach are dropped.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.material.adpter.PIPOfficalListItemsAdapter;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.callback.MaterialDataCallback;
import com.media.editor.material.helper.FailViewHolder;
import com.media.editor.material.helper.PIPMaterialOfficalListHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

public class PipOfficialListFragment extends Fragment implements MaterialDataCallback {
   /**
    * Set in onAttach and cleared in onDetach; onListLoaded uses it as its attachment check.
    */
   private Context context;
   ProgressBar progressBar;
   FailViewHolder stateView;
   private RecyclerView recyclerView;
   PIPOfficalListItemsAdapter adapter;
   /**
    * The adapter holds this same list instance, so ApplyListRunnable and resetList change it in
    * place and then notify the adapter instead of handing it a new list.
    */
   ArrayList<DecorateClassifyBean> items = new ArrayList();
   PIPMaterialOfficalListHelper loadHelper;
   private RefreshHelper refreshHelper;

   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }

   public void onDetach() {
      super.onDetach();
      this.context = null;
   }

   @Nullable
   public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
      View root = layoutInflater.inflate(R.layout.fragment_pip_official_list, viewGroup, false);
      // The root consumes all touches so taps do not fall through to the views behind this
      // fragment.
      root.setOnTouchListener(new FragmentConsumeTouchListener(this));
      return root;
   }

   public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
      super.onViewCreated(view, bundle);
      this.stateView = new FailViewHolder(view);
      this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
      this.recyclerView.setNestedScrollingEnabled(false);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MediaApplication.getAppContext());
      this.recyclerView.setLayoutManager(linearLayoutManager);
      this.adapter = new PIPOfficalListItemsAdapter(this.items);
      this.recyclerView.setAdapter(this.adapter);
      this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
      // The failure button and pull-to-refresh both end up in resetList.
      this.stateView.getButton().setOnClickListener(new ResetClickListener(this));
      this.adapter.setOnItemClickListener(new OfficialItemClickListener(this));
      this.refreshHelper = new RefreshHelper(getContext(), (RefreshLayout) view.findViewById(R.id.refreshLayout));
      this.refreshHelper.setListener(new ListRefreshCallback(this));
      this.loadHelper = new PIPMaterialOfficalListHelper(this);
      // The helper reports back through onListLoaded and onLoadFailed, both of which post their UI
      // work to the UI thread.
      this.loadHelper.setListener((MaterialDataCallback) this);
      // The first fetch is delayed 500 ms through LoadDelayedRunnable rather than started here.
      ThreadUtils2.postDelayed(new LoadDelayedRunnable(this), 500L);
   }

   /**
    * Clears the shown rows, hides the failure layout and starts a new fetch. It needs
    * onViewCreated to have run, since stateView and loadHelper are used without checks; only the
    * adapter is null-checked.
    */
   final void resetList() {
      this.items.clear();
      PIPOfficalListItemsAdapter pIPOfficalListItemsAdapter = this.adapter;
      if (pIPOfficalListItemsAdapter != null) {
         pIPOfficalListItemsAdapter.notifyDataSetChanged();
      }
      this.stateView.getFailLayout().setVisibility(View.GONE);
      this.loadHelper.fetchOfficalList(this.progressBar);
   }

   @Override
   public void onListLoaded(List<DecorateClassifyBean> list) {
      // A list arriving after detach, with no activity, or as null is dropped and the current rows
      // stay; otherwise ApplyListRunnable replaces them on the UI thread.
      if (this.context != null && list != null && getActivity() != null) {
         getActivity().runOnUiThread(new ApplyListRunnable(this, list));
      }
   }

   @Override
   public void onLoadFailed(int code, String msg) {
      // Which failure text, if any, is shown is decided by ShowFragmentErrorRunnable from code and
      // msg.
      ThreadUtils2.runOnUiThread(new ShowFragmentErrorRunnable(this, code, msg));
   }

   public void onDestroy() {
      super.onDestroy();
   }
}
