package com.media.editor.helper;

import android.content.Context;

import com.qihoo.render.common.mt.MTUtils;

/**
 * The install channel, read once from the APK's META-INF/channel_<id> entry (MTUtils) and kept.
 */
public class ChannelHelper {

    private static String sChannel;

    public static String getChannel(Context context) {
        if (sChannel == null && context != null) {
            sChannel = MTUtils.getChannelId(context);
        }
        return sChannel == null ? "" : sChannel;
    }
}
