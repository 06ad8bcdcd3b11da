/*
 * Declares the view of a timeline clip that lookups return. It covers the clip's source object and
 * tags, neighbours and child clips, frame timing and trims, size and geometry, speed, audio and
 * fade levels, effect entries, and selection, lock and visibility state, plus setName and
 * applyProperties for passing new values in.
 */
package com.qihoo.qme.clip;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import com.qihoo.qme.geometry.RotatedRect;

import java.util.List;
import java.util.Properties;

public
interface Clip2 {

    boolean isReady();

    <T> T getAttached(Class<T> type);

    int indexOfClip(Clip2 r);

    Object getSource();

    String getTag();

    boolean hasTag(String tag);

    Clip2 getPrevious();

    Clip2 getNext();

    Clip2 getClipAt(int index);

    int getStartFrame();

    int getFrameCount();

    int getEndFrame();

    int getLayer();

    int getTimeOffset();

    int getTrimStart();

    int getTrimEnd();

    boolean isOpaque();

    String getPath2();

    Properties getProperties(String path);

    int getSpeedLevel(boolean normalize);

    int getAudioLevel(boolean normalize);

    int getFadeLevel(boolean normalize);

    boolean isLooping();

    boolean isMuted();

    int[] getSize();

    int getWidth();

    int getHeight();

    Size getResolution();

    Rect getBounds();

    Bitmap getFrameBitmap(int pos);

    Bitmap getPreview();

    boolean isAnimated();

    boolean hasAnimations() ;

    EffectEntry getItem(String type);

    EffectEntry getItemAt(int index);

    EffectEntry findItem(String effectIdOrIndex);

    List<EffectEntry> listItems(String type);

    boolean isLocked();

    RotatedRect getMaterial();

    int getZIndex();

    int getRotation();

    double getScale();

    int getCropX();

    int getCropY();

    boolean isHidden();

    double getAlpha();

    EffectEntry getEffect(int frame, String effectId);

    int getOrder();

    boolean isSelected();

    void setName(String name);

    boolean isEnabled();

    boolean applyProperties(String effectId, Properties properties);
}
