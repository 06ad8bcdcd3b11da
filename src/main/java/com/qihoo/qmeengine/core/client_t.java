/*
 * Wraps a native client object whose value method returns a string for a given name. The
 * constructor creates an owning native object and links this Java object to it through
 * director_connect. swigReleaseOwnership and swigTakeOwnership move ownership by updating the Java
 * flag and telling the native side through change_ownership with the same boolean.
 */
package com.qihoo.qmeengine.core;

public class client_t {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected client_t(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(client_t obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                qmeengineJNI.delete_client_t(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Dropping ownership before delete means delete only zeroes the pointer and never calls
     * delete_client_t.
     */
    protected void swigDirectorDisconnect() {
        this.swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        this.swigCMemOwn = false;
        qmeengineJNI.client_t_change_ownership(this, this.swigCPtr, false);
    }

    public void swigTakeOwnership() {
        this.swigCMemOwn = true;
        qmeengineJNI.client_t_change_ownership(this, this.swigCPtr, true);
    }

    public String value(String name) {
        return qmeengineJNI.client_t_value(this.swigCPtr, this, name);
    }

    public client_t() {
        this(qmeengineJNI.new_client_t(), true);
        qmeengineJNI.client_t_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
    }
}
