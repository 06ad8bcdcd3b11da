/*
 * A singleton that receives a source path, a list of filter names and a callback, then calls
 * onFilterFrame synchronously once per filter before dropping the callback. Each call passes the
 * filter's index and the same source path. A new setConfigs call is needed for every run.
 */
package com.media.editor.video;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FrameFilterControl
{
	private static final String TAG = "FrameFilterControl";
    private static FrameFilterControl instance;
    private int mIndex = 0;
    private String mFilePath = "";
    private String mRetPath = "";//保存的目标地址
    private int mFrame = 100;
    private int mWidth = 100;
    private int mHeight = 100;
    private List<String> mlstFilter = new ArrayList<String>();
    private IFilterFrameControl mCallback;
    private boolean bPrepare = false;

    
    public static FrameFilterControl getInstance()
    {
        if (instance == null)
            instance = new FrameFilterControl();
        return instance;
    }
    
    private FrameFilterControl() {
    }
    
    public void setConfigs(String filePath,List<String> filter,IFilterFrameControl callback, String retPath, int width, int heigth)
    {
        doSetFilterConfigs(filePath, filter, callback, retPath, width, heigth);
    }
    
    private void doSetFilterConfigs(String filePath,List<String> filter,IFilterFrameControl callback, String retPath, int width, int heigth)
    {
    	// An empty list returns at once and keeps the previous configuration and callback.
    	if (filter.isEmpty()) {
    		return;
    	}
    	
    	mRetPath = retPath;
    	mCallback = callback;
        mlstFilter = filter;
        mIndex = 0;
        mFilePath = filePath;
        mWidth = width;
        mHeight = heigth;
        
        // Runs the whole pass on the caller's thread before setConfigs returns.
        doGetFilterEffects();
    	
    }
    
    private void doGetFilterEffects()
    {
		Log.d(TAG,"in doGetFilterEffects");

		String[] filterPath = mlstFilter.toArray(new String[mlstFilter.size()]);
    	int size = mlstFilter.size();

    	// With three filters the callback gets (0, path), (1, path) and (2, path); the filter
    	// names themselves are never passed on.
    	for( int i = 0; i < size;i++ ) {
    		// mCallback is checked on every pass, so once a stop() clears it the remaining indexes
    		// are skipped.
    		if (null != mCallback)
    		{
    			synchronized(mCallback) {
					mCallback.onFilterFrame(i, mFilePath);
				}
    		}
    	}
    	
    	// Clears the callback after the pass, so later calls reach no one until setConfigs runs
    	// again.
    	doStop();
    	
    }
    
    
    public void stop()
    {
    	Log.d(TAG, "LutAdapter called stop");
    	doStop();
    }
    
    private void doStop()
    {
		if ( null != mCallback)
		{
			Log.d(TAG, "do stop FrameFilterControl");
			// Locks the same callback object the loop holds during onFilterFrame, so clearing
			// waits for a call already in progress on it.
			synchronized (mCallback) {
				mCallback = null;
			}
		}
    }

}
