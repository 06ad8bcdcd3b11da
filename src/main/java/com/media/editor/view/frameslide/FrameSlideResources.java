/*
 * Decodes the timeline images from app resources into public static fields that drawing code reads
 * directly, so each image is decoded a single time while this class stays loaded. loadResources is
 * the loader and init only forwards to it, and the initialized flag turns every call after the
 * first into an immediate return. For nine-patch images the bitmap is decoded first and, when it
 * carries chunk data, wrapped in a NinePatch stored in a separate Patch field, which otherwise
 * stays null. Every image field stays null until one of the two methods has run with a Context, so
 * callers must load before drawing.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import com.media.editor.R;
import com.media.editor.util.DensityUtil;

/**
 * Holds nothing per instance: every field and method is static, so the decoded images are shared
 * by all code that reads them.
 */
public class FrameSlideResources
{
    /**
     * Becomes true at the start of loadResources and nothing in this class resets it, so images
     * come from the first caller's Context and later calls, even with another Context, reuse them.
     */
    public static boolean initialized;
    public static int slideCount = 8;

    /**
     * Left trim-handle mask, and its decoded width is copied into handleWidth right after loading.
     */
    public static Bitmap selMaskLeft;
    /** Width in pixels of a trim handle (the selection mask bitmap), set by loadResources. */
    public static int handleWidth;
    /**
     * handleWidth is read from the left mask only, never from this one.
     */
    public static Bitmap selMaskRight;
    public static Bitmap markEffect;
    public static Bitmap effectOnMark;
    public static Bitmap markSound;
    public static Bitmap soundOnMark;
    public static Bitmap markMaterials;
    public static Bitmap materialsOnMark;
    public static Bitmap markMosaic;
    public static Bitmap mosaicOnMark;
    public static Bitmap markPip;
    public static Bitmap pipOnMark;
    public static Bitmap markRecordOn;
    public static Bitmap markRecord;
    public static Bitmap soundTagPressed;
    public static Bitmap markSubtitle;
    public static Bitmap markSubtitleOn;
    public static Bitmap markSticker;
    public static Bitmap markStickerOn;
    public static Bitmap musicTagPressed;
    public static Bitmap waveImage;
    public static Bitmap selectBorder;
    public static Bitmap secondaryTransformationScan;
    public static Bitmap videoTransition;
    public static Bitmap videoTransitionOn;
    public static Bitmap videoMuteOn;
    public static Bitmap videoMuteOff;
    public static Bitmap musicMute;
    public static Bitmap videoAddIcon;
    public static Bitmap videoAddIconAlt;
    public static Bitmap videoAddIconAlt2;
    public static Bitmap videoAddIconAlt3;
    public static Bitmap musicOn;
    public static Bitmap musicChange;
    public static Bitmap musicDefault;
    public static Bitmap transitionSign;
    public static Drawable blackDot;
    public static Bitmap bkgndHeight;
    public static Bitmap connect;
    /**
     * Set by loadResources to 16 dp converted to pixels by DensityUtil.dip2px, and markWidth gets
     * the identical value, so the two are always equal after loading.
     */
    public static int markHeight;
    public static int markWidth;
    /**
     * Like every NinePatch field here, stays null unless its source bitmap decoded and carried
     * nine-patch chunk data, and a missing chunk is not reported in any other way.
     */
    public static NinePatch pipOverlayPatch;
    public static NinePatch mosaicOverlayPatch;
    public static NinePatch materialsOverlayPatch;
    public static NinePatch musicOverlayPatch;
    public static NinePatch videoOverlayPatch;
    /**
     * Kept as a plain bitmap next to musicOverlayPatch, which is built from this same object when
     * the image has chunk data.
     */
    public static Bitmap musicOverlay;
    public static Bitmap videoOverlay;
    public static NinePatch videoFramePatch;
    /**
     * Exceed bitmaps are decoded plainly, and loadResources builds no NinePatch from any of them.
     */
    public static Bitmap musicOverlayExceed;
    public static NinePatch dragTimeBgPatch;
    public static Bitmap pipOverlay;
    public static Bitmap mosaicOverlay;
    public static Bitmap materialsOverlay;
    public static Bitmap pipOverlayExceed;
    public static Bitmap mosaicOverlayExceed;
    public static Bitmap materialsOverlayExceed;
    public static Bitmap effectOverlay;
    public static NinePatch effectOverlayPatch;
    public static NinePatch subtitleOverlayPatch;
    public static NinePatch stickerOverlayPatch;
    public static NinePatch recordOverlayPatch;
    public static NinePatch soundOverlayPatch;
    public static Bitmap subtitleOverlay;
    public static Bitmap stickerOverlay;
    public static Bitmap recordOverlay;
    public static Bitmap soundOverlay;
    public static Bitmap subtitleOverlayExceed;
    public static Bitmap stickerOverlayExceed;
    public static Bitmap recordOverlayExceed;
    public static Bitmap soundOverlayExceed;
    public static Bitmap limit;
    public static NinePatch limitPatch;
    public static NinePatch stickerLinePatch;
    public static NinePatch subtitleLinePatch;
    public static NinePatch pipLinePatch;
    public static NinePatch mosaicLinePatch;
    public static NinePatch materialsLinePatch;
    public static Bitmap soundTag;
    public static NinePatch soundLinePatch;
    public static Bitmap musicTag;
    public static NinePatch recordLinePatch;
    public static NinePatch effectLinePatch;
    public static NinePatch selectBorderPatch;
    public static Bitmap viewBackground;

