/*
 * Keeps an in-memory list of live records and a trash list of removed ones, and syncs both with a
 * LibDbManager obtained from LibDb. Removing a record moves it to the trash. saveDatas deletes
 * trashed rows and saves live ones through the subclass's encryptor. loadDatas clears both lists
 * and refills the live list from the table through decryptor. Until a database is opened, saving,
 * loading and dropping do nothing. As a GPBroadCastFrame it also holds the receivers passed to the
 * constructor.
 */
package com.solradex.framework.data;

import com.engine.logger.EngineLogger;
import com.solradex.framework.broadcast.GPBroadCast;
import com.solradex.framework.broadcast.GPBroadCastFrame;
import com.solradex.manager.LibDb;
import com.solradex.manager.LibDbManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GPDataManager extends GPBroadCastFrame {

    /** 支持DbManager的数据类型 */
    private Class<? extends GPData> dataType;

    /**
     * dataType names the table that loadDatas reads and dropTable drops; each receiver given here
     * is added to the broadcast list.
     */
    public GPDataManager(Class<? extends GPData> dataType, GPBroadCast... broadcasters) {
        this.dataType = dataType;
        this.datas = Collections.synchronizedList(new ArrayList<GPData>());
        this.trushes = Collections.synchronizedList(new ArrayList<GPData>());
        for (GPBroadCast broadcaster : broadcasters) {
            addBroadCast(broadcaster);
        }
    }

    private LibDbManager db;

    /**
     * Wraps the path string in a File as-is, and replaces any manager opened earlier.
     */
    public synchronized void openDbWithFilePath(String path, String fileName) {
        File dir = new File(path);
        LibDbManager.DbConfig config = new LibDbManager.DbConfig();
        config.setDbDir(dir);
        config.setDbName(fileName);
        db = LibDb.getLibDbManager(config);
    }

    /**
     * A null config keeps the current db and only logs.
     */
    public synchronized void openDbWithConfig(LibDbManager.DbConfig config) {
        if (config != null) {
            db = LibDb.getLibDbManager(config);
        } else {
            EngineLogger.d("LiveFramework", "config is null, openDb failed!");
        }
    }

    /**
     * data加入或者更新
     * <p>
     * 此方法的调用将使此data在trush里面清除、在data中加入
     * </p>
     * 
     * @param data
     */
    public synchronized void updateData(GPData data) {
        // Membership is tested with contains, that is by equals. Re-adding a trashed record takes
        // it out of the trash so saveDatas won't delete it, and a record equal to a live one is
        // not added twice.
        if (isInTrush(data)) {
            trushes.remove(data);
        }
        if (!isInData(data)) {
            datas.add(data);
        }
    }

    /**
     * 待删除数据
     */
    private List<GPData> trushes;

    /**
     * 数据仓库
     */
    private List<GPData> datas;

    public boolean isInTrush(GPData data) {
        return trushes.contains(data);
    }

    public boolean isInData(GPData data) {
        return datas.contains(data);
    }

    public synchronized void removeData(GPData data) {
        // Only a record that was actually live goes to the trash; removing an unknown record
        // changes nothing.
        if (datas.remove(data)) {
            trushes.add(data);
        }
    }

    /**
     * Positions outside 0..size-1, including negatives, are ignored; the record is looked up by
     * position, then removed by equality.
     */
    public synchronized void removeData(int pos) {
        if (pos > -1 && pos < datas.size()) {
            GPData data = datas.get(pos);
            if (datas.remove(data)) {
                trushes.add(data);
            }
        }
    }

    /**
     * With isShutDown false, every live record is trashed so the next saveDatas deletes them all
     * from the db. With true, the trash is emptied as well, so nothing is deleted and both lists
     * end up empty.
     */
    public synchronized void removeAllData(boolean isShutDown) {
        if (!isShutDown) {
            trushes.addAll(datas);
        } else {
            trushes.clear();
        }
        datas.clear();
    }

    public synchronized int getDataCount() {
        return datas.size();
    }

    public synchronized GPData getData(int pos) {
        if (pos > -1 && pos < datas.size()) {
            return datas.get(pos);
        }
        return null;
    }

    public synchronized int getTrushCount() {
        return trushes.size();
    }

    public synchronized GPData getTrush(int pos) {
        if (pos > -1 && pos < trushes.size()) {
            return trushes.get(pos);
        }
        return null;
    }

    /**
     * Returns the field itself, so changes made by callers skip the trash bookkeeping.
     */
    public synchronized List<GPData> getDatas() {
        return datas;
    }

    /**
     * The trash is not emptied after saving, so later saves repeat the same deletes until
     * loadDatas or removeAllData(true) clears it.
     */
    public synchronized void saveDatas() {
        if (db != null) {
            for (GPData trush : trushes) {
                db.delete(trush);
            }
            for (GPData data : datas) {
                // The row saved is whatever encryptor returns; the list entry itself is not
                // replaced.
                db.saveOrUpdate(encryptor(data));
            }
        }
    }

    public synchronized void dropTable() {
        if (dataType != null && db != null) {
            db.dropTable(dataType);
        }
    }

    /**
     * Both lists are cleared only when a db is open; a null findAll result leaves them empty.
     */
    public synchronized void loadDatas() {
        if (db != null) {
            trushes.clear();
            datas.clear();
            List<? extends GPData> list = db.findAll(dataType);
            if (list != null) {
                for (GPData data : list) {
                    datas.add(decryptor(data));
                }
            }
        }
    }

    /**
     * Larger weights come first: weights 5 and 2 compare as -1, so 5 sorts ahead. Comparing
     * instead of subtracting means extreme weights cannot overflow.
     */
    private Comparator<GPData> bigWeightComparator = new Comparator<GPData>() {

        @Override
        public int compare(GPData lhs, GPData rhs) {
            if (lhs.getDataWeight() == rhs.getDataWeight()) {
                return 0;
            } else {
                return lhs.getDataWeight() < rhs.getDataWeight() ? 1 : -1;
            }
        }
    };

    /**
     * Smaller weights come first; equal weights give 0, and Collections.sort is stable, so equal
     * records keep their current order.
     */
    private Comparator<GPData> smallWeightComparator = new Comparator<GPData>() {

        @Override
        public int compare(GPData lhs, GPData rhs) {
            if (lhs.getDataWeight() == rhs.getDataWeight()) {
                return 0;
            } else {
                return lhs.getDataWeight() > rhs.getDataWeight() ? 1 : -1;
            }
        }
    };

    /**
     * Not declared synchronized, so sorting does not take the manager lock that updateData and the
     * other mutators hold.
     */
    public void sortAsBig() {
        Collections.sort(datas, bigWeightComparator);
    }

    public void sortAsSmall() {
        Collections.sort(datas, smallWeightComparator);
    }

    /**
     * Subclass hooks applied to every record on save and on load; returning the record unchanged
     * stores it as-is.
     */
    public abstract GPData encryptor(GPData record);

    public abstract GPData decryptor(GPData record);
}
