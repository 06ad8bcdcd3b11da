/*
 * Keeps an ordered list of elements under a random id and forwards changes to the PropertyNotifier
 * inherited from PropertyData, so that a listener can mirror them. Mutators change the local list
 * first and then call the matching notifier method. The update methods forward only when the
 * element is in the list and a notifier is set. append and insert keep each element at most once.
 */
package com.qihoo.vue.internal.data;

import com.qihoo.vue.configs.QhClip;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class Group<T> extends PropertyData {
    /**
     * Membership checks scan the linked list, so each contains or indexOf call takes time linear
     * in the size.
     */
    private List<T> mData = new LinkedList<>();
    private String mId = UUID.randomUUID().toString();

    public String getId() {
        return this.mId;
    }

    public void append(T element) {
        // A duplicate append is ignored, and no notice is sent.
        if (!this.mData.contains(element)) {
            this.mData.add(element);
            if (this.mNotifyProperty != null) {
                this.mNotifyProperty.append(this, element);
            }
        }
    }

    public void remove(T element) {
        // Removal by element sends no notifier call, unlike remove(int).
        if (this.mData.contains(element)) {
            this.mData.remove(element);
        }
    }

    public void remove(int index) {
        // Negative indexes, or indexes at or past the size, are ignored without notice.
        if (this.mData.size() > index && index >= 0) {
            this.mData.remove(index);
            if (this.mNotifyProperty != null) {
                this.mNotifyProperty.remove(this, index);
            }
        }
    }

    public void insert(int index, T element) {
        // insert moves an element that is already present by removing it first, so the index
        // refers to the shortened list. For example, inserting the element a at 2 into [a, b, c]
        // gives [b, c, a].
        if (this.mData.contains(element)) {
            this.mData.remove(element);
        }
        // An index past the shortened list's size throws IndexOutOfBoundsException, and by then an
        // existing copy of the element may already have been removed.
        this.mData.add(index, element);
        if (this.mNotifyProperty != null) {
            this.mNotifyProperty.insert(this, index, element);
        }
    }

    public void update(T element) {
        if (this.mData.contains(element)) {
            notifyPropertyChanged();
        }
    }

    public void updateFocusChange(T spacerName) {
        // Membership uses equals, so an element outside this group produces no notice.
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updateFocusChange(this, spacerName);
        }
    }

    public void updateVolume(T spacerName) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updateVolume(this, spacerName);
        }
    }

    public void updateVideoType(T spacerName, ConfigUpdateVideoType configType) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updateVideoType(this, spacerName, configType);
        }
    }

    public void setVideoRotate(QhClip clip) {
        if (this.mData.contains(clip) && this.mNotifyProperty != null) {
            this.mNotifyProperty.setVideoRotate(this, clip);
        }
    }

    public void setVideoMirror(QhClip clip) {
        if (this.mData.contains(clip) && this.mNotifyProperty != null) {
            this.mNotifyProperty.setVideoMirror(this, clip);
        }
    }

    public void updatePipShape(T spacerName) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updatePipShape(this, spacerName);
        }
    }

    public void updatePipDig(T spacerName) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updatePipDig(this, spacerName);
        }
    }

    public void updatePipMirror(T spacerName) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updatePipMirror(this, spacerName);
        }
    }

    public void updatePipAniam(T spacerName) {
        if (this.mData.contains(spacerName) && this.mNotifyProperty != null) {
            this.mNotifyProperty.updatePipAnima(this, spacerName);
        }
    }

    public void split(int index, long timestamp) {
        // split checks only the index and forwards it with the timestamp; the list itself is not
        // changed here.
        if (this.mData.size() > index && index >= 0 && this.mNotifyProperty != null) {
            this.mNotifyProperty.split(this, index, timestamp);
        }
    }

    public T get(int index) {
        // get has no guard, so a bad index throws IndexOutOfBoundsException, unlike the guarded
        // remove and split.
        return this.mData.get(index);
    }

    public void clear() {
        // clear empties the list without notifying.
        this.mData.clear();
    }

    public int size() {
        return this.mData.size();
    }

    public boolean contains(T element) {
        return this.mData.contains(element);
    }

    public int indexOf(T element) {
        return this.mData.indexOf(element);
    }
}
