/*
 * Switches the screen between portrait and landscape on each tap of the zoom icon. It requests the
 * opposite of the current orientation and changes the icon to match.
 */
package com.media.editor.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import com.media.editor.R;

//切换横屏和竖屏播放
class ZoomClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final ImageView zoomIcon;

    ZoomClickListener(PlayerActivity activity, ImageView zoomIcon) {
        this.activity = activity;
        this.zoomIcon = zoomIcon;
    }

    @Override
    public void onClick(View view) {
        // The orientation is read from the current configuration on every tap. If it is neither
        // landscape nor portrait, the tap does nothing.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //已经是横屏，变成竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            zoomIcon.setImageResource(R.drawable.player_zoom_in);
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //已经是竖屏，变成横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            zoomIcon.setImageResource(R.drawable.player_zoom_out);
        }
    }
}
