/*
 * Holds the ordered list of selected media, enforces a count limit and a limit of two 4K items,
 * and numbers the selection from 1. Select and deselect attempts are reported on the event bus,
 * with the caller's kind as the event code and a message string read from resources.
 */
package com.media.editor.selectResoure.query;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectionLimiter {
    /**
     * Kinds are passed through unchanged as the event code; the limiter does not branch on them.
     */
    public static final int KIND_IMAGE = 0x01;
    public static final int KIND_VIDEO = 0x02;
    public static final int KIND_AI = 0x03;
    
    public static final int MODE_IMAGE = 0x01;
    public static final int MODE_VIDEO = 0x02;
    
    private int mode = MODE_IMAGE;
    private int maxCount = 8;
    private String maxedCountMessage = ResourceUtil.getString(R.string.failMaxedCount);
    private String maxed4KMessage = ResourceUtil.getString(R.string.failMaxed4K);
    private String nullBeanMessage = ResourceUtil.getString(R.string.failBeanNull);
    private String removeMessage = ResourceUtil.getString(R.string.failRemove);
    private List<MediaBean> selectedBeans = new ArrayList<>();
    
    
    public SelectionLimiter(int mode, int maxCount) {
        this.mode = mode;
        this.maxCount = maxCount;
    }

    /**
     * Checks run in order: null bean, count limit, then 4K limit. A 4K bean is refused when two 4K
     * beans are already selected, so at most two are held. On success a clone, not the passed
     * bean, is stored, marked selected and given the next 1-based index: with two selected, the
     * new one gets 3.
     */
    public boolean select(MediaBean bean,int kind) {
        if (bean == null) {
            postEvent(kind,true,false,nullBeanMessage,bean);
            return false;
        }
        if (selectedBeans.size() >= maxCount) {
            postEvent(kind,true, false,maxedCountMessage,bean);
            return false;
        }
        if (bean.is4K()) {
            int fourKCount = 0;
            for (int i = 0, sz = selectedBeans.size(); i < sz; i++) {
                if (selectedBeans.get(i).is4K()) fourKCount++;
            }
            if (fourKCount >= 2) {
                postEvent(kind,true, false,maxed4KMessage,bean);
                return false;
            }
        }
        MediaBean clone = bean.clone();
        // A failed clone returns false without posting an event.
        if (clone == null) return false;
        clone.setSelected(true);
        clone.setSelectIndex(selectedBeans.size() + 1);
        selectedBeans.add(clone);
        postEvent(kind,true,true,"",clone);
        return true;
    }

    /**
     * Removal uses MediaBean equality, so a stored clone is removed when the argument equals it;
     * the flag and index are reset on the argument, and the remaining entries are renumbered.
     */
    public boolean deselect(MediaBean bean,int kind) {
        if (bean == null) {
            postEvent(kind,false, false,nullBeanMessage, bean);
            return false;
        }
        boolean removed = selectedBeans.remove(bean);
        if (removed) {
            bean.setSelected(false);
            bean.setSelectIndex(-1);
            refreshIndexes();
            postEvent(kind,false,true,"",bean);
        } else {
            postEvent(kind,false,false,removeMessage,bean);
        }
        return removed;
    }

    /**
     * Renumbers from 1 in list order: removing the second of three gives the former third index 2.
     */
    public void refreshIndexes() {
        for (int i = 0, sz = selectedBeans.size(); i < sz; i++) {
            selectedBeans.get(i).setSelectIndex(i + 1);
        }
    }

    public boolean isSelected(MediaBean bean) {
        return selectedBeans.contains(bean);
    }

    public int getCount() {
        return selectedBeans.size();
    }

    public List<MediaBean> getSelectedBeans() {
        return selectedBeans;
    }

    /**
     * The list is null afterwards, so this limiter must not be used again; SelectionManager drops
     * its reference at the same time.
     */
    public void release() {
        selectedBeans.clear();
        selectedBeans = null;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    private void postEvent(int code, boolean isSelect, boolean selected, String message,MediaBean bean) {
        EventbusEvents.MediaSelectEvent event = new EventbusEvents.MediaSelectEvent();
        event.code = code;
        // action is 1 for a select attempt and 2 for a deselect; success reports whether the
        // attempt succeeded (the names the pickers read).
        event.action = isSelect ? 1 : 2;
        event.success = selected;
        event.message = message;
        event.bean = bean;
        EventBusHelper.post(event);
    }
}
