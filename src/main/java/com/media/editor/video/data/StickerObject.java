/*
 * Declares what a sticker node offers: moving through a tree of nodes via count, at, index, root
 * and parent; conversion to an engine element or a QhClip; id and binding id; start, end and
 * duration times; and text.
 */
package com.media.editor.video.data;

import com.qihoo.qmeengine.core.element;
import com.qihoo.vue.configs.QhClip;

public interface StickerObject {

    public int count();
    public StickerObject at(int index);
    public int index();

    public StickerObject root();
    public StickerObject parent();

    public element toElement();
    public QhClip toClip();

    public String getId();
    public void setBindingId(String bindingId);
    public String getBindingId();

    public long getStartTime();
    public void setStartTime(long time);
    public long getEndTime();
    public void setEndTime(long time);
    public long getDuration();
    public long getOrgDuration();

    public String getText();
    public void setText(String txt);

    public int getIndex();

}
