/*
 * Holds one process-wide flag, true by default. getInstance creates the shared object on first
 * use, checking again inside a lock, and setNeedWifi returns that object so calls can be chained.
 */
package com.media.editor.video.template;

public class NeedWifiInstance {

    private static NeedWifiInstance instance;
    private boolean needWifi = true;
    public static NeedWifiInstance getInstance(){
        if(instance==null){
            synchronized (NeedWifiInstance.class) {
                if(instance==null){
                    instance = new NeedWifiInstance();
                }
            }
        }
        return instance;
    }

    public boolean isNeedWifi() {
        return needWifi;
    }

    public NeedWifiInstance setNeedWifi(boolean needWifi) {
        this.needWifi = needWifi;
        return this;
    }
}
