/*
 * Runnable that persists the config by calling saveDatas on the owner of the given
 * ConfigNetworkMessage.
 */
package com.solradex.wukongtv.util.config;

/**
 * 
 * @ClassName: SaveConfigTask  
 * @Description: 异步执行保存配置任务
 *
 */
class SaveConfigTask implements Runnable {
	final ConfigNetworkMessage fetcher;
	
	SaveConfigTask(ConfigNetworkMessage message) {
		this.fetcher = message;
	}
	
	@Override
	public void run() {
		this.fetcher.owner.saveDatas();
	}

}
