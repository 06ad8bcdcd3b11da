/*
 * Video update listener; getConfigUpdateVideoType tells which change kind it wants.
 */
package com.qihoo.vue.internal.data;

public interface ConfigsCallback {
    void onVideoUpdateType(ConfigUpdateVideoType eType);

    void onVideoUpdated();

    void onVideoStoped();

    ConfigUpdateVideoType getConfigUpdateVideoType();
}
