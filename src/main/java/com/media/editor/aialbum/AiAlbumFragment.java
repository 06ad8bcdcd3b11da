/*
 * Shows the AI albums in a three-column grid and reports item taps and back presses. onViewCreated
 * binds the back button and builds the adapter, filling a list with the manager's albums plus one
 * extra default AiAlbum at the end. RefreshTask later rebuilds that same list on the main thread
 * when refreshAlbums is called. Taps on grid items go through AlbumItemClickAdapter to the
 * listener set here. Statistics events are sent only when the app is not in overseas mode, and any
 * failure while sending them is caught and printed.
 */
package com.media.editor.aialbum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * AI 相册主界面，展示相册列表并处理用户交互。
 */
public class AiAlbumFragment extends BaseFragment implements View.OnClickListener, BackPressListener {

    private ImageView backButton;
    private RecyclerView thumbRecycler;
    /**
     * Package-private so RefreshTask can rebuild it in place; setData is given this same list
     * object.
     */
    List<AiAlbum> albums;
    AlbumAdapter adapter;
    /**
     * Bound to the main looper, so refreshAlbums may be called from any thread while the list and
     * adapter are only touched on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read by AlbumItemClickAdapter; may stay null, in which case taps only log statistics.
     */
    OnAlbumClickListener listener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_album, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupRecycler();
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        thumbRecycler = view.findViewById(R.id.ai_thumb_recycler);
    }

    private void setupRecycler() {
        // The adapter and albums are created here, so refreshAlbums must not run before
        // onViewCreated, because RefreshTask uses both.
        adapter = new AlbumAdapter(getContext()).setOnItemClickListener(new AlbumItemClickAdapter(this));
        albums = new ArrayList<>();
        albums.clear();
        List<AiAlbum> initList = AiAlbumManager.getInstance().getAlbums();
        albums.addAll(initList);
        // One default AiAlbum is always appended after the manager's albums; RefreshTask appends
        // the same entry, so both places must change together.
        albums.add(new AiAlbum());
        adapter.setData(albums);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        thumbRecycler.setLayoutManager(layoutManager);
        thumbRecycler.setAdapter(adapter);
    }

    /**
     * 刷新相册数据并更新界面。
     *
     * @param newDataset true 时重新加载相册列表，false 时仅通知适配器刷新
     */
    public void refreshAlbums(boolean newDataset) {
        // Posted rather than run directly, so the work runs later on the main thread even when the
        // caller is already on it.
        handler.post(new RefreshTask(this, newDataset));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            // Runs after the back action; a failing statistics call is printed and never breaks
            // the click.
            try {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(getContext(), "qhme_aialbum_tpye_back_click");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(getContext(), "qhme_aialbum_tpye_back_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false after doing nothing but logging the event.
        return false;
    }

    /**
     * Sets the callback triggered when an album item is clicked.
     */
    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(List<MediaBean> list, String title);
    }
}
