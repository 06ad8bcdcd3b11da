/*
 * Callback surface that edit pop-ups use to report user actions on music, recordings, video clips,
 * stickers and canvas settings. Most actions are abstract and left to the implementing class. The
 * concrete methods route volume work through the shared ToolController. The volume helpers run the
 * engine's volume tool, and the filter callbacks open that tool only while EditorManager reports
 * ready, failing an assertion otherwise. onVolumeChanged writes the chosen volume to the selected
 * clip and to the active tool. EDIT_TYPE names the actions the panels can issue.
 */
package com.media.editor.pop;

import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.ToolController;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.util.Checks;

import java.util.Properties;

public abstract class OnEditPopListener {

    /**
     * Constants are grouped by panel: bottom toolbar, video, recorded audio, music, stickers,
     * canvas settings, colour picking, picture transforms and picture-in-picture masks. The names
     * are used exactly as written, including STICKER_DETETE and HUAMIAN_ROTATE_RINGHT, so renaming
     * one changes what name() and valueOf produce.
     */
    public enum EDIT_TYPE {
        //底部工具栏
        BottomMain_MeiHua,
        BottomMain_PeiYin,
        BottomMain_videoEdit,
        BottomMain_BeiJing,
        BottomMain_ZiMu,
        BottomMain_TieTu,
        BottomMain_YinXiao,
        BottomMain_PIP,
        BottomMain_LuYin,
        BottomMain_TuYa, //涂鸦
        BottomMain_XiaoGuo, //特效
        BottomMain_LvJing, //滤镜
        BottomMain_YinYue,
        BottomMain_HuaZhi,
        BottomMain_Pixelation,//马赛克工具
        BottomMain_HuaMian,

        //视频
        VIDEO_COPY,
        VIDEO_SPLIT,
        VIDEO_TRIM,
        VIDEO_LEFT,
        VIDEO_RIGHT,
        VIDEO_ROTATE,
        VIDEO_RELETIVE,
        VIDEO_STYLE,
        VIDEO_SPEED,
        VIDEO_AUDIO,
        VIDEO_DELETE,
        VIDEO_VOLUME,
        VIDEO_AISUBTITLE,
        VIDEO_INFLEXION,
        VIDEO_DENOISE,
        VIDEO_SPEED_CHANGE,
        VIDEO_REVERSE,
        VIDEO_FOCUS_CHANGE,
        VIDEO_TEXIAO,
        VIDEO_LUT,
        VIDEO_ADJUST,
        VIDEO_SEPARATION,//画面分离
        VIDEO_SILENCEFRAME, //静音帧
        VIDEO_TAIL_EDIT,
        VIDEO_COLOR_EDIT,
        VIDEO_ANIM,
        VIDEO_ROTATE_90,
        VIDEO_ROTATE_HORI,
        VIDEO_ROTATE_VERT,
        VIDEO_AUDIO_VOLUME,
        VIDEO_AUDIO_DELIVER,


        //音频
        AUDIO_COPY,
        AUDIO_DELETE,
        AUDIO_VOLUME,
        AUDIO_DENOISE,
        AUDIO_INFLEXION,
        AUDIO_AISUBTITLE,
        AUDIO_SPEED,
        AUDIO_TOUCH_POINT,

        //配乐
        MUSIC_COPY,
        MUSIC_ADD,
        MUSIC_EXTRACT_FROM_VIDEO,
        MUSIC_DELETE,
        MUSIC_CUT,
        MUSIC_VOLUME,
        MUSIC_INFLEXION,
        MUSIC_TOUCH_POINT,

        //贴纸
        STICKER_EDTI,
        STICKER_ALIGN,
        STICKER_SPLIT,
        STICKER_ALIGN_LEFT,
        STICKER_ALIGN_RIGHT,
        STICKER_ALIGN_CENTER,
        STICKER_COPY,
        STICKER_DETETE,
        STICKER_STYLE,
        STICKER_MIX,
        STICKER_ANIMA,
        STICKER_SOUND,

        //设置的比例，背景，填充这一类
        //比例，背景
        SETTING_SCALE,
        SETTING_FILL_STYLE,
        SETTING_BG,

        //scale
        SETTING_SCALE_SQUARE,
        SETTING_SCALE_LANSCAPE,
        SETTING_SCALE_PORTRAIT,
        SETTING_SCALE_960_720,
        SETTING_SCALE_720_960,
        SETTING_SCALE_1280_546,
        SETTING_SCALE_S8_1280_624,
        SETTING_SCALE_S8_624_1280,
        SETTING_SCALE_1280_640,
        SETTING_SCALE_640_1280,

        //背景填充样式
        SETTING_FILL_STYLE_CROP,
        SETTING_FILL_STYLE_UNCROP,

        //背景
        SETTING_BG_COLOR,


        DIG_COLOR,
        CANCEL_DIG_COLOR,

        HUAMIAN_CLIP,
        HUAMIAN_SCALE,
        HUAMIAN_FLIP_HORIZON,
        HUAMIAN_FLIP_VERTICAL,
        HUAMIAN_ROTATE_LEFT,
        HUAMIAN_ROTATE_RINGHT,


        //处理蒙板
        PIP_MASK_NONE,
        PIP_MASK_LINEAR,
        PIP_MASK_MIRROR,
        PIP_MASK_RADIAL,
        PIP_MASK_RECTANGLE,


    }

    // 删除还是取消
    public abstract void musicDuplicate();

    public abstract void musicExtraAction();

    public abstract void musicMoreAction();

    public abstract void musicCopy();

