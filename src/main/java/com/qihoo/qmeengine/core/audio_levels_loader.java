/*
 * Wraps a native loader created from a resource string and bound to an element through
 * set_element. Callers start work with load over a from..to range, advance it with next, and can
 * stop, join or reset it, or poll has_stop, alive, eof and length. on and on2 return slots whose
 * handlers receive the loader and an event. The nested event carries one result: an error code, an
 * image, a double array of data, an element, from, to, step, length and channels. The loader and
 * the event each free their native object in delete only when they own it.
 */
package com.qihoo.qmeengine.core;

public class audio_levels_loader {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected audio_levels_loader(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    protected static long getCPtr(audio_levels_loader obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Clearing ownership before the native delete and zeroing the pointer after it turns a second
     * call, such as the one from finalize, into a no-op.
     */
    public synchronized void delete() {
        long cPtr = this.swigCPtr;
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                qmeengineJNI.delete_audio_levels_loader(cPtr);
            }
            this.swigCPtr = 0L;
        }
    }

    public static class event {
        protected transient boolean swigCMemOwn;
        private transient long swigCPtr;

        protected event(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
        }

        protected static long getCPtr(event obj) {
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
                    qmeengineJNI.delete_audio_levels_loader_event(cPtr);
                }
                this.swigCPtr = 0L;
            }
        }

        public int getError() {
            return qmeengineJNI.audio_levels_loader_event_error_get(this.swigCPtr, this);
        }

        /**
         * A 0 pointer gives null; otherwise the image is wrapped with ownership true, so this Java
         * wrapper frees it when deleted or finalized.
         */
        public image_argb getImage() {
            long cPtr = qmeengineJNI.audio_levels_loader_event_image_get(this.swigCPtr, this);
            if (cPtr == 0) {
                return null;
            }
            return new image_argb(cPtr, true);
        }

        /**
         * Unlike getImage, the data array is wrapped with ownership false, so deleting the
         * returned wrapper never frees its native memory.
         */
        public double_array getData() {
            long cPtr = qmeengineJNI.audio_levels_loader_event_data_get(this.swigCPtr, this);
            if (cPtr == 0) {
                return null;
            }
            return new double_array(cPtr, false);
        }

        /**
         * Treated like getImage: 0 gives null, and any other pointer is wrapped as owning.
         */
        public element getElement() {
            long cPtr = qmeengineJNI.audio_levels_loader_event_element_get(this.swigCPtr, this);
            if (cPtr == 0) {
                return null;
            }
            return new element(cPtr, true);
        }

        public int getFrom() {
            return qmeengineJNI.audio_levels_loader_event_from_get(this.swigCPtr, this);
        }

        public int getTo() {
            return qmeengineJNI.audio_levels_loader_event_to_get(this.swigCPtr, this);
        }

        public int getStep() {
            return qmeengineJNI.audio_levels_loader_event_step_get(this.swigCPtr, this);
        }

        public int getLength() {
            return qmeengineJNI.audio_levels_loader_event_length_get(this.swigCPtr, this);
        }

        public int getChannels() {
            return qmeengineJNI.audio_levels_loader_event_channels_get(this.swigCPtr, this);
        }

        /**
         * A freshly built event owns its native object, unlike views wrapped with ownership false.
         */
        public event() {
            this(qmeengineJNI.new_audio_levels_loader_event(), true);
        }
    }

    public audio_levels_loader(String res) {
        this(qmeengineJNI.new_audio_levels_loader(res), true);
    }

    public void set_element(element element) {
        qmeengineJNI.audio_levels_loader_set_element(this.swigCPtr, this, element.getCPtr(element), element);
    }

    /**
     * Follows the same rule as event.getElement: 0 gives null, and any other pointer is wrapped
     * with ownership true.
     */
    public element element() {
        long cPtr = qmeengineJNI.audio_levels_loader_element(this.swigCPtr, this);
        if (cPtr == 0) {
            return null;
        }
        return new element(cPtr, true);
    }

    /**
     * The three-argument load also passes pixels_per_level; the two-argument overload calls a
     * separate native entry with only the range.
     */
    public void load(int from, int to, int pixels_per_level) {
        qmeengineJNI.audio_levels_loader_load__SWIG_0(this.swigCPtr, this, from, to, pixels_per_level);
    }

    public void load(int from, int to) {
        qmeengineJNI.audio_levels_loader_load__SWIG_1(this.swigCPtr, this, from, to);
    }

    /**
     * next can take an interval; the no-argument form calls a separate native entry instead of
     * passing a default value from Java.
     */
    public void next(int interval) {
        qmeengineJNI.audio_levels_loader_next__SWIG_0(this.swigCPtr, this, interval);
    }

    public void next() {
        qmeengineJNI.audio_levels_loader_next__SWIG_1(this.swigCPtr, this);
    }

    public void stop() {
        qmeengineJNI.audio_levels_loader_stop(this.swigCPtr, this);
    }

    public boolean has_stop() {
        return qmeengineJNI.audio_levels_loader_has_stop(this.swigCPtr, this);
    }

    public boolean alive() {
        return qmeengineJNI.audio_levels_loader_alive(this.swigCPtr, this);
    }

    public void join() {
        qmeengineJNI.audio_levels_loader_join(this.swigCPtr, this);
    }

    public void reset() {
        qmeengineJNI.audio_levels_loader_reset(this.swigCPtr, this);
    }

    public boolean eof() {
        return qmeengineJNI.audio_levels_loader_eof(this.swigCPtr, this);
    }

    public int length() {
        return qmeengineJNI.audio_levels_loader_length(this.swigCPtr, this);
    }

    /**
     * on and on2 call different native functions and wrap the result with ownership false, so
     * dropping or deleting the returned slot frees nothing; handlers are attached with its add
     * method.
     */
    public audio_levels_loader_event_slot on() {
        return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_on(this.swigCPtr, this), false);
    }

    public audio_levels_loader_event_slot on2() {
        return new audio_levels_loader_event_slot(qmeengineJNI.audio_levels_loader_on2(this.swigCPtr, this), false);
    }
}
