package com.media.editor.material.bean;

import java.io.Serializable;

/**
 * 由 TaskHelper 缓存、定时执行的任务：createTime 是创建时间，lifeTime 是有效期（毫秒，0 为不过期），
 * run() 执行任务本身。
 */
public abstract class TaskBean implements Serializable {

    private long createTime;
    private long lifeTime;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(long lifeTime) {
        this.lifeTime = lifeTime;
    }

    public abstract void run();
}
