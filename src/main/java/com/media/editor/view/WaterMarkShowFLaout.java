package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.media.editor.fragment.EditFragment;

/**
 * 预览画面上的水印层（R.id.WaterMarkShowFLaout_xml，海外版）。点一下水印打开编辑页的去水印对话框
 * （EditFragment.showWidgetDialog），去水印的条件由对话框负责。
 */
public class WaterMarkShowFLaout extends FrameLayout implements View.OnClickListener {
    private EditFragment fragmentEdit;

    public WaterMarkShowFLaout(Context context) {
        super(context);
    }

    public WaterMarkShowFLaout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkShowFLaout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void set_Fragment_Edit(EditFragment fragment) {
        this.fragmentEdit = fragment;
        setOnClickListener(fragment == null ? null : this);
    }

    @Override
    public void onClick(View v) {
        if (fragmentEdit != null) {
            fragmentEdit.showWidgetDialog();
        }
    }
}