    public static Bitmap keysFrameOn;
    public static Bitmap keysFrame;

    /**
     * Built from a local bitmap in loadResources, so this patch is the only field that reaches
     * that image.
     */
    public static NinePatch clipBoundPatch;

    public static NinePatch effectSelPatch;

    /**
     * Built from two different drawables, and neither source bitmap is stored in a field, so each
     * is reachable only through its patch.
     */
    public static NinePatch musicCutFramePatch;
    public static NinePatch musicCutFramePatchAlt;

    public static Bitmap thumbnailReverse;
    public static Bitmap thumbnailKenBurns;
    public static Bitmap thumbnailFilter;
    public static Bitmap thumbnailVideoAnim;
    public static Bitmap thumbnailQuality;
    public static Bitmap thumbnailChange;
    public static Bitmap thumbnailMute;
    public static Bitmap thumbnailScale;
    public static Bitmap thumbnailKSubtitle;
    public static Bitmap thumbnailCredits;
    public static Bitmap thumbnailSpeed;
    public static Bitmap ksubtitleIcon;
    public static Bitmap creditsAdd;
    public static NinePatch ksubtitleBgPatch;
    public static NinePatch ksubtitleBgOnPatch;


    /**
     * Unlike the music cut-frame patches, both this patch and its bitmap videoCutFrameAlarm are
     * stored, and the same holds for videoCutFramePatch and videoCutFrame.
     */
    public static NinePatch videoCutFrameAlarmPatch;
    public static Bitmap videoCutFrameAlarm;
    public static NinePatch videoCutFramePatch;
    public static Bitmap videoCutFrame;

    /** Same as loadResources; the frame strip views call it from their constructors. */
    public static void init(Context context) {
        // Forwards directly, so the initialized guard and every loading rule of loadResources
        // apply unchanged.
        loadResources(context);
    }

