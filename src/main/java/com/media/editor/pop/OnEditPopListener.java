package com.media.editor.pop;

import android.view.View;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.uiInterface.MediaData;
import com.qihoo.qme.biz.EditorManager;
import com.qihoo.qme.biz.ToolController;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.util.AssertUtil;

import java.util.Properties;

/**
 * Callback base for edit pops; EDIT_TYPE lists the editing actions they can raise.
 */
public abstract class OnEditPopListener {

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
    public abstract void onDelete();

    // 静音
    public abstract void onVolume();

    //复制
    public abstract void onCopy();

    // 变速
    public abstract void onSpeed();

    public abstract void onTrim();

    //分割
    public abstract void onSplit();

    //音效
    public abstract void onSound();

    //滤镜
    public abstract void onLut();

    //旋转
    public abstract void onRotate();

    //降噪
    public abstract void onDenoise();

    public abstract void onStyle();

    public abstract void onAlign();

    //封面
    public abstract void onCover();

    public abstract void onSubtitle();

    //镜像
    public abstract void onMirror();

    public abstract void onFlip();

    public abstract void onBackground();

    public abstract void onReplace();

    //蒙版
    public abstract void onMask();

    public abstract void onPip();

    //scale
    public abstract void onScale();

    //裁剪
    public abstract void onCrop();

    public abstract void cancelEdit();

    public abstract void confirmEdit();

    public abstract void setLabelText(String labelText);

    public abstract void resetState();
    public abstract void selectIndex(int index);

    public abstract void showPanel();

    public abstract void adjustFloatValue(float value, int type);
    
    public abstract void refreshView();

    //设置速度修改的索引
    public abstract void setSpeedIndex(int index);

    public abstract void hideEditor();



    public abstract void setTrackIndex(int trackIndex);



    public abstract void onHeaderTap();

    public abstract void onGroupTap();

    public abstract void onItemSwipe();

    public abstract void onTrackDrag();

    public abstract void onSeekDone();

    public abstract void onPlayToggle();

    public abstract void onLoopToggle();



    public abstract void onMuteToggle();



    public abstract void onLockToggle();

    public abstract void onPreviewReady();

    public abstract void onDismiss();

    public void openVolumeTool(){
        ToolController.getInstance().runTool("volume");
    }

    public void onFilterApplied(int index) {

        // When the editor is ready all three filter callbacks open the volume tool; otherwise they
        // assert, meaning a subclass must override them before reaching here.
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            // The message says derived classes must not enter this method.
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }
    }

    public void onFilterLevelChanged(int filterLevel){
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }
    }

    public void onFilterCancelled() {
        if(EditorManager.getInstance().isReady()){
            openVolumeTool();
        }else{
            AssertUtil.assertTrue(false, "派生类不能进入该方法");
        }
    }


    /**
     * Does nothing when the editor is not ready.
     */
    public void onVolumeChanged(int volume) {
        if(EditorManager.getInstance().isReady()){
            // The volume is applied to the selected clip and to the tool, as one property
            // "volume".
            ToolController.assertToolChecked("tool.filter", "volume");
            // Assumes a selected clip exists; a null clip would fail on applyProperties.
            Clip2 clip2 = ToolController.getInstance().getSelectedClip();
            Properties prop = new Properties();
            prop.setProperty("volume", String.valueOf(volume));
            clip2.applyProperties("volume",prop);
            ToolController.getInstance().applyToolProperties(prop);
        }
    }


    /**
     * Default ignores the bean; subclasses override to react.
     */
    public void onAudioBeanSelected(BaseAudioBean audioBean){

    }

    public abstract View createPreviewView(Object obj);

    public abstract void onUndo();

    public abstract void onRedo();

    public abstract void onSave();

    public abstract void onExport();

    public abstract void onShare();

    public abstract void bindMediaData(MediaData dataObj);

    public abstract void attachView(View  rootView);

    public abstract void onReload();

    public abstract void onClose();

    public abstract void onPrevious();

    public abstract void onNext();

    public abstract void onFinish();

    public abstract void openTargetActivity(Class targetClass);

    public abstract void applyCrop(float value, int type);

    public abstract void applyPosition(float value, int type);

    public abstract void applyRotation(float value, int type);

    public abstract void applyScale(float value, int type);

    public abstract void applyOpacity(float value, int type);

    public abstract void selectTabs(int... indices);


}
