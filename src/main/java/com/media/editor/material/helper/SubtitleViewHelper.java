/*
 * Builds a subtitle layout from a bean's JSON and background paths and passes it, with its scale,
 * to the registered SubtitleListener. A SubtitleLoadListener posts the layout's size when the
 * builder reports it ready. Two static helpers size a view's parent from its children's margins
 * and sizes.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.color.SubtitleLayoutBuilder;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.video.data.SubtitleSticker;

import common.logger.Logger2;

public class SubtitleViewHelper {
    private final String tag;
    /**
     * Set through setListener; while it is null, loadSubtitle still builds the layout but delivers
     * nothing.
     */
    private SubtitleListener listener;

    public SubtitleViewHelper() {
        super();
        tag = "MultiSubtitleTextViewHelper";
    }

    public void loadSubtitle(Context ctx, final SubtitleBean bean) {
        SubtitleLayoutBuilder builder = new SubtitleLayoutBuilder(ctx, bean.getJsonFilePath(), bean.getBgFilePath(), bean);
        // Registered before createView, so the builder already holds the listener when it builds
        // the layout.
        builder.setOnLayoutReadyListener(new SubtitleLoadListener(this, bean));

        BaseSubtitleRelativeView layout = builder.createView();

        float scale = builder.getScale();

        if (null != listener) {
            // Scale is only checked when a listener exists. NaN, 0 or a negative value becomes 1:
            // -0.5 gives 1, while 0.8 passes unchanged.
            if(Float.isNaN(scale) || scale <= 0)
            scale = 1f;
            listener.subtitleTVSuccess(SubtitleSticker.class.getName(), bean.getBgFilePath(), null, scale, layout, bean);
        }
    }

    public void setListener(SubtitleListener listener) {
        this.listener = listener;
    }

    /**
     * 获取子view的实际布局大小
     */
    public static int[] getChildrenBounds(View parent) {
        // The result is {maxRight, maxBottom}. It stays {0, 0} when the view or its parent is
        // missing.
        int[] wh = new int[2];
        if (parent == null || parent.getParent() == null) {
            return wh;
        }

        int maxW = 0;
        int maxH = 0;

        // Measures the children of the passed view's parent, that is the view and its siblings.
        // The cast requires that parent to be a ViewGroup.
        ViewGroup android_content = (ViewGroup) parent.getParent();
        Logger2.debug("invalidateParentWidth", " childCount : " + ((ViewGroup) parent.getParent()).getChildCount());
        for (int index = 0; index < android_content.getChildCount(); index++) {
            ViewGroup.LayoutParams childParams = android_content.getChildAt(index).getLayoutParams();
            int left = 0;
            int top = 0;
            // Margins are read only from these three param types; any other type counts as margin
            // 0.
            if (childParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childParams;
                left = params.leftMargin;
                top = params.topMargin;
            } else if (childParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childParams;
                left = params.leftMargin;
                top = params.topMargin;
            } else if (childParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childParams;
                left = params.leftMargin;
                top = params.topMargin;
            }

            // Extent is margin plus declared size, so leftMargin 30 with width 100 gives 130.
            // WRAP_CONTENT or MATCH_PARENT widths are negative constants and shrink the sum.
            if (left + childParams.width > maxW) {
                maxW = left + childParams.width;
            }
            if (top + childParams.height > maxH) {
                maxH = top + childParams.height;
            }
        }

        wh[0] = maxW;
        wh[1] = maxH;
        return wh;
    }

    public static void setParentSize(View child, int w, int h) {
        if (child == null) return;
        ViewParent parent = child.getParent();
        if (parent == null) return;
        // Resizes the child's parent, not the child. The parent must be a ViewGroup whose layout
        // params are already set.
        ViewGroup.LayoutParams params = ((ViewGroup) parent).getLayoutParams();
        params.width = w;
        params.height = h;
        ((ViewGroup) parent).setLayoutParams(params);
    }

}
