/*
 * Listener contract for group changes: each method receives the changed group plus the affected
 * element, index, split time or change kind. updatePipAnima takes a plain Object rather than T,
 * and setVideoMirror and setVideoRotate take a QhClip.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.vue.configs.QhClip;

public interface PropertyNotifier<T> {
    void append(PropertyData data, T obj);

    void insert(PropertyData data, int i, T obj);

    void onNotifyPropertyChanged(PropertyData data);

    void remove(PropertyData data, int i);

    void setVideoMirror(PropertyData data, QhClip qhClip);

    void setVideoRotate(PropertyData data, QhClip qhClip);

    void split(PropertyData data, int i, long j);

    void update(PropertyData data, T obj);

    void updateFocusChange(PropertyData data, T obj);

    void updatePipAnima(PropertyData data, Object obj);

    void updatePipDig(PropertyData data, T obj);

    void updatePipMirror(PropertyData data, T obj);

    void updatePipShape(PropertyData data, T obj);

    void updateVideoType(PropertyData data, T obj, ConfigUpdateVideoType configUpdateVideoType);

    void updateVolume(PropertyData data, T obj);
}