    public abstract void musicDelete();

    public abstract void musicCut();

    public abstract void musicExtract();

    /** Engine tool mode (EditorManager ready): the engine's volume tool edits the music. */
    public void musicVolume() {
        // Runs the tool with no argument, the same call openVolumeTool makes. audioVolume and
        // videoVolume instead pass a level as an extra argument.
        com.qihoo.qme.biz.ToolController.getInstance().runTool("volume");
    }

    /**
     * Each inflexion hook takes a float pitch shift together with an int volume, so the
     * implementing class applies both values in one call.
     */
    public abstract void musicInflexion(float pitchshift, int volume);

    public abstract void musicTouchPoint();

    public abstract void audioSpeed();

    public abstract void audioRecord();

    public abstract void audioDelete();

    public abstract void audioCopy();

    public abstract void audioDenoise();

    /**
     * Takes a variable number of int arguments. A caller that passes none gets an empty array, not
     * null.
     */
    public abstract void audioTouchPoint(int... argv);

    /** Engine tool mode: the engine's volume tool takes the recording's volume. */
    public void audioVolume(int volume) {
        com.qihoo.qme.biz.ToolController.getInstance().runTool("volume", volume);
    }

    public abstract void audioInflexion(float pitchshift, int volume);

    /**
     * Unlike the other hooks, this one returns a value: a View that the implementation builds from
     * the given object.
     */
    public abstract View videoScaleView(Object obj);

    public abstract void videoScale();

    public abstract void horizontallyMirror();

    public abstract void verticallyMirror();

    public abstract void rotateLeft();

    public abstract void rotateRight();

    public abstract void refreshSeek();

    public abstract void displayModeClip();

    public abstract void displayModeFit();

    public abstract void pickChromaColor();

    public abstract void setChromaThreshold(int progress);

    public abstract void resetChromaKey();

    public abstract void musicEdit();

    public abstract void musicAdd();

    public abstract void musicSelect();

    public abstract void musicReplace();

    public abstract void backgroundPicture();

    public abstract void backgroundAudio();

    public abstract void timeEdit();

    public abstract void videoExtraAction();

    public abstract void videoBackgroundColor(String color);

    public abstract void videoCopy();

    public abstract void videoFinishEdit();

    public abstract void videoMoveLeft();

    public abstract void videoMoveRight();

    public abstract void videoTailEdit();

    public abstract void videoDelete();

    public abstract void videoDismiss(Class key);

    public abstract void videoBeautify(MediaData data);

    /** Engine tool mode: the engine's volume tool takes the clip's volume level. */
    public void videoVolume(int level) {
        com.qihoo.qme.biz.ToolController.getInstance().runTool("volume", level);
    }

    public abstract void videoInflexion(float pitchshift, int volume);

    public abstract void videoSpeed();

    public abstract void videoReverse();

    public abstract void videoKenBurns();

    public abstract void videoClipEdit();

    public abstract void videoSplit();

    public abstract void videoAiSubtitle(View view);

    public abstract void showThirdLevelPop();

    public abstract void videoSeparateAudio();

    public abstract void videoSilenceFrame();

    public abstract void videoAudioEffect();

    public abstract void openAudioPanelPrimary();

    public abstract void videoAnim();

    public abstract void openAudioPanelSecondary();

    /**
     * The set-volume hooks are abstract and take the level directly, whereas videoVolume and
     * audioVolume run the engine's volume tool.
     */
    public abstract void setVideoVolume(int volume);

    public abstract void setPipInflexion(float pitchshift, int volume);

    public abstract void setMusicVolume(int volume);

    public abstract void setMusicInflexion(float pitchshift, int volume);

    public abstract void setAudioVolume(int volume);

    public abstract void setAudioInflexion(float pitchshift, int volume);

    /**
     * Shared by the three filter callbacks below; it runs the volume tool with no argument.
     */
    public void openVolumeTool(){
        ToolController.getInstance().runTool("volume");
    }

    public void onFilterApplied(int index) {

        // Only engine tool mode may reach this method. When EditorManager is not ready, the
        // assertion fails with a message stating that derived classes must not enter it.
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            Checks.assertTrue(false, "派生类不能进入该方法");
        }
    }

    /**
     * Ignores the level value. Like onFilterApplied, it only opens the volume tool, and only when
     * the editor is ready.
     */
    public void onFilterLevelChanged(int filterLevel){
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            Checks.assertTrue(false, "派生类不能进入该方法");
        }
    }

    public void onFilterCancelled() {
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            Checks.assertTrue(false, "派生类不能进入该方法");
        }
    }


    /**
     * Does nothing when the editor is not ready, and unlike the filter callbacks it makes no
     * assertion in that case.
     */
    public void onVolumeChanged(int volume) {
        if(EditorManager.getInstance().isReady()){
            // Asserts through ToolController that the volume tool is the one checked for
            // tool.filter before anything is changed.
            ToolController.assertToolChecked("tool.filter", "volume");
            Clip2 clip2 = ToolController.getInstance().getSelectedClip();
            // The level is stored as a string property, so 80 becomes "80". The same Properties
            // object is applied first to the selected clip under the volume key, then to the tool.
            Properties prop = new Properties();
            prop.setProperty("volume", String.valueOf(volume));
            clip2.applyProperties("volume",prop);
            ToolController.getInstance().applyToolProperties(prop);
        }
    }


    /**
     * Empty by default; an implementing class overrides it to react when an audio item is chosen.
     */
    public void onAudioBeanSelected(BaseAudioBean audioBean){

    }






















}
