package com.qihoo.livecloud.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.videocloud.view.QHVCTextureView;

/**
 * The player view of the live-cloud SDK as layouts name it: a QHVCTextureView the player
 * (QHVCPlayer.setDisplay) renders into; stopRender before the player is stopped and released.
 */
public class LiveCloudPlayView extends QHVCTextureView {

    public LiveCloudPlayView(Context context) {
        super(context);
    }

    public LiveCloudPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
