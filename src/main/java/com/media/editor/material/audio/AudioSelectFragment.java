/*
 * Base picker for adding music to a timeline. It shows either online categories, fetched from
 * getRequestUrl into tabbed pages, or a list of audio files found on the device when the layout is
 * R.layout.music. Subclasses supply the layouts, view ids, the request URL, the bean lookup and
 * the content reset. The choice bar is wired to AudioConfirmListener, which reads defaultStartTime
 * and choiceBarListener and calls findAudioBean and onConfirmSelected. The fragment stays
 * registered on the event bus from onCreate to onDestroy, and reset or selection events clear the
 * local list's selection.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.music.MusicPagerAdapter;
import com.media.editor.scan.ScanAudioHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AudioSelectFragment extends Fragment {
    private static final String TAG = "FragmentAudio";

    /**
     * Offset handed to findAudioBean when the parent is not an EditFragment; set through
     * setDefaultStartTime.
     */
    long defaultStartTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both preview players so audio doesn't keep playing after the picker is gone.
        AudioPlayerManager.getInstance().release();
        AudioPlayHelper.getInstance().stop();

        EventBusHelper.unregister(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        netErrorView = view.findViewById(R.id.rlNetError);
        viewPager = (ViewPager) view.findViewById(getViewPagerId());
        tabLayout = (TabLayout) view.findViewById(getTabLayoutId());

        loadCategories();

        ChoiceBarView choiceBarView = new ChoiceBarView(view);
        choiceBarView.setChoiceListener(new AudioConfirmListener(this));

        audioList = view.findViewById(R.id.audio_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        audioList.setLayoutManager(layoutManager);
        audioList.setHasFixedSize(true);

        // The local list is built from whatever audio ScanAudioHelper has already collected.
        audioAdapter = new LocalAudioAdapter(getContext(), ScanAudioHelper.getInstance().getAudioList());
        audioList.setAdapter(audioAdapter);
        // The layout decides which half is visible at start: the music layout shows only the local
        // list, and any other layout shows the category tabs.
        if (getLayoutId() == R.layout.music) {
            showAudioList();

        } else {
            showViewPagerTabs();

        }

        bottomGroup = (RadioGroup) view.findViewById(R.id.v_audio_bottom_button);
        bottomGroup.setOnCheckedChangeListener(new BottomGroupListener(this));

        onlineButton = (RadioButton) view.findViewById(R.id.rb_audio_btn_online);
        // The online button starts out checked, matching the tabs shown for non-music layouts.
        onlineButton.setChecked(true);
        onlineButton.setOnClickListener(new OnlineClickListener(this));

        localButton = (RadioButton) view.findViewById(R.id.rb_audio_btn_local);
        localButton.setOnClickListener(new LocalClickListener(this));

    }

    /**
     * Stops and releases the preview players, and posts the reset event, which this fragment also
     * receives so its own selection is cleared. resetContent runs last so subclasses see the
     * players already stopped.
     */
    public void onConfirmSelected() {
        AudioPlayHelper.getInstance().stop();
        AudioPlayerManager.getInstance().release();
        EventBusHelper.post(new EventbusEvents.AudioResetEvent());
        resetContent();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AudioResetEvent event) {
        audioAdapter.resetSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.AudioSelectedEvent event) {
        // Clears the local selection only when something is selected and another id was picked.
        // For example, selected "a1" and event "b2" clears it, while an empty selection or the
        // same id leaves it.
        if (!TextUtils.isEmpty(audioAdapter.getSelectedId()) && !audioAdapter.getSelectedId().equals(event.audioId)) {
            audioAdapter.resetSelection();
        }
    }

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RecyclerView audioList;
    View netErrorView;
    private RadioGroup bottomGroup;

    RadioButton localButton;
    RadioButton onlineButton;

    private LocalAudioAdapter audioAdapter;
    /**
     * Optional outside listener for the choice bar; AudioConfirmListener skips it when null.
     */
    ChoiceBarListener choiceBarListener;

    final void showViewPagerTabs() {
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        audioList.setVisibility(View.GONE);
    }

    final void showAudioList() {
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        audioList.setVisibility(View.VISIBLE);

    }

    public abstract int getLayoutId();

    public abstract BaseAudioBean findAudioBean(long playOffset);

    public abstract int getViewPagerId();

    public abstract int getTabLayoutId();

    public abstract String getRequestUrl();

    public abstract void onTabSelected();

    final void loadCategories() {
        BaseHttp.getGenreList(getRequestUrl(), new CategoriesCallback(this));
    }

    final void bindNetErrorRetry() {
        // Does nothing if the layout has no rlNetError view.
        View errorView = netErrorView;

        if (errorView == null) {
            return;
        }
        errorView.setOnClickListener(new NetErrorRetryListener(this));

    }

    void setupCategories(List<BaseAudioBean.CategoryBean> categories) {

        // A null result leaves the pager without an adapter; null entries are left out of the
        // title list.
        if (categories == null) {
            return;
        }

        List<String> categoryTitles = new ArrayList<>();

        for (BaseAudioBean.CategoryBean category : categories) {
            if (category == null) {
                continue;
            }
            categoryTitles.add(category.title);
        }
        MusicPagerAdapter adapter = new MusicPagerAdapter(getChildFragmentManager(), categoryTitles, categories);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode lets any number of category tabs fit without shrinking.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    public void setOnChoiceBarClick(ChoiceBarListener listener) {
        this.choiceBarListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Refreshes the local list each time the picker is paused.
        if (audioAdapter != null) {
            audioAdapter.refresh();
        }
    }

    public void setDefaultStartTime(long defaultStartTime) {
        this.defaultStartTime = defaultStartTime;
    }

    /**
     * 音乐的确定和取消
     */
    public interface ChoiceBarListener {

        void onConfirm();

        void onCancel();
    }

    /**
     * Called at the end of onConfirmSelected, after playback has been stopped and the reset event
     * posted.
     */
    public abstract void resetContent();

}
