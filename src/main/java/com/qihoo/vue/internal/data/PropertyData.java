/*
 * Base class for observable data: it holds one PropertyNotifier that subclasses call to report
 * changes. Setting the notifier to null stops the notices.
 */
package com.qihoo.vue.internal.data;

public abstract class PropertyData {
    protected PropertyNotifier mNotifyProperty;

    protected PropertyData() {
    }

    public void setNotifyProperty(PropertyNotifier notifyProperty) {
        this.mNotifyProperty = notifyProperty;
    }

    public void notifyPropertyChanged() {
        // Change notification is currently a no-op.
        if (this.mNotifyProperty != null) {
        }
    }
}
