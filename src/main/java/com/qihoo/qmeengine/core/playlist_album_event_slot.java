/*
 * Wraps a native slot that holds album-event handlers for a playlist, using the same
 * address-and-ownership scheme as playlist. Handlers are added, removed or cleared through native
 * calls, and events are passed in through emit() or trigger(). The nested handler is a callback
 * that Java can extend; it is connected to its native object at construction, and handle() picks a
 * native entry by checking whether it runs on the base class or on a subclass.
 */
package com.qihoo.qmeengine.core;

public class playlist_album_event_slot {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected  playlist_album_event_slot(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(playlist_album_event_slot obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        qmeengineJNI.delete_playlist_album_event_slot(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Builds an owning slot bound to owner; a null owner becomes address 0.
   */
  public playlist_album_event_slot(playlist owner) {
    this(qmeengineJNI.new_playlist_album_event_slot(playlist.getCPtr(owner), owner), true);
  }

  public boolean empty() {
    return qmeengineJNI.playlist_album_event_slot_empty(swigCPtr, this);
  }

  public long size() {
    return qmeengineJNI.playlist_album_event_slot_size(swigCPtr, this);
  }

  /**
   * add and remove return non-owning wrappers around the address native code returns, so a chained
   * call never frees the slot.
   */
  public playlist_album_event_slot add(handler handler) {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_event_slot_add(swigCPtr, this, handler.getCPtr(handler), handler), false);
  }

  public playlist_album_event_slot remove(handler handler) {
    return new playlist_album_event_slot(qmeengineJNI.playlist_album_event_slot_remove(swigCPtr, this, handler.getCPtr(handler), handler), false);
  }

  public void clear() {
    qmeengineJNI.playlist_album_event_slot_clear(swigCPtr, this);
  }

  public boolean emit(playlist.album_event event) {
    return qmeengineJNI.playlist_album_event_slot_emit(swigCPtr, this, playlist.album_event.getCPtr(event), event);
  }

  public boolean trigger(playlist.album_event event) {
    return qmeengineJNI.playlist_album_event_slot_trigger(swigCPtr, this, playlist.album_event.getCPtr(event), event);
  }

  public static class handler {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    protected  handler(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }

    protected static long getCPtr(handler obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * A Java-owned handler cannot be freed here: the method clears ownership and throws, leaving
     * the address set. A second call finds ownership false and only zeroes the address. handler
     * has no finalize, so garbage collection never calls this method.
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

    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      qmeengineJNI.playlist_album_event_slot_handler_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      qmeengineJNI.playlist_album_event_slot_handler_change_ownership(this, swigCPtr, true);
    }

    public void handle(playlist p, playlist.album_event e) {
      // The exact-class test sends a plain handler to the ordinary native handle, and any subclass
      // instance to the separate Explicithandler entry.
      if (getClass() == handler.class) qmeengineJNI.playlist_album_event_slot_handler_handle(swigCPtr, this, playlist.getCPtr(p), p, playlist.album_event.getCPtr(e), e); else qmeengineJNI.playlist_album_event_slot_handler_handleSwigExplicithandler(swigCPtr, this, playlist.getCPtr(p), p, playlist.album_event.getCPtr(e), e);
    }

    public handler() {
      this(qmeengineJNI.new_playlist_album_event_slot_handler(), true);
      // Registers this instance with the new native handler after this(...) has set its address
      // and ownership.
      qmeengineJNI.playlist_album_event_slot_handler_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
