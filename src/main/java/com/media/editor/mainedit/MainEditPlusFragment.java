package com.media.editor.mainedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.StatisticsHelper;

/**
 * The single home page of the lite (international) build, in place of the four home tabs: the
 * entries to start a project from the media picker or the camera, the help pages and the guide
 * page.
 */
public class MainEditPlusFragment extends BaseFragment_MainEdit {
    public static final String TAG = "Fragment_MainEditPlus";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_edit_plus, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CourseLogger.d("wjw02", "Fragment_MainEditPlus-onViewCreated");
        view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionGuard.isFastClick()) {
                    return;
                }
                MainEditFragment.openEdit(getActivity());
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_creation_edit_click");
                }
            }
        });
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionGuard.isFastClick() || !(getActivity() instanceof MainActivity)) {
                    return;
                }
                ((MainActivity) getActivity()).openCamera();
            }
        });
        view.findViewById(R.id.btn_help).setOnClickListener(new HelpClickListener(this));
        view.findViewById(R.id.btn_guide).setOnClickListener(new HomeGuideClickListener(this));
    }
}
