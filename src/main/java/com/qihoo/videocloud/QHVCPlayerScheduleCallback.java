package com.qihoo.videocloud;

import com.qihoo.livecloud.tools.ScheduleCallBack;
import com.qihoo.livecloud.tools.ServerAddrs;
import com.qihoo.livecloud.utils.PlayerLogger;

/**
 * Schedule callback that applies the resolved address and starts the engine on success.
 */
class QHVCPlayerScheduleCallback implements ScheduleCallBack {
    final QHVCPlayer player;

    QHVCPlayerScheduleCallback(QHVCPlayer player) {
        this.player = player;
    }

    @Override
    public void scheduleState(int statusCode, int errorCode, String playUrl, ServerAddrs serverAddrs) {
        PlayerLogger.i("QHVCPlayer", player.mObjTag, "enent=" + statusCode + " sid=" + playUrl + " serverAddress: " + (serverAddrs != null ? serverAddrs.toString() : " null"));
        // Status 4 with addresses stores the protocol, URL and HEVC flag before the engine start
        // check. That check reads them.
        if (statusCode == 4 && serverAddrs != null) {
            PlayerLogger.d("QHVCPlayer", serverAddrs.toString());
            player.mReturnProto = serverAddrs.getProto();
            player.mPlayUrl = serverAddrs.getMainAddr();
            player.mIsHevc = serverAddrs.getIsH265();
            player.setCurState(2);
            player.mPreStartStatus.isScheduleSuc = true;
            if (player.mFailedHevcplayback) {
                player.checkIfStartNativeEngine("scheduleSucCallback_FailedHevcplayback");
            } else {
                player.checkIfStartNativeEngine("scheduleSucCallback");
            }
        } else if (statusCode == 5) {
            player.setCurState(-1);
            player.sendMsg(106, 1001, 10002);
        }
    }
}
