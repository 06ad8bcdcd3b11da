/*
 * Wraps a native list of handlers for audio_levels_loader events. Handlers are added or removed,
 * and emit or trigger passes one event to the slot, each returning a boolean. The nested handler
 * class has an overridable handle method, and its constructor links the Java object to a native
 * counterpart through director_connect. The slot frees its native list in delete only when it owns
 * it. That holds for the public constructor but not for slots returned by add, remove or
 * audio_levels_loader.on.
 */
package com.qihoo.qmeengine.core;

public class audio_levels_loader_event_slot {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public static class handler {
        protected transient boolean swigCMemOwn;
        private transient long swigCPtr;

        protected handler(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(handler obj) {
            return obj == null ? 0L : obj.swigCPtr;
        }

        /**
         * When the handler owns its native part, delete clears the flag and then throws
         * UnsupportedOperationException, leaving the pointer set; only an unowned handler gets its
         * pointer zeroed. handler has no finalize.
         */
        public synchronized void delete() {
            long cPtr = this.swigCPtr;
            if (cPtr != 0) {
                if (this.swigCMemOwn) {
                    this.swigCMemOwn = false;
                    throw new UnsupportedOperationException("C++ destructor does not have public access");
                }
                this.swigCPtr = 0L;
            }
        }

        /**
         * Dropping ownership first sends delete down the non-throwing branch, so it only zeroes
         * the pointer.
         */
        protected void swigDirectorDisconnect() {
            this.swigCMemOwn = false;
            delete();
        }

        /**
         * Both ownership methods set the Java flag and pass the same boolean to change_ownership,
         * so the Java and native sides stay in agreement.
         */
        public void swigReleaseOwnership() {
            this.swigCMemOwn = false;
            qmeengineJNI.audio_levels_loader_event_slot_handler_change_ownership(this, this.swigCPtr, false);
        }

        public void swigTakeOwnership() {
            this.swigCMemOwn = true;
            qmeengineJNI.audio_levels_loader_event_slot_handler_change_ownership(this, this.swigCPtr, true);
        }

        public void handle(audio_levels_loader loader, audio_levels_loader.event e) {
            // An exact handler uses the ordinary native handle entry, while a subclass that calls
            // super.handle reaches the separate explicit entry.
            if (getClass() == handler.class) {
                qmeengineJNI.audio_levels_loader_event_slot_handler_handle(this.swigCPtr, this, audio_levels_loader.getCPtr(loader), loader, audio_levels_loader.event.getCPtr(e), e);
            } else {
                qmeengineJNI.audio_levels_loader_event_slot_handler_handleSwigExplicithandler(this.swigCPtr, this, audio_levels_loader.getCPtr(loader), loader, audio_levels_loader.event.getCPtr(e), e);
            }
        }

        /**
         * Creates an owning native handler, then passes this object, its pointer, its ownership
         * flag and true to director_connect.
         */
        public handler() {
            this(qmeengineJNI.new_audio_levels_loader_event_slot_handler(), true);
            qmeengineJNI.audio_levels_loader_event_slot_handler_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
        }
    }

    protected audio_levels_loader_event_slot(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(audio_levels_loader_event_slot obj) {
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
                qmeengineJNI.delete_audio_levels_loader_event_slot(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    /**
     * Creates an owning slot for the given loader; getCPtr turns a null loader into pointer 0.
     */
    public audio_levels_loader_event_slot(audio_levels_loader self) {
        this(qmeengineJNI.new_audio_levels_loader_event_slot(audio_levels_loader.getCPtr(self), self), true);
    }

    public boolean empty() {
        return qmeengineJNI.audio_levels_loader_event_slot_empty(this.swigCPtr, this);
    }

    public long size() {
        return qmeengineJNI.audio_levels_loader_event_slot_size(this.swigCPtr, this);
    }

    /**
     * add and remove wrap the pointer returned by the native call with ownership false, so
     * ignoring the result frees nothing.
     */
    public audio_levels_loader_event_slot add(handler c) {
        return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_event_slot_add(this.swigCPtr, this, handler.getCPtr(c), c), false);
    }

    public audio_levels_loader_event_slot remove(handler p) {
        return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_event_slot_remove(this.swigCPtr, this, handler.getCPtr(p), p), false);
    }

    public void clear() {
        qmeengineJNI.audio_levels_loader_event_slot_clear(this.swigCPtr, this);
    }

    public boolean emit(audio_levels_loader.event e) {
        return qmeengineJNI.audio_levels_loader_event_slot_emit(this.swigCPtr, this, audio_levels_loader.event.getCPtr(e), e);
    }

    public boolean trigger(audio_levels_loader.event e) {
        return qmeengineJNI.audio_levels_loader_event_slot_trigger(this.swigCPtr, this, audio_levels_loader.event.getCPtr(e), e);
    }
}
