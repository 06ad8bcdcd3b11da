package com.media.editor.homepage.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.material.bean.PlayCourseBean;

/**
 * A contest's description with links to its rules and prizes pages.
 */
public class RaceDetailsFragment extends Fragment {
    private static final String ARG_BEAN = "bean";

    public static RaceDetailsFragment newInstance(PlayCourseBean.ListBean bean) {
        RaceDetailsFragment fragment = new RaceDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_race_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlayCourseBean.ListBean bean = getArguments() == null ? null
                : (PlayCourseBean.ListBean) getArguments().getSerializable(ARG_BEAN);
        TextView profile = view.findViewById(R.id.tvRaceProfile);
        View rules = view.findViewById(R.id.tvRaceRules);
        View prizes = view.findViewById(R.id.tvRacePrizes);
        if (bean == null) return;
        profile.setText(bean.profile == null ? "" : bean.profile);
        rules.setVisibility(TextUtils.isEmpty(bean.ruleurl) ? View.GONE : View.VISIBLE);
        prizes.setVisibility(TextUtils.isEmpty(bean.prizeurl) ? View.GONE : View.VISIBLE);
        rules.setOnClickListener(v -> PlayCourseRaceFragment.openLink(this, bean.ruleurl));
        prizes.setOnClickListener(v -> PlayCourseRaceFragment.openLink(this, bean.prizeurl));
    }
}
