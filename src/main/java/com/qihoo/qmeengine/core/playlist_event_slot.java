/*
 * Wraps a native event slot tied to a playlist, where handler objects are registered and events
 * are dispatched. Each wrapper holds a native pointer and an ownership flag. delete frees the
 * native object only when the flag is set, then zeroes the pointer so later calls do nothing. A
 * handler gains ownership and is connected to the native side in its constructor, is added or
 * removed through add and remove, and receives events through handle. add and remove return
 * non-owning wrappers, so dropping them leaves the slot's native object alone.
 */
package com.qihoo.qmeengine.core;

public class playlist_event_slot {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected playlist_event_slot(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(playlist_event_slot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native delete, so a second call, or finalize after an explicit
   * call, finds swigCPtr zero and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_playlist_event_slot(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static class handler {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected handler(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(handler obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * With ownership set, this throws after clearing the flag and leaves swigCPtr nonzero. A
     * second call then takes the other branch and only zeroes the pointer.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          throw new UnsupportedOperationException("C++ destructor does not have public access");
        }
        swigCPtr = 0;
      }
    }

    /**
     * Clearing ownership first keeps delete from throwing, so this only zeroes the pointer.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_event_slot_handler_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_event_slot_handler_change_ownership(this, swigCPtr, true);
    }

    public void handle(playlist list, playlist.event evt) {
      // The native entry is chosen by runtime class: a plain handler instance uses the plain call,
      // and any subclass uses the explicit variant.
      if (getClass() == handler.class) qmeengineJNI.playlist_event_slot_handler_handle(swigCPtr, this, playlist.getCPtr(list), list, playlist.event.getCPtr(evt), evt); else qmeengineJNI.playlist_event_slot_handler_handleSwigExplicithandler(swigCPtr, this, playlist.getCPtr(list), list, playlist.event.getCPtr(evt), evt);
    }

    public handler() {
      this(qmeengineJNI.new_playlist_event_slot_handler(), true);
      qmeengineJNI.playlist_event_slot_handler_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

  public playlist_event_slot(playlist parent) {
    this(qmeengineJNI.new_playlist_event_slot(playlist.getCPtr(parent), parent), true);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_event_slot_empty(swigCPtr, this);
  }

  public long size() {
    return qmeengineJNI.playlist_event_slot_size(swigCPtr, this);
  }

  public playlist_event_slot add(handler h) {
    // Built with ownership false, so delete or finalize on the returned wrapper never frees the
    // slot's native object.
    return new playlist_event_slot(qmeengineJNI.playlist_event_slot_add(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public playlist_event_slot remove(handler h) {
    return new playlist_event_slot(qmeengineJNI.playlist_event_slot_remove(swigCPtr, this, handler.getCPtr(h), h), false);
  }

  public void clear() {
    qmeengineJNI.playlist_event_slot_clear(swigCPtr, this);
  }

  public boolean emit(playlist.event evt) {
    return qmeengineJNI.playlist_event_slot_emit(swigCPtr, this, playlist.event.getCPtr(evt), evt);
  }

  public boolean trigger(playlist.event evt) {
    return qmeengineJNI.playlist_event_slot_trigger(swigCPtr, this, playlist.event.getCPtr(evt), evt);
  }

}
