package com.qihoo.qme.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件分发器
 *
 */
public class EventDispatcher {
	/**
	 * Maps an event name to its listeners. An event that was never registered has no entry.
	 */
	Map<String,List<Listener>> listeners = new HashMap<String,List<Listener>>();
    private Object target = null;


	/**
	 * 构造函数,设置事件接受者
	 *
	 * @param target 事件接受者
	 */
    public EventDispatcher(Object target)
    {
        this.target = target;
    }
    
	/**
	 * 清除所有事件订阅
	 */
    public void clear()
    {
    	listeners.clear();
    }
    
	/**
	 * 注册特殊事件类型的事件通知
	 *
	 * @param events 事件列表
	 * @param listener 监听函数
	 */
    public void register(String[] events,Listener listener)
    {
    	// Registering adds the listener to each event, keeping earlier subscriptions.
    	for (String event:events)
    	{
    		if (!listeners.containsKey(event))
    		{
    			listeners.put(event,new ArrayList<Listener>());
    		}
    		listeners.get(event).add(listener);
    	}
    }
    
	/**
	 * 注销事件监听器
	 *
	 * @param events 事件列表
	 * @param listener 监听函数
	 */
    public void unregister(String[] events,Listener listener)
    {
    	for (String event:events)
    	{
    		List<Listener> eventListeners = listeners.get(event);
    		// Throws if the event has no entry, or if the listener is absent, because indexOf then
    		// gives -1.
    		eventListeners.remove(eventListeners.indexOf(listener));
    	}
    }
    
	/**
	 * 发送事件(回调所有注册了相应事件的监听函数)
	 *
	 * @param event 事件类型
	 * @param param1 事件参数1
	 * @param param2 事件参数2
	 */
    public void dispatch(String event,Object param1,Object param2)
    {
    	// Dispatching an event that has no entry does nothing.
    	List<Listener> eventListeners = listeners.get(event);
    	if (eventListeners == null)
    	{
    		return;
    	}
    	for (Listener listener:eventListeners)
    	{
    		listener.onEvent(event,target,param1,param2);
    	}
    }
    
}
