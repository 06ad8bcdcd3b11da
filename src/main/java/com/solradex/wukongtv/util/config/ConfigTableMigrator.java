/*
 * Rebuilds the WKTVConfig table on a database upgrade by reading every row, dropping the table,
 * then saving each row back one at a time.
 */
package com.solradex.wukongtv.util.config;

import com.solradex.manager.LibDbManager;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 
 * @ClassName: ConfigTableMigrator  
 * @Description: 处理数据表删除的监听实例
 *
 */
class ConfigTableMigrator implements LibDbManager.DbUpdateListener {

	final WKTVConfigManager store;

	ConfigTableMigrator(WKTVConfigManager manager) {
		this.store = manager;
	}

	@Override
	public void update(DbManager db, int oldVersion, int newVersion) {
		try {
			// Rows are read before the drop so that they survive it; if this read fails, nothing
			// is dropped.
			List<WKTVConfig> configs = db.findAll(WKTVConfig.class);

			try {
				db.dropTable(WKTVConfig.class);
			} catch (DbException e) {
				// A failed drop is only logged, and the saved rows are still written.
				e.printStackTrace();
			}

			if (configs == null || configs.size() == 0) {
				return;
			}
			for (WKTVConfig config : configs) {
				try {
					db.save(config);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
