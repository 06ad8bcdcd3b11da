/*
 * Moves volume and pitch settings between a clip's Properties and the editor object attached to
 * it. readEffect and writeEffect route by effect id ("volume" or "soundtouch") into transferVolume
 * and transferPitch. With save false they fill the Properties from the object; with save true they
 * write them back. The attached object is tried as an audio bean first, then a sticker, then a
 * media item, and the first one found is used. exportVolume turns the stored Volume and ease flags
 * into an animation anchor string under "level".
 */
package com.qihoo.qme.clip;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme.api.Animation;
import com.qihoo.qmeengine.core.animation_anchors;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.Properties;

public abstract
class AudioClipBase extends TimelineItem {

    public AudioClipBase(engine engine, Object target) {
        super(engine, target);
    }

    @Override
    protected boolean readEffect(String id, Properties settings) {
        return dispatchSetting(id, settings, false);
    }

    /**
     * Handles only the "volume" id and returns true for it even when nothing is written, so the
     * caller treats volume as processed; a Volume of 0 leaves settings unchanged.
     */
    protected boolean exportVolume(String id, Properties settings) {
        if (!id.equals("volume")) {
            return false;
        }

        int zIndex = getZIndex();
        int timeOffset = getTimeOffset();

        double volume = Double.valueOf(settings.getProperty("Volume", "100"));
        if (volume == 0) {
            return true;
        }

        double gain = ThreadCheck.volumeToGain((float)volume);
        // The default "0" parses as false, and the "1" flag written by transferVolume parses as
        // true here.
        boolean volumeEaseIn = ThreadCheck.parseFlag(settings.getProperty("bVolumeEaseIn", "0"));
        boolean volumeEaseOut = ThreadCheck.parseFlag(settings.getProperty("bVolumeEaseOut", "0"));

        // The clip's z-index and time offset go to appendAnchors together with the gain and the
        // ease flags, with 25 passed for each ease. When the anchor string is non-empty, gain is
        // blanked and the string is stored as level.
        Animation m = new Animation();
        animation_anchors anchors = new animation_anchors("");
        m.appendAnchors(anchors, zIndex, timeOffset, 0, gain, volumeEaseIn,
                        25, volumeEaseOut, 25);

        String level = anchors.stringify();
        if (!level.isEmpty()) {
            settings.setProperty("gain", "");
            settings.setProperty("level", level);
        }

        return true;
    }

    @Override
    protected boolean writeEffect(String id, Properties settings) {
        return dispatchSetting(id, settings, true);
    }

    /**
     * Ids other than "volume" and "soundtouch" return false, telling the caller this class does
     * not handle that effect.
     */
    private boolean dispatchSetting(String id, Properties settings, boolean save) {
        boolean result;

        if (id.equals("volume")) {
            result = transferVolume(settings, save);
        } else
        if (id.equals("soundtouch")) {
            result = transferPitch(settings, save);
        } else {
            result = false;
        }

        return result;
    }

