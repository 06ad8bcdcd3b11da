/*
 * Wraps a native playlist handle and mirrors the native clips, transitions and filters it creates
 * or finds as Java wrappers. The wrappers go into two insertion-ordered maps, one for clips and
 * transitions and one for filters. Each map is keyed by the wrapper's ID parsed as a number and is
 * guarded by its own lock. Lookups check the map before asking native code. Removals reset the
 * cached wrapper, remove the native object and then drop the map entry, all while holding that
 * map's lock. Operations that only change native state, such as moving, inserting or updating,
 * leave both maps as they are.
 */
package com.qihoo.qme_glue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlayList {

	/**
	 * Passed as the first argument to every native call; reset sets it to 0 without freeing the
	 * native playlist.
	 */
	private long mNativePlayList;
	
	/**
	 * Only setIsWaterMark changes this flag, and it only ever sets it to true, so native code
	 * always receives 1.
	 */
	private boolean isWaterMark = false;
	
	private Lock lock_filter = new ReentrantLock();
	/**
	 * Filter cache keyed by filter ID; it is read and written only while holding lock_filter.
	 */
	private Map<Long,Filter> filters = new LinkedHashMap<Long,Filter>();
	
	private Lock lock_clip = new ReentrantLock();
	/**
	 * Clip and transition cache keyed by ID; it is read and written only while holding lock_clip.
	 */
	private Map<Long,Clip> clips = new LinkedHashMap<Long,Clip>();

	public PlayList() {
		mNativePlayList = nativeInit();
	}

	/**
	 * Wraps an existing native playlist instead of creating a new one.
	 */
	protected PlayList(long native_playlist) {
		mNativePlayList = native_playlist;
	}
	
	public void reset() {
		mNativePlayList = 0;
	}

	public boolean isValid() {
        return true;
	}

	public void onNotifyClipsChanged(int[] clip_indices) {

	}

	public void onNotifyTransitionChange(int[] tran_clip_indices) {

	}

	public void refresh() {

	}
	
	public void setIsWaterMark() {
		isWaterMark = true;
		nativeSetWaterMark(mNativePlayList, isWaterMark ? 1 : 0);
	}
	
	public boolean getIsWaterMark() {
		return isWaterMark;
	}
	
	public VideoClipGlue createVideo() {
		long native_clip = nativeCreateVideo(mNativePlayList);
		VideoClipGlue new_clip = null;
		// A 0 from native code yields null, and a clip with an empty ID is returned but never
		// cached. Long.valueOf throws NumberFormatException when the ID is not a decimal number.
		if(native_clip != 0) {
			new_clip = new VideoClipGlue(native_clip);
			if(!new_clip.getId().isEmpty()) {
				Long index = Long.valueOf(new_clip.getId());
				try {
					lock_clip.lock();
					clips.put(index, new_clip);
				} finally {
					lock_clip.unlock();
				}
			}
		}
	
		return new_clip;
	}

	public AudioClip createAudio() {
		long native_clip = nativeCreateAudio(mNativePlayList);
		AudioClip new_clip = null;
		if(native_clip != 0) {
			// Same caching rules as createVideo, but the wrapper is an AudioClip.
			new_clip = new AudioClip(native_clip);
			if(!new_clip.getId().isEmpty()) {
				Long index = Long.valueOf(new_clip.getId());
				try {
					lock_clip.lock();
					clips.put(index, new_clip);
				} finally {
					lock_clip.unlock();
				}
			}
		}
	
		return new_clip;
	}
	
	public String getId() {
		return nativeGetId(mNativePlayList);
	}
	
	public long getNativePtr() {
		return mNativePlayList;
	}
	
	public int getDuration() {
		return (int)nativeGetDuration(mNativePlayList);
	}
	
	public int getFilterCount() {
	        return 0;
	}

	public int getClipCount() {
		return (int)nativeGetClipCount(mNativePlayList);
	}

	public void insertClip(Clip clip, int zorder) {
		// Only the native side changes; the clip is not added to the cache.
		nativeInsertClip(mNativePlayList, clip.getNativeClip(), zorder);
	}
	
	public Clip copyClip(int clipIndex) {
		VideoClipGlue new_clip = null;
		// An index of 0 or below returns null without calling native code; any copy is wrapped as
		// a VideoClipGlue.
		if(clipIndex > 0) {
			long native_clip = nativeCopyClip(mNativePlayList, clipIndex);
			if(native_clip != 0) {
				new_clip = new VideoClipGlue(native_clip);
				if(!new_clip.getId().isEmpty()) {
					Long index = Long.valueOf(new_clip.getId());
					try {
						lock_clip.lock();
						clips.put(index, new_clip);
					} finally {
						lock_clip.unlock();
					}
				}
			}
		}
		return new_clip;
		
	}

	/**
	 * index is the clip's ID, the cache key. The lookup and removal run under the lock, and the
	 * native clip is removed whether or not a wrapper is cached.
	 */
	public void removeClip(int index) {
		Long indexLong = Long.valueOf(index);
		try {
			lock_clip.lock();
			Clip clip = clips.get(indexLong);
			if(clip != null) {
				clip.reset();
			}
			nativeRemoveClip(mNativePlayList, index);
			clips.remove(indexLong);
		} finally {
			lock_clip.unlock();
		}
	}

	/**
	 * Every cached wrapper is reset before the native clips are removed, and the cache is cleared
	 * last, all under lock_clip so that no other thread sees a half-emptied map.
	 */
	public void removeAllClips() {
		try {
			lock_clip.lock();
			for(Clip c : clips.values()) {
				c.reset();
			}
			nativeRemoveAllClips(mNativePlayList);
			clips.clear();
		} finally {
			lock_clip.unlock();
		}
	}

	/**
	 * Only positions change, and the cache is keyed by ID, so it needs no update.
	 */
	public void moveClip(int from, int to) {
		nativeClipMoveTo(mNativePlayList, from, to);
	}

	public Clip splitClip(int clip_index, int pos) {
		// An index of 0 or below returns null; the clip that native code returns is wrapped as a
		// VideoClipGlue and cached.
		if(clip_index > 0) {
			long native_clip = nativeSplitClip(mNativePlayList, clip_index, pos);
			if(native_clip != 0) {
				Clip new_clip = new VideoClipGlue(native_clip);
				if(!new_clip.getId().isEmpty()) {
					Long index = Long.valueOf(new_clip.getId());
					try {
						lock_clip.lock();
						clips.put(index, new_clip);
					} finally {
						lock_clip.unlock();
					}
				}
				return new_clip;
			}

		}

		return null;
	}

	public void update() {
		nativeUpdate(mNativePlayList);
	}

	public Clip getClip(int clip_index) {
		Clip clip = null;
		// The whole lookup and insert runs under lock_clip. The map is checked with clip_index as
		// the key but filled with the clip's ID. For example, getClip(3) whose native clip has ID
		// 7 is stored under 7, so a later getClip(3) queries native code again.
		if(clip_index > 0) {
			Long index = Long.valueOf(clip_index);
			try {
				lock_clip.lock();
				clip = clips.get(index);
				if(clip == null) {
					long native_clip = nativeGetClip(mNativePlayList, clip_index);
					if(native_clip != 0) {
						clip = new VideoClipGlue(native_clip);
						if(!clip.getId().isEmpty()) {
							index  = Long.valueOf(clip.getId());
							clips.put(index, clip);
						}
					}
				}
			} finally {
				lock_clip.unlock();
			}
		}

		return clip;
	}

	/**
	 * Resets and forgets every cached filter but makes no native removal call.
	 */
	public void removeFilters() {
		try {
			lock_filter.lock();
			Set<Entry<Long, Filter>> s_filters = filters.entrySet();
			for(Entry<Long, Filter> f:s_filters) {
				f.getValue().reset();
			}
			filters.clear();
		} finally {
			lock_filter.unlock();
		}
	}

	public Clip createTransition(int type) {
		long natived_transition = nativeCreateTransition(mNativePlayList, type);
		Clip transition = null;
		if(natived_transition != 0) {
			// Transitions are plain Clip objects built with type code 2 and share the clip cache,
			// so removeTransition and removeClip look in the same map.
			transition = new Clip(2, natived_transition);
			if(!transition.getId().isEmpty()) {
				Long index = Long.valueOf(transition.getId());
				try {
					lock_clip.lock();
					clips.put(index, transition);
				} finally {
					lock_clip.unlock();
				}
			}
		}

		return transition;
	}

	public void addTransition(int track_index, Clip tran) {
		nativeAddTransition(mNativePlayList, track_index, tran.getNativeClip());
	}

	public void updateTransition(int index, Clip tran) {
		nativeUpdateTransition(mNativePlayList, tran.getNativeClip());
	}

	public void removeTransition(int track_index, int clip_index) {
		Long iClipIndex = Long.valueOf(clip_index);
		try {
			lock_clip.lock();
			// Same order as removeClip (reset the cached wrapper, remove natively, then drop the
			// entry), keyed by clip_index.
			Clip clip = clips.get(iClipIndex);
			if(clip != null) {
				clip.reset();
			}
			nativeRemoveTransition(mNativePlayList, clip_index);
			clips.remove(iClipIndex);
		} finally {
			lock_clip.unlock();
		}
	}

	public void updateBlend(int track_index, String name, boolean on) {
		nativeUpdateBlend(mNativePlayList, track_index, name, on);
	}

	private Filter addFilterToCache(long filter) {
		Filter newFilter = null;
		// A handle of 0 or below gives null. The ID is parsed with Integer.parseInt, so it must be
		// a decimal int or NumberFormatException is thrown; a later filter with the same ID
		// replaces the cached one.
		if(filter > 0) {
			newFilter = new Filter(filter);
			if(!newFilter.getId().isEmpty()) {
				try {
					lock_filter.lock();
					filters.put(Long.valueOf(Integer.parseInt(newFilter.getId())), newFilter);
				} finally {
					lock_filter.unlock();
				}
			}
		}

		return newFilter;
	}

	public Filter findFilter(String name) {
		long native_filter = nativeFindFilter(mNativePlayList, name);
		Filter w_filter = null;
		// If the ID is already cached, the freshly built wrapper is dropped and the cached one is
		// returned, so repeated finds share one instance.
		if(native_filter > 0) {
			w_filter = new Filter(native_filter);
			if(!w_filter.getId().isEmpty()) {
				try {
					lock_filter.lock();
					Long index = Long.valueOf(Integer.parseInt(w_filter.getId()));
					if(!filters.containsKey(index)) {
						filters.put(index, w_filter);
					}
					w_filter = filters.get(index);
				} finally {
					lock_filter.unlock();
				}
			}
		}

		return w_filter;
	}
	
	public Filter findFilterById(int index) {
		Filter filter = null;
		Long fid = Long.valueOf(index);
		// Reads the map under lock_filter.
		try {
			lock_filter.lock();
			filter = filters.get(fid);
		} finally {
			lock_filter.unlock();
		}
		// The native lookup runs after the lock is released; addFilterToCache locks again to
		// insert, replacing any entry another thread stored under the same ID in the meantime.
		if(filter == null) {
			long native_filter = nativeFindFilterById(mNativePlayList,index);
			filter = addFilterToCache(native_filter);
		} 
		return filter;
	}


	public Filter createFilter(String name) {
		long native_filter = nativeCreateFilter(mNativePlayList, name);
		// Caching happens here; addFilter makes a separate native call and does not touch the
		// cache.
		return addFilterToCache(native_filter);
	}

	public void addFilter(Filter filter) {
		nativeAddfilter(mNativePlayList, filter.getNativePtr());
	}

	public void removeFilter(int filterIndex) {
		Long iindex = Long.valueOf(filterIndex);
		try {
			lock_filter.lock();
			// Same reset, native remove and drop order as removeClip, under lock_filter.
			Filter filter = filters.get(iindex);
			if(filter != null) {
				filter.reset();
			}
			nativeRemoveFilter(mNativePlayList, filterIndex);
			filters.remove(iindex);
		} finally {
			lock_filter.unlock();
		}
	}

	public int getVolume() {
	        return 0;
	}

	public void setVolume(int volume) {

	}

	public void setMute(boolean mute) {

	}

	public boolean isMuted() {
	        return false;
	}

	public double getFPS() {
        return 25;
	}

	public void setBgColor(int r,boolean enableAlpha) {
		nativeSetBgColor(mNativePlayList,r,enableAlpha);
	}
	public int getBgColor() {
		return nativeGetBgColor(mNativePlayList);
	}
	
	public void setZOrder(int zorder) {
		nativeSetZOrder(mNativePlayList,zorder);
	}
	
	public void zorderOffset(int offset) {
		nativeZOrderOffset(mNativePlayList,offset);
	}
	
	public int getCurrentTime() {
        return 0;
	}
		
	public int getPosition() {
		return 0;
	}

    private native static long nativeInit();
    private native static void nativeFinalize(long ptr);
    private native static void nativeSetWaterMark(long ptr, int iswaterMark);
    private native static String nativeGetId(long ptr);
    private native static long nativeGetDuration(long ptr);
    private native static void nativeUpdate(long ptr);
    private native static long nativeGetClipCount(long ptr);
    private native static long nativeGetClip(long ptr, int index);

    private native static long nativeCreateVideo(long ptr);
    private native static long nativeCreateAudio(long ptr);
    private native static long nativeCopyClip(long ptr, int index);
    public native static void nativeInsertClip(long ptr, long native_clip, int zorder);
    private native static void nativeRemoveClip(long ptr, int index);
    private native static void nativeRemoveAllClips(long ptr);

    private native static long nativeCreateTransition(long ptr, int type);
    private native static void nativeAddTransition(long ptr, int clip_index, long native_transition);
    private native static void nativeUpdateTransition(long ptr, long native_transition);
    private native static void nativeRemoveTransition(long ptr, int clip_index);

    private native static long nativeSplitClip(long ptr, int index, int pos);
    private native static long nativeClipMoveTo(long ptr, int from, int to);
    
    private native static void nativeUpdateBlend(long ptr, int clip_index, String blendMode, boolean ison);
 
	private native static long nativeAddfilter(long ptr, long filter);
	private native static long nativeFindFilterById(long ptr,int filter_index);
    private native static long nativeFindFilter(long ptr, String name);
    private native static long nativeCreateFilter(long ptr, String name);
    private native static long nativeRemoveFilter(long ptr, int filter);

    private native static void nativeSetBgColor(long ptr,int r,boolean enableAlpha);
    private native static int nativeGetBgColor(long ptr);
    private native static void nativeSetZOrder(long ptr,int zorder);
    private native static void nativeZOrderOffset(long ptr,int offset);
    
    
}
