/*
 * Single-instance holder of the stored Hostinfo row: the first getInstance call opens the shared
 * user database, loads the rows and keeps the first one in memory. On load it fills the cover
 * fields from the photo JSON and feeds the numeric status to WKTVUtils. updateData replaces the
 * held row and saves in a background task.
 */
package com.solradex.wukongtv.data;

import com.solradex.framework.data.GPData;
import com.solradex.framework.data.GPDataManager;
import com.solradex.manager.LibTaskController;
import com.solradex.wukongtv.helper.WKTVUtils;

import java.util.List;

import org.json.JSONObject;

public class HostinfoManager extends GPDataManager {
    private static HostinfoManager mSelf = null;
    private Hostinfo hostInfo;

    private HostinfoManager() {
        super(Hostinfo.class);

        // Same config as the user and room managers, so all three share one database file and one
        // upgrade listener.
        openDbWithConfig(UserDataConfig.getDbConfig());
        super.loadDatas();
        List<GPData> listDatas = getDatas();
        if (listDatas.size() > 0) {
            hostInfo = (Hostinfo) listDatas.get(0);
            String photo = hostInfo.getPhoto();
            try {
                // A null or malformed photo throws here; the catch then leaves cover empty.
                JSONObject jsonObject = new JSONObject(photo);
                if (jsonObject.has("cover")) {
                    hostInfo.setCover(jsonObject.getString("cover"));
                }
                if (jsonObject.has("cover_size")) {
                    hostInfo.setCover_size(jsonObject.getString("cover_size"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Integer.parseInt throws on null or text like "abc"; the catch then leaves the
                // authenticate state as it was.
                WKTVUtils.setAuthenticateState(Integer.parseInt(hostInfo.getStatus()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static HostinfoManager getInstance() {
        if (mSelf == null) {
            mSelf = new HostinfoManager();
        }

        return mSelf;
    }

    public Hostinfo getHostInfo() {
        return hostInfo;
    }

    @Override
    public void updateData(GPData data) {
        //因为只有一条数据，所以先删除以前的数据
        if (hostInfo != null) {
            // Removing the old row first keeps at most one Hostinfo in the list.
            removeData(hostInfo);
        }

        super.updateData(data);
        hostInfo = (Hostinfo) data;

        // hostInfo is already replaced in memory when this task starts, so readers see the new row
        // before it reaches the database.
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
