package com.media.editor.video;

import com.media.editor.uiInterface.MediaData;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.List;

/**
 * Editing operations on the clip timeline, covering undo and redo, clip order, trimming, speed,
 * filters, transitions, colour grading and final composition.
 */
public interface IEditorControl {

    /**
     * 是否能回退操作
     *
     * @return
     */
    boolean isCanUndo();

    /**
     * 是否能前进操作
     *
     * @return
     */
    boolean isCanRedo();

    /**
     * 回退操作
     */
    void undo();

    /**
     * 前进操作
     */
    void redo();

    /**
     * 获取视频片段list
     * @return
     */
    List<MediaData> getClipList();

    /**
     * 本地加入片段
     *
     * @param media
     */
    void addClip(MediaData media);

    /**
     * 本地移除片段——使用返回值处理更换过来的
     * @param pos
     * @return
     */
    MediaData removeClip(int pos);

    /**
     * 清空片段
     */
    void clearAll();

    /**
     * 移动片段
     *
     * @param cur
     */
    MediaData moveLeft(int cur);
    /**
     * Both moves return a MediaData, and the caller gets it back from the swap.
     */
    MediaData moveRight(int cur);
    /**
     * One overload moves a single clip from one index to another, and the other applies a whole
     * new ordering given as a list of positions.
     */
    void sortClips(int from, int to);
    void sortClips(List<Integer> positionList);

    /**
     * 裁剪片段
     *
     * @param index
     * @param inflexion trim in
     * @param outflexion trim out
     */
    void updateClipInflexion(int index, float inflexion, int outflexion);

    /**
     * Reports whether transitions were reordered to follow a clip move from one index to another.
     */
    boolean updateTransitionBySort(int from, int to);

    /**
     * 分割片段
     *
     * @param clipPos        位置
     * @param millTime       clip 时间
     * @param divideCallBack 回调
     * @return
     */
    boolean divideClip(int clipPos, long millTime, Runnable divideCallBack);

    /**
     * 复制片段
     *
     * @param index
     */
    MediaData copyClip(int index);

    /**
     * The begin and end values are long, matching the millisecond times used by divideClip.
     */
    MediaData cropClip(int index, long begin , long end);

    /**
     * 更新clip 音量信息
     */
    void updateClipVolumeInfo(MediaData vol);

    /**
     * 更新clip变速
     *
     * @param cur
     * @param i
     * @return
     */
    boolean updateSpeed(int cur, double i);

    /**
     * Returns the filter list for the clip at the given position.
     */
    List<QhEffectFilter> getEffect(int pos);
    /**
     * 更新clip滤镜
     */
    void updateEffect(int pos, int type, QhEffectFilter effect);

    /**
     * 融合更新滤镜，不做任何其他处理
     * @param pos
     * @param type
     */
    void updateEffectBySplit(int pos, int type);
    /**
     * Adding and removing take the filter object itself rather than an index within the clip's
     * filter list.
     */
    void addEffect(int pos, QhEffectFilter filter);
    void removeEffect(int pos, QhEffectFilter filter);
    void updateEffectCustom(int pos);

    /**
     * Removes every filter from the clip at the given position.
     */
    void clearEffect(int pos);

    /**
     * 更新 clip 转场
     *
     * @param cur
     * @param transition
     */
    QhTransitionClip updateTransition(int cur, QhTransition transition, int transitionId , boolean isReSetFail, boolean isInverAndout );

    /**
     * 更转场ID
     * @param cur
     */
    void updateTransitionID(int cur , boolean isInver);

    /**
     * 同步转场索引
     */
    void updateTransitionNotifyAll();
    /**
     * Checks the transition at the given clip index.
     */
    void checkTransition(int cur);

    /**
     * 获取转场列表
     */
    List<QhTransitionClip> getTransition();


    /**
     * 更新转场时间
     *
     * @param cur
     * @param cur_in
     */
    void updatePosAfterTransition(int cur, int cur_in);


    /**
     * clip 音量信息更新
     *
     * @param cur
     */
    void updateClipVolume(int cur);


    /**
     * 删除预览转场
     *
     * @param index
     */
    boolean delTransition(int index);

    /**
     * 删除clip 删除转场
     *
     * @param pos
     * @param clip
     * @return
     */
    boolean delClipDealTransition(int pos, MediaData clip);

    /**
     * The first argument is named subIndex, unlike the pos or index used by the other per-clip
     * methods.
     */
    void updateBeauty(int subIndex, QhBeauty qhBeauty);

    void notifyClipChanged();

    /**
     * The speed is a double, the same type that updateSpeed accepts.
     */
    double getSpeed(int pos) ;

    QhLut getLutGlobal();
    boolean isExistLutGlobal();
    void setLutGlobal(QhLut qhLut);

    /**
     * The isGlobal flag picks between applying the LUT to one clip and applying it as the global
     * LUT.
     */
    void updateLut(int position, QhLut qhLut, boolean isGlobal);

    QhLayerAdjustWrapper getLayerAdjustGlobal();
    void setLayerAdjustGlobal(QhLayerAdjustWrapper adjustWrapper);
    boolean isExistLayerAdjustGlobal();
    /**
     * The isGlobal flag works the same way as in updateLut, but for layer adjustment.
     */
    void updateLayerAdjust(int position, QhLayerAdjustWrapper adjustWrapper, boolean isGlobal);
    QhLayerAdjustWrapper getAdjustWrapper(int position);

    /**
     * Takes the current undo and redo flags, the same states reported by isCanUndo and isCanRedo.
     */
    void monitorUndoRedo(boolean isUndo, boolean isRedo);

    /**
     * Progress, completion and errors from compose() arrive through this listener.
     */
    void setOnComposeListener(OnComposeListener listener);

    void compose();

    void composeRelease();

    /**
     * Marked deprecated. Its boolean result is still part of the interface.
     */
    @Deprecated
    boolean cancelCompose2();
}
