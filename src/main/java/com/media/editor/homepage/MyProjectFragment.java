package com.media.editor.homepage;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.mainedit.ProjectChangeListener;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.util.TimeFormatUtils;
import com.media.editor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's drafts (page 0 of the draft pages) or the second kind of projects (page 2, when made
 * with newInstance(true)). A tap reopens the draft in the editor.
 */
public class MyProjectFragment extends Fragment implements ProjectChangeListener {

    /** Set when the list may be stale (for example after leaving the discover tab); read on resume. */
    public static boolean sNeedsRefresh = false;
    /**
     * Cleared by editor_context when a draft could not be restored; while false the list does not
     * reopen drafts (the next resume allows it again).
     */
    public static boolean sEnabled = true;

    private static final String ARG_SECOND = "second";

    private boolean second;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private final DraftListAdapter adapter = new DraftListAdapter();
    private final List<MyProjectItem> items = new ArrayList<>();

    public static MyProjectFragment newInstance(boolean second) {
        MyProjectFragment fragment = new MyProjectFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SECOND, second);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        second = getArguments() != null && getArguments().getBoolean(ARG_SECOND, false);
        ProjectManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        ProjectManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_project, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvDrafts);
        emptyView = view.findViewById(R.id.tvDraftsEmpty);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnRowClickListener(this::openDraft);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        sEnabled = true;
        if (sNeedsRefresh) {
            sNeedsRefresh = false;
            reload();
        }
    }

    @Override
    public void onChanged() {
        if (isAdded()) {
            reload();
        }
    }

    private void reload() {
        items.clear();
        List<MyProjectItem> all = ProjectManager.getInstance().getProjectItems(second);
        if (all != null) items.addAll(all);
        List<DraftListAdapter.Row> rows = new ArrayList<>();
        for (MyProjectItem item : items) {
            String info = TimeFormatUtils.formatClockMinSec(item.lDuring);
            if (item.lastTime > 0) {
                info += "  " + DateFormat.format("yyyy-MM-dd", item.lastTime);
            }
            rows.add(new DraftListAdapter.Row(item.thumb, item.name, info));
        }
        adapter.setRows(rows);
        if (emptyView != null) emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDraft(int position) {
        if (position < 0 || position >= items.size() || getActivity() == null) return;
        MyProjectItem item = items.get(position);
        if (item.file == null || !item.file.exists()) {
            ToastUtils.show(getString(R.string.draft_missing));
            reload();
            return;
        }
        if (!sEnabled) {
            ToastUtils.show(getString(R.string.draft_missing));
            return;
        }
        EditFragment editFragment = (EditFragment) FragmentNavigator2.find(EditFragment.class);
        if (editFragment == null) {
            editFragment = new EditFragment();
            editFragment.setOpenType(1);
            editFragment.setContext(getActivity());
            editFragment.setDraftPath(item.file.getAbsolutePath());
        } else {
            editFragment.resetProject();
        }
        FragmentNavigator2.show(editFragment, 0, 0, 0, 0);
    }
}
