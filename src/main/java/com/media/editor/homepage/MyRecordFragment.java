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
import com.media.editor.base.BaseFragment;
import com.media.editor.mainedit.ProjectChangeListener;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.record.RecordItem;
import com.media.editor.util.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's recordings (page 1 of the draft pages). A tap plays the recording.
 */
public class MyRecordFragment extends Fragment implements ProjectChangeListener {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private final DraftListAdapter adapter = new DraftListAdapter();
    private final List<RecordItem> items = new ArrayList<>();

    public static MyRecordFragment newInstance() {
        return new MyRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        adapter.setOnRowClickListener(this::play);
        reload();
    }

    @Override
    public void onChanged() {
        if (isAdded()) reload();
    }

    private static String pathOf(RecordItem item) {
        if (item.finalPath != null && new File(item.finalPath).exists()) return item.finalPath;
        if (item.outputPath != null && new File(item.outputPath).exists()) return item.outputPath;
        if (item.videoPath != null) return item.videoPath;
        return item.path;
    }

    private void reload() {
        items.clear();
        List<RecordItem> all = ProjectManager.getInstance().getRecordItems();
        if (all != null) items.addAll(all);
        List<DraftListAdapter.Row> rows = new ArrayList<>();
        for (RecordItem item : items) {
            String cover = item.thumbPath != null ? item.thumbPath : item.thumbnailPath;
            String info = TimeFormatUtils.formatClockMinSec(item.duration);
            if (item.createTime > 0) info += "  " + DateFormat.format("yyyy-MM-dd", item.createTime);
            rows.add(new DraftListAdapter.Row(cover, item.displayName, info));
        }
        adapter.setRows(rows);
        if (emptyView != null) emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void play(int position) {
        if (position < 0 || position >= items.size() || getActivity() == null) return;
        String path = pathOf(items.get(position));
        if (path != null) BaseFragment.openVideo(getActivity(), path);
    }
}