    protected boolean transferVolume(Properties settings, boolean save) {
        boolean result = false;

        if (!save) {
            double volume = 0;
            boolean volumeEaseIn = false;
            boolean volumeEaseOut = false;

            // Read path: volume comes from the first attached object found; if none is attached,
            // result stays false and settings are untouched.
            BaseAudioBean sound = getAttached(BaseAudioBean.class);
            if (sound != null) {
                volume = sound.getVolume();
                volumeEaseIn = sound.getEaseIn();
                volumeEaseOut = sound.getEaseOut();
                result = true;

            } else {
                BaseSticker effect = getAttached(BaseSticker.class);
                if (effect != null) {
                    volume = effect.getVolume();
                    volumeEaseIn = effect.bVolumeEaseIn;
                    volumeEaseOut = effect.bVolumeEaseOut;
                    result = true;
                } else {
                    MediaData media = getAttached(MediaData.class);
                    if (media != null) {
                        volume = media.volume;
                        volumeEaseIn = media.bVolumeEaseIn;
                        volumeEaseOut = media.bVolumeEaseOut;
                        result = true;
                    }
                }
            }

            if (result) {
                // Volume is stored unclamped, while the gain behind level is clamped to 0..100: a
                // volume of 150 is saved as "150.0", but level becomes volumeToGain(100).
                settings.setProperty("Volume",
                        String.valueOf(volume));
                settings.setProperty("bVolumeEaseIn",
                        ThreadCheck.toFlag(volumeEaseIn));
                settings.setProperty("bVolumeEaseOut",
                        ThreadCheck.toFlag(volumeEaseOut));

                double gain = Math.max(0, Math.min(volume, 100));
                // A zero gain is written as an explicit gain of 0 with an empty level, not as a
                // converted level.
                if (gain == 0) {
                    settings.setProperty("gain", "0");
                    settings.setProperty("level", "");
                } else {
                    settings.setProperty("level",
                            String.valueOf(ThreadCheck.volumeToGain((float) gain)));
                }
            }

        } else {
            // Write path: Volume is truncated to an int ("75.6" becomes 75), and missing ease
            // flags default to on here, unlike exportVolume, where they default to off.
            int volume = Double.valueOf(settings.getProperty("Volume", "100")).intValue();
            boolean volumeEaseIn = ThreadCheck.parseFlag(settings.getProperty("bVolumeEaseIn", "1"));
            boolean volumeEaseOut = ThreadCheck.parseFlag(settings.getProperty("bVolumeEaseOut", "1"));

            BaseAudioBean sound = getAttached(BaseAudioBean.class);
            if (sound != null) {
                sound.setVolume(volume);
                sound.setEaseIn(volumeEaseIn);
                sound.setEaseOut(volumeEaseOut);
                result = true;

            } else {
                BaseSticker effect = getAttached(BaseSticker.class);
                if (effect != null) {
                    effect.setVolume(volume);
                    effect.bVolumeEaseIn = volumeEaseIn;
                    effect.bVolumeEaseOut = volumeEaseOut;
                    result = true;

                } else {
                    MediaData media = getAttached(MediaData.class);
                    if (media != null) {
                        media.volume = volume;
                        media.bVolumeEaseIn = volumeEaseIn;
                        media.bVolumeEaseOut = volumeEaseOut;
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Pitch is only read out: with save true the method returns true for any attached object but
     * changes nothing. The lookup order here is audio bean, then picture-in-picture video, then
     * media item.
     */
    protected boolean transferPitch(Properties settings, boolean save) {
        boolean result = false;

        BaseAudioBean sound = getAttached(BaseAudioBean.class);
        if (sound != null) {
            if (!save) {
                // pitchshift is clamped to 0.5..2 and written under both pitch and pitchshift: 3
                // becomes "2.0" and 0.2 becomes "0.5".
                double pitch = Math.max(.5, Math.min(sound.getPitchshift(), 2.));
                settings.setProperty("pitch", String.valueOf(pitch));
                settings.setProperty("pitchshift", String.valueOf(pitch));
            }
            result = true;
        }
        else
        {
            PIPVideoSticker video = getAttached(PIPVideoSticker.class);
            if (video != null) {
                if (!save) {
                    double pitch = Math.max(.5, Math.min(video.getPitchshift(), 2.));
                    settings.setProperty("pitch", String.valueOf(pitch));
                    settings.setProperty("pitchshift", String.valueOf(pitch));
                }
                result = true;
            }
            else
            {
                MediaData media = getAttached(MediaData.class);
                if (media != null) {
                    if (!save) {
                        double pitch = Math.max(.5, Math.min(media.pitchshift, 2.));
                        settings.setProperty("pitch", String.valueOf(pitch));
                        settings.setProperty("pitchshift", String.valueOf(pitch));
                    }
                    result = true;
                }
            }
        }

        return result;
    }
}
