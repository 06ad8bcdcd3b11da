/*
 * Keeps the single stored Roominfo row in memory, loading the first row from the shared user
 * database on the first getInstance call and replacing it on updateData.
 */
package com.solradex.wukongtv.data;

import com.solradex.framework.data.GPData;
import com.solradex.framework.data.GPDataManager;
import com.solradex.manager.LibTaskController;

import java.util.List;

public class RoominfoManager extends GPDataManager {
    private static RoominfoManager mSelf = null;
    private Roominfo roomInfo;

    private RoominfoManager() {
        super(Roominfo.class);

        // Uses the shared config, whose upgrade listener rebuilds the UserData and Hostinfo tables
        // but not this one.
        openDbWithConfig(UserDataConfig.getDbConfig());
        super.loadDatas();
        List<GPData> listDatas = getDatas();
        if (listDatas.size() > 0) {
            roomInfo = (Roominfo) listDatas.get(0);
        }
    }

    public static RoominfoManager getInstance() {
        if (mSelf == null) {
            mSelf = new RoominfoManager();
        }

        return mSelf;
    }

    public Roominfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public void updateData(GPData data) {
        //因为只有一条数据，所以先删除以前的数据
        if (roomInfo != null) {
            // Removing the held row before adding the new one keeps at most one row.
            removeData(roomInfo);
        }

        super.updateData(data);
        roomInfo = (Roominfo) data;

        // The in-memory roomInfo changes at once; the database write happens later in the task.
        LibTaskController.run(new Runnable() {
            @Override
            public void run() {
                saveDatas();
            }
        });
    }

    @Override
    public GPData decryptor(GPData data) {
        return data;
    }

    @Override
    public GPData encryptor(GPData data) {
        return data;
    }
}
