package com.qihoo.qme.events;

/**
 * 监听器接口
 *
 */
public interface Listener {

	/**
	 * 事件回调函数
	 *
	 * @param event 事件名称
	 * @param target 订阅着(事件发起者)
	 * @param param1 参数1
	 * @param param2 参数2
	 */
    public void onEvent(String event,Object target,Object param1,Object param2);
}
