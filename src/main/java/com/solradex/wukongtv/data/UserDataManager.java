/*
 * Single-instance owner of the signed-in UserData row. Construction loads the first stored row,
 * parses its share JSON into ShareInfo objects and attaches the held Hostinfo and Roominfo.
 * updateData swaps in a new user and exitLogin clears all three managers; both change memory first
 * and save in a background task.
 */
package com.solradex.wukongtv.data;

import android.text.TextUtils;

import com.solradex.framework.data.GPData;
import com.solradex.framework.data.GPDataManager;
import com.solradex.manager.LibTaskController;

import java.util.List;

import org.json.JSONObject;

public class UserDataManager extends GPDataManager {
    private static UserDataManager instance = null;

    private UserData mUserData;

    public static String Q;
    public static String T;

    private UserDataManager() {
        super(UserData.class);
        openDbWithConfig(UserDataConfig.getDbConfig());
        super.loadDatas();

        List<GPData> listDatas = getDatas();
        if (listDatas.size() > 0) {
            mUserData = (UserData) listDatas.get(0);
            String share = mUserData.getShare();
            String livingShare = mUserData.getLivintShare();

            // setShareInfo writes into mUserData, so it is called only after mUserData is assigned
            // above.
            setShareInfo(share, false);
            setShareInfo(livingShare, true);
        }

        // Runs even when no user is stored, so both other managers are created here; their rows
        // are attached only when a user was loaded.
        Hostinfo hostinfo = HostinfoManager.getInstance().getHostInfo();
        Roominfo roominfo = RoominfoManager.getInstance().getRoomInfo();
        if (mUserData != null) {
            mUserData.setHostinfo(hostinfo);
            mUserData.setRoominfo(roominfo);
        }
    }

    private void setShareInfo(String json, boolean living) {
        // Empty JSON and parse failures leave the ShareInfo unset, and a missing key leaves that
        // property unset, so {"title":"a"} gives a ShareInfo with only a title.
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);

                ShareInfo shareInfo = new ShareInfo();
                if (jsonObject.has("title")) {
                    shareInfo.setTitle(jsonObject.getString("title"));
                }

                if (jsonObject.has("desc")) {
                    shareInfo.setDesc(jsonObject.getString("desc"));
                }

                if (jsonObject.has("url")) {
                    shareInfo.setUrl(jsonObject.getString("url"));
                }

                if (living) {
                    mUserData.setLivingShareInfo(shareInfo);
                } else {
                    mUserData.setShare(shareInfo);
                }
            } catch (Exception e) {

            }
        }
    }

    public UserData getUserData() {
        return mUserData;
    }

    public UserData getCurrentUser() {
        // Reads the manager's list rather than mUserData: with 3 rows it returns getData(2), the
        // last one, and with none it returns null.
        if(getDataCount() <= 0) {
            return null;
        }
        return (UserData)getData(getDataCount() - 1);
    }

    public synchronized static UserDataManager getInstance() {
        if (instance == null) {
            instance = new UserDataManager();
        }

        return instance;
    }

    @Override
    public void updateData(GPData data) {
        // Clears every row, not just the held one, so the list holds only the new user before the
        // background save.
        removeAllData(false);
        super.updateData(data);
        mUserData = (UserData) data;

        LibTaskController.run(new Runnable() {
            @Override
            public void run() {
                saveDatas();
            }
        });
    }

    public void exitLogin() {
        // Clearing memory first makes getUserData return null at once, while the disk keeps the
        // rows until the task's saves run.
        removeAllData(false);
        HostinfoManager.getInstance().removeAllData(false);
        RoominfoManager.getInstance().removeAllData(false);

        mUserData = null;

        LibTaskController.run(new Runnable() {
            @Override
            public void run() {
                saveDatas();
                HostinfoManager.getInstance().saveDatas();
                RoominfoManager.getInstance().saveDatas();

            }
        });
    }

    public void exitLogin(final exitCallback callback) {
        removeAllData(false);
        HostinfoManager.getInstance().removeAllData(false);
        RoominfoManager.getInstance().removeAllData(false);

        mUserData = null;

        LibTaskController.run(new Runnable() {
            @Override
            public void run() {
                saveDatas();
                HostinfoManager.getInstance().saveDatas();
                RoominfoManager.getInstance().saveDatas();
                // Called inside the task after all three saves, so the cleared state has already
                // been written.
                callback.callback();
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

    public interface exitCallback {
        public void callback();
    }
}