    /**
     * Reads every image through the given Context's Resources in one pass, and a failed image
     * shows only as a null field, because decodeResource returns null when an image cannot be
     * decoded.
     */
    public static void loadResources(Context context)
    {
        if (initialized)
        {
            // Returning early keeps the bitmaps from the first load, and none are replaced.
            return;
        }

        // The flag is set before any decoding, so if a decode throws partway, for example with an
        // OutOfMemoryError, later calls still return at the check above and the fields not yet
        // reached stay null.
        initialized = true;

        // One Resources instance serves every decode below, so all images follow that Context's
        // density and configuration.
        Resources r = context.getResources();

        // The only Drawable loaded here, and every other image goes straight to a Bitmap through
        // BitmapFactory.
        blackDot = r.getDrawable(R.drawable.blackdot);

        // now load all the resources
        videoAddIcon = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_add);
        // The three Alt fields decode the very same drawable as videoAddIcon, and each
        // decodeResource call yields its own Bitmap, so four separate objects with identical
        // pixels are held.
        videoAddIconAlt = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_add);
        videoAddIconAlt2 = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_add);
        videoAddIconAlt3 = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_add);
        videoMuteOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_mute_on);
        videoMuteOff = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_mute_off);
        waveImage = BitmapFactory.decodeResource(r, R.drawable.wavimg);
        secondaryTransformationScan = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_function_secondary_transformation_scan);
        keysFrameOn = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_function_keys_frame_on);
        keysFrame = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_keys_frame);
        // These Exceed images are stored as plain bitmaps with no chunk check and no NinePatch
        // wrapper.
        subtitleOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_subtitle_on_overlay_exceed);
        stickerOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_sticker_on_overlay_exceed);
        soundOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_sound_on_overlay_exceed);
        recordOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_record_on_overlay_exceed);
        musicOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_music_on_overlay_exceed);
        pipOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_pip_on_overlay_exceed);
        mosaicOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_mosaic_on_overlay_exceed);
        materialsOverlayExceed = BitmapFactory.decodeResource(r,
                R.drawable.videoedit_home_mark_materials_on_overlay_exceed);

        // Mark icons come in pairs, a normal and an On bitmap for each kind, all decoded without
        // null checks.
        markSubtitle = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_subtitle);
        markSubtitleOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_subtitle_on);
        markSticker = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sticker);
        markStickerOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sticker_on);

        viewBackground = BitmapFactory.decodeResource(r, R.drawable.viewbk);

        soundTag = BitmapFactory.decodeResource(r, R.drawable.soundtag);
        soundTagPressed = BitmapFactory.decodeResource(r, R.drawable.soundtag_p);

        musicTag = BitmapFactory.decodeResource(r, R.drawable.musictag);
        musicTagPressed = BitmapFactory.decodeResource(r, R.drawable.musictag_p);

        markRecord = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_record);
        markRecordOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_record_on);

        markPip = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_pip);
        pipOnMark = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_pip_on);

        markMosaic = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_mosaic);
        mosaicOnMark = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_mosaic_on);

        markMaterials = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_materials);
        materialsOnMark = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_materials_on);

        markSound = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sound);
        soundOnMark = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sound_on);

        markEffect = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_effect);
        effectOnMark = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_effect_on);

        // First of the repeated nine-patch steps: a null bitmap from a failed decode skips the
        // patch, and so does a bitmap without chunk data, since the NinePatch is built from that
        // chunk, and the patch is given a null name.
        selectBorder = BitmapFactory.decodeResource(r, R.drawable.select_border);
        if (selectBorder != null) {
            if (selectBorder.getNinePatchChunk() != null) {
                selectBorderPatch = new NinePatch(selectBorder, selectBorder.getNinePatchChunk(), null);
            }
        }

        // The overlay images keep the bitmap in one field and, when chunk data exists, the
        // NinePatch in the matching Patch field.
        subtitleOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_subtitle_on_overlay);
        if(subtitleOverlay != null){
            if(subtitleOverlay.getNinePatchChunk() != null){
                subtitleOverlayPatch = new NinePatch(subtitleOverlay,subtitleOverlay.getNinePatchChunk(),null);
            }
        }
        stickerOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sticker_on_overlay);
        if(stickerOverlay != null){
            if(stickerOverlay.getNinePatchChunk() != null){
                stickerOverlayPatch = new NinePatch(stickerOverlay,stickerOverlay.getNinePatchChunk(),null);
            }
        }
        recordOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_record_on_overlay);
        if(recordOverlay != null){
            if(recordOverlay.getNinePatchChunk() != null){
                recordOverlayPatch = new NinePatch(recordOverlay,recordOverlay.getNinePatchChunk(),null);
            }
        }

        soundOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sound_on_overlay);
        if(soundOverlay != null){
            if(soundOverlay.getNinePatchChunk() != null){
                soundOverlayPatch = new NinePatch(soundOverlay,soundOverlay.getNinePatchChunk(),null);
            }
        }
        pipOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_pip_on_overlay);
        if(pipOverlay != null){
            if(pipOverlay.getNinePatchChunk() != null){
                pipOverlayPatch = new NinePatch(pipOverlay,pipOverlay.getNinePatchChunk(),null);
            }
        }
        mosaicOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_mosaic_on_overlay);
        if(mosaicOverlay != null){
            if(mosaicOverlay.getNinePatchChunk() != null){
                mosaicOverlayPatch = new NinePatch(mosaicOverlay,mosaicOverlay.getNinePatchChunk(),null);
            }
        }

        materialsOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_materials_on_overlay);
        if(materialsOverlay != null){
            if(materialsOverlay.getNinePatchChunk() != null){
                materialsOverlayPatch = new NinePatch(materialsOverlay,materialsOverlay.getNinePatchChunk(),null);
            }
        }

        effectOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_effect_on_overlay);
        if(effectOverlay != null){
            if(effectOverlay.getNinePatchChunk() != null){
                effectOverlayPatch = new NinePatch(effectOverlay,effectOverlay.getNinePatchChunk(),null);
            }
        }

        // limit follows the same bitmap-plus-patch pattern as the overlays.
        limit = BitmapFactory.decodeResource(r, R.drawable.limit);
        if(limit != null){
            if(limit.getNinePatchChunk() != null){
                limitPatch = new NinePatch(limit,limit.getNinePatchChunk(),null);
            }
        }

        // The line images are held only in locals: when chunk data is present the NinePatch is the
        // only stored reference, otherwise the decoded bitmap is dropped and the Patch field stays
        // null.
        Bitmap bitmapStickerLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sticker_line);
        if(bitmapStickerLine != null){
            if(bitmapStickerLine.getNinePatchChunk() != null){
                stickerLinePatch = new NinePatch(bitmapStickerLine,bitmapStickerLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapSubtitleLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_subtitle_line);
        if(bitmapSubtitleLine != null){
            if(bitmapSubtitleLine.getNinePatchChunk() != null){
                subtitleLinePatch = new NinePatch(bitmapSubtitleLine,bitmapSubtitleLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapPipLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_pip_line);
        if(bitmapPipLine != null){
            if(bitmapPipLine.getNinePatchChunk() != null){
                pipLinePatch = new NinePatch(bitmapPipLine,bitmapPipLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapMosaicLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_mosaic_line);
        if(bitmapMosaicLine != null){
            if(bitmapMosaicLine.getNinePatchChunk() != null){
                mosaicLinePatch = new NinePatch(bitmapMosaicLine,bitmapMosaicLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapMaterialsLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_materials_line);
        if(bitmapMaterialsLine != null){
            if(bitmapMaterialsLine.getNinePatchChunk() != null){
                materialsLinePatch = new NinePatch(bitmapMaterialsLine,bitmapMaterialsLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapSoundLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_sound_line);
        if(bitmapSoundLine != null){
            if(bitmapSoundLine.getNinePatchChunk() != null){
                soundLinePatch = new NinePatch(bitmapSoundLine,bitmapSoundLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapRecordLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_record_line);
        if(bitmapRecordLine != null){
            if(bitmapRecordLine.getNinePatchChunk() != null){
                recordLinePatch = new NinePatch(bitmapRecordLine,bitmapRecordLine.getNinePatchChunk(),null);
            }
        }
        Bitmap bitmapEffectLine = BitmapFactory.decodeResource(r, R.drawable.videoedit_mark_effect_line);
        if(bitmapEffectLine != null){
            if(bitmapEffectLine.getNinePatchChunk() != null){
                effectLinePatch = new NinePatch(bitmapEffectLine,bitmapEffectLine.getNinePatchChunk(),null);
            }
        }

        connect = BitmapFactory.decodeResource(r, R.drawable.connect);

        bkgndHeight = BitmapFactory.decodeResource(r, R.drawable.bkgndheight);

        // Transition images are a normal, an On and a sign bitmap, none of them wrapped in a
        // patch.
        videoTransition = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_transition);
        videoTransitionOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_transition_on);

        transitionSign = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_transition_sign);
        // The music and video overlays return to the stored bitmap-plus-patch pattern.
        musicOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_music_on_overlay);
        if(musicOverlay != null){
            if(musicOverlay.getNinePatchChunk() != null){
                musicOverlayPatch = new NinePatch(musicOverlay,musicOverlay.getNinePatchChunk(),null);
            }
        }
        videoOverlay = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_on_overlay);
        if(videoOverlay != null){
            if(videoOverlay.getNinePatchChunk() != null){
                videoOverlayPatch = new NinePatch(videoOverlay,videoOverlay.getNinePatchChunk(),null);
            }
        }

        selMaskLeft = BitmapFactory.decodeResource(r, R.drawable.video_edit_sel_mask_left);
        // Falls back to 0 when the left mask fails to decode, so no null dereference happens here,
        // and a mask 30 px wide gives handleWidth 30.
        handleWidth = selMaskLeft != null ? selMaskLeft.getWidth() : 0;
        // selMaskRight is decoded after handleWidth is set and has no effect on it.
        selMaskRight = BitmapFactory.decodeResource(r, R.drawable.video_edit_sel_mask_right);

        musicDefault = BitmapFactory.decodeResource(r, R.drawable.videoedit_music_default);
        musicOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_music_on);
        musicMute = BitmapFactory.decodeResource(r, R.drawable.videoedit_music_mute);
        musicChange = BitmapFactory.decodeResource(r, R.drawable.videoedit_music_change);

        // Both sizes use 16 dp through DensityUtil.dip2px, so their pixel values depend on the
        // Context passed to this method.
        markWidth = DensityUtil.dip2px(context, 16.0F);
        markHeight = DensityUtil.dip2px(context, 16.0F);

        // clipBound and the frame images below use local bitmaps, so only their patches are kept.
        Bitmap clipBound = BitmapFactory.decodeResource(r, R.drawable.clip_bound);
        if(clipBound != null){
            if(clipBound.getNinePatchChunk() != null){
                clipBoundPatch = new NinePatch(clipBound,clipBound.getNinePatchChunk(),null);
            }
        }

        // This Exceed video-frame drawable feeds videoFramePatch, while the Exceed images decoded
        // earlier stay plain bitmaps.
        Bitmap bitmapVideoFrame = BitmapFactory.decodeResource(r, R.drawable.videoedit_home_video_frame_exceed);
        if(bitmapVideoFrame != null){
            if(bitmapVideoFrame.getNinePatchChunk() != null){
                videoFramePatch = new NinePatch(bitmapVideoFrame,bitmapVideoFrame.getNinePatchChunk(),null);
            }
        }

        // The single && condition makes the same null and chunk checks as the nested ifs above,
        // and short-circuiting keeps getNinePatchChunk from running on a null bitmap.
        Bitmap dragTimeBg = BitmapFactory.decodeResource(r, R.drawable.drag_time_bg);
        if(dragTimeBg != null && dragTimeBg.getNinePatchChunk() != null){
            dragTimeBgPatch = new NinePatch(dragTimeBg, dragTimeBg.getNinePatchChunk(),null);
        }
        Bitmap effectSel = BitmapFactory.decodeResource(r, R.drawable.effect_sel);
        if(effectSel != null && effectSel.getNinePatchChunk() != null){
            effectSelPatch = new NinePatch(effectSel, effectSel.getNinePatchChunk(),null);
        }

        // The normal and On variants become separate patches, and their source bitmaps are not
        // kept.
        Bitmap ksubtitleBg = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_ksubtitle_bg);
        if(ksubtitleBg != null && ksubtitleBg.getNinePatchChunk() != null){
            ksubtitleBgPatch = new NinePatch(ksubtitleBg, ksubtitleBg.getNinePatchChunk(),null);
        }

        Bitmap ksubtitleBgOn = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_ksubtitle_bg_on);
        if(ksubtitleBgOn != null && ksubtitleBgOn.getNinePatchChunk() != null){
            ksubtitleBgOnPatch = new NinePatch(ksubtitleBgOn, ksubtitleBgOn.getNinePatchChunk(),null);
        }
        // Two different drawables become the two music cut-frame patches, so a failure in one
        // leaves only that field null.
        Bitmap musicCutFrame = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_main_music_cut_frame);
        if(musicCutFrame != null && musicCutFrame.getNinePatchChunk() != null){
            musicCutFramePatch = new NinePatch(musicCutFrame, musicCutFrame.getNinePatchChunk(),null);
        }
        Bitmap musicCutFrameAlt = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_music_cut_frame);
        if(musicCutFrameAlt != null && musicCutFrameAlt.getNinePatchChunk() != null){
            musicCutFramePatchAlt = new NinePatch(musicCutFrameAlt, musicCutFrameAlt.getNinePatchChunk(),null);
        }

        // Thumbnail icons are plain bitmaps with no null checks, so any that fails to decode is
        // simply left null.
        thumbnailReverse = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_reverse);
        thumbnailKenBurns = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_kenburns);
        thumbnailFilter = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_filter);
        thumbnailVideoAnim = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_video_anim);
        thumbnailQuality = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_quality);
        thumbnailChange = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_change);
        thumbnailMute = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_mute);
        thumbnailScale = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_scale);
        thumbnailKSubtitle = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_ksubtitle);
        thumbnailSpeed = BitmapFactory.decodeResource(r, R.drawable.videoedit_home_video_thumbnail_speed);
        ksubtitleIcon = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_ksubtitle_ic);
        thumbnailCredits = BitmapFactory.decodeResource(r, R.drawable.videoedit_video_thumbnail_credits);
        creditsAdd = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_credits_add);

        // The video cut-frame images keep both the bitmap and the patch, like the overlays.
        videoCutFrameAlarm = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_video_cut_frame_alarm);
        if(videoCutFrameAlarm != null){
            if(videoCutFrameAlarm.getNinePatchChunk() != null){
                videoCutFrameAlarmPatch = new NinePatch(videoCutFrameAlarm,videoCutFrameAlarm.getNinePatchChunk(),null);
            }
        }
        // Final step: the bitmap field is set even when it lacks chunk data, and
        // videoCutFramePatch is then left null.
        videoCutFrame = BitmapFactory.decodeResource(r, R.drawable.videoedit_function_video_cut_frame);
        if(videoCutFrame != null){
            if(videoCutFrame.getNinePatchChunk() != null){
                videoCutFramePatch = new NinePatch(videoCutFrame,videoCutFrame.getNinePatchChunk(),null);
            }
        }
    }
}
