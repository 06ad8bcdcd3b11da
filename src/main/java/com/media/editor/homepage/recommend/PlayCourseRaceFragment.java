package com.media.editor.homepage.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.homepage.adapter.PlayCourseTabPagerAdapter;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.widget.WebViewActivity;

import java.util.Arrays;

/**
 * A video contest ("race") from the course list: its title, description and closing date, links
 * to the rules and prizes, a button to take part (opens the editor), and two tabs — the entries'
 * ranking and the contest details.
 */
public class PlayCourseRaceFragment extends Fragment {
    private static final String ARG_BEAN = "bean";

    private PlayCourseBean.ListBean bean;
    private MainEditFragment editorListener;

    public static PlayCourseRaceFragment newInstance(PlayCourseBean.ListBean bean) {
        PlayCourseRaceFragment fragment = new PlayCourseRaceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    /** The edit home page that opened the contest (kept for the editor hand-over). */
    public void setEditorListener(MainEditFragment listener) {
        this.editorListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bean = (PlayCourseBean.ListBean) getArguments().getSerializable(ARG_BEAN);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play_course_race, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivRaceBack).setOnClickListener(v -> BaseFragment.popFragment(this));
        TextView title = view.findViewById(R.id.tvRaceTitle);
        TextView endDate = view.findViewById(R.id.tvRaceEndDate);
        if (bean != null) {
            title.setText(bean.getName());
            endDate.setText(TextUtils.isEmpty(bean.enddate) ? "" : ResourceUtil.getString(R.string.race_end_date) + bean.enddate);
        }
        view.findViewById(R.id.tvRaceJoin).setOnClickListener(v -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onCenterAddEdit();
            }
        });
        ViewPager pager = view.findViewById(R.id.vpRace);
        TabLayout tabs = view.findViewById(R.id.tlRace);
        PlayCourseTabPagerAdapter adapter = new PlayCourseTabPagerAdapter(getChildFragmentManager(),
                Arrays.asList(ResourceUtil.getString(R.string.race_ranking), ResourceUtil.getString(R.string.race_details)));
        adapter.setRecommendProvider(this);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
    }

    /** Tab 0: the entries ranked by popularity. */
    public Fragment createRankFragment() {
        return RaceRankFragment.newInstance(bean == null ? "" : bean.getId());
    }

    /** Tab 1: description and the rules and prizes links. */
    public Fragment createRankingHelper() {
        return RaceDetailsFragment.newInstance(bean);
    }

    /** Opens a contest link in the in-app web view. */
    static void openLink(Fragment from, String url) {
        if (from.getActivity() == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(from.getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }
}
