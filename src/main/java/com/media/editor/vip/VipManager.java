/*
 * Decides whether the current user counts as VIP, opens the purchase screen when a paid action is
 * attempted, and scans the open project for paid features. The checkVipFor* methods call isVip()
 * and, on failure, hand the pending event and a source tag to a purchase screen that is created
 * lazily and then reused. checkVipFeatures clears the selection in VipFeatureManager, then marks
 * feature ids from clips, stickers and audio, and finally from how many picture-in-picture
 * stickers overlap in time. The overlap count runs through countVipLevelWithPip and
 * resolveOverlaps, which share instance fields that are reset at the start of each count.
 */
package com.media.editor.vip;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Range;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.googlepay.VipAccount;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.PIPEditor;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.FileUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.PIPPICSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.qihoo.vue.configs.QhEffect;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerCombine;
import com.solradex.wukongtv.account.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipManager {

    /**
     * Double-checked locking singleton; volatile makes sure a thread that sees a non-null
     * reference also sees a fully built instance.
     */
    private static volatile VipManager instance = null;
    public static String KEY_IS_VIP="isVip";
    /**
     * Stored by setSource and read back by checkVipForSource, so the two calls can be chained on
     * the singleton.
     */
    private String source;


    /**
     * Purchase screen used when MediaApplication.isOverSea() is true; created on first need and
     * reused, so settings from an earlier call stay on it unless overwritten.
     */
    private VipActivity tvVipParam;
    /**
     * Purchase screen used when MediaApplication.isOverSea() is false; created on first need and
     * reused like the other screen.
     */
    private VipFragment phoneVipParam;

    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hides the badge outright in the non-overseas build when cloud config makes VIP free;
     * otherwise the show flag decides between VISIBLE and GONE.
     */
    public void setVipVisibility(View view, boolean show){
        if (view == null)
            return;

        if (!MediaApplication.isOverSea() && CloudConfig.isVipFree()) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(show ? View.VISIBLE : View.GONE);

    }

    /**
     * Same rule as setVipVisibility, but only type 1 shows the badge; any other value, such as 0
     * or 2, hides it.
     */
    public void setVipVisibilityByType(View view, int type){
        if (view == null)
            return;

        if (!MediaApplication.isOverSea() && CloudConfig.isVipFree()) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(type == 1? View.VISIBLE : View.GONE);

    }

    /**
     * Shows the badge unless the non-overseas build has VIP made free by cloud config.
     */
    public void applyVipVisibility(View view){
        if (view == null)
            return;

        if (!MediaApplication.isOverSea() && CloudConfig.isVipFree()) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);

    }




    /**
     * Returns this so a caller can write getInstance().setSource(tag).checkVipForSource().
     */
    public VipManager setSource(String source) {
        this.source = source;
        return this;
    }

    public String getSource() {
        return source;
    }

    public boolean checkVipForSource() {
        return checkVipWithStat(source);
    }

    /**
     * The "ABtest" source logs one statistics event before the normal check, which then always
     * shows the purchase screen for a non-VIP user.
     */
    public boolean checkVipWithStat(String source) {
        if (source.equals("ABtest"))
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vip_abtest");
        return checkVipAndShowDialog(true, source);
    }

    /**
     * Returns true for VIP users and also for non-VIP users when showVipDialog is false; returns
     * false only after the purchase screen has been opened.
     */
    public boolean checkVipAndShowDialog(boolean showVipDialog, String source) {
        if (isVip())
            return true;
        if (showVipDialog) {
            if (MediaApplication.isOverSea()) {
                if (tvVipParam == null)
                    tvVipParam = new VipActivity();
                // A null or empty source sets nothing, so the reused screen keeps whatever source
                // an earlier call gave it.
                if (source != null && !source.isEmpty())
                    tvVipParam.setFromSource(source);
                tvVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
            } else {

                if (null == phoneVipParam) {
                    phoneVipParam = new VipFragment();
                }
                if (null != source && !source.isEmpty())
                    phoneVipParam.setFromSource(source);
                phoneVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
            }
        } else
            return true;
        return false;
    }




    /**
     * In the overseas build the purchase screen opens even for a user who is already VIP; the
     * other build sends VIP users to a fresh IntroVipFragment instead.
     */
    public void showBannerVip() {
        if (MediaApplication.isOverSea()) {
            if (tvVipParam == null)
                tvVipParam = new VipActivity();
            tvVipParam.setFromSource("banner_click");
            tvVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
        } else {
            if (isVip()){
                IntroVipFragment  introVipFragment = new IntroVipFragment();
                FragmentNavigator2.showFragment(introVipFragment, 0, 0, 0, 0);
                return;
            }
            if (null == phoneVipParam) {
                phoneVipParam = new VipFragment();
            }
            phoneVipParam.setFromSource("banner_click");
            phoneVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
        }
    }

    /**
     * Non-VIP users get the purchase screen holding the media event as its pending event, tagged
     * with the "layer" source; the method returns false so the caller stops the action.
     */
    public boolean checkVipForLayer(EventbusEvents.MediaEvent mediaEvent) {
        if (isVip())
            return true;
        else {
            if (MediaApplication.isOverSea()) {
                if (tvVipParam == null)
                    tvVipParam = new VipActivity();
                tvVipParam.setPendingEvent(mediaEvent);
                tvVipParam.setFromSource("layer");
                tvVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
            } else {

                if (null == phoneVipParam) {
                    phoneVipParam = new VipFragment();
                }
                phoneVipParam.setPendingEvent(mediaEvent);
                phoneVipParam.setFromSource("layer");
                phoneVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
            }
            return false;
        }
    }


    /**
     * The overseas branch asks VipAccount directly, which is the same answer isVip() gives in that
     * build, so both branches pass the same users.
     */
    public boolean checkVipForKSubtitle(EventbusEvents.KSubtitleEvent kSubtitleEvent) {
        if (MediaApplication.isOverSea()) {
            if (VipAccount.getInstance().isVip())
                return true;
        } else {
            if (isVip())
                return true;
        }
        if (MediaApplication.isOverSea()) {
            if (tvVipParam == null)
                tvVipParam = new VipActivity();
            tvVipParam.setPendingEvent(kSubtitleEvent);
            tvVipParam.setFromSource("ksubtitle");
            tvVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
        } else {

            if (null == phoneVipParam) {
                phoneVipParam = new VipFragment();
            }
            phoneVipParam.setPendingEvent(kSubtitleEvent);
            phoneVipParam.setFromSource("ksubtitle");
            phoneVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
        }
        return false;
    }

    /**
     * Same gate as checkVipForLayer, with the watermark event as the pending event and "watermark"
     * as the source tag.
     */
    public boolean checkVipForWatermark(EventbusEvents.WatermarkEvent watermarkEvent) {
        if (isVip())
            return true;
        else {
            if (MediaApplication.isOverSea()) {
                if (tvVipParam == null)
                    tvVipParam = new VipActivity();
                tvVipParam.setPendingEvent(watermarkEvent);
                tvVipParam.setFromSource("watermark");
                tvVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
            } else {

                if (null == phoneVipParam) {
                    phoneVipParam = new VipFragment();
                }
                phoneVipParam.setPendingEvent(watermarkEvent);
                phoneVipParam.setFromSource("watermark");
                phoneVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
            }
            return false;
        }
    }

    /**
     * Like checkVipForLayer, but the caller supplies the source tag that the purchase screen
     * records.
     */
    public boolean checkVipForMaterial(EventbusEvents.MaterialEvent materialEvent, String source) {
        if (isVip())
            return true;
        else {
            if (MediaApplication.isOverSea()) {
                if (tvVipParam == null)
                    tvVipParam = new VipActivity();
                tvVipParam.setPendingEvent(materialEvent);
                tvVipParam.setFromSource(source);
                tvVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
            } else {

                if (null == phoneVipParam) {
                    phoneVipParam = new VipFragment();
                }
                phoneVipParam.setPendingEvent(materialEvent);
                phoneVipParam.setFromSource(source);
                phoneVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
            }
            return false;
        }
    }

    /**
     * The gate for any action that an event replays: VIP users pass; others get the purchase
     * screen, which posts the event again only once the user has become VIP.
     */
    public boolean checkVipForEvent(Object event, String source) {
        if (isVip())
            return true;
        if (MediaApplication.isOverSea()) {
            if (tvVipParam == null)
                tvVipParam = new VipActivity();
            tvVipParam.setPendingEvent(event);
            tvVipParam.setFromSource(source);
            tvVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
        } else {
            if (null == phoneVipParam) {
                phoneVipParam = new VipFragment();
            }
            phoneVipParam.setPendingEvent(event);
            phoneVipParam.setFromSource(source);
            phoneVipParam.setFromVipCheck(true);
            FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
        }
        return false;
    }

    /**
     * Same gate as checkVipForMaterial, carrying a resource event as the pending event.
     */
    public boolean checkVipForResource(EventbusEvents.ResourceEvent resourceEvent, String source) {
        if (isVip())
            return true;
        else {
            if (MediaApplication.isOverSea()) {
                if (tvVipParam == null)
                    tvVipParam = new VipActivity();
                tvVipParam.setPendingEvent(resourceEvent);
                tvVipParam.setFromSource(source);
                tvVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(tvVipParam, 0, 0, 0, 0);
            } else {

                if (null == phoneVipParam) {
                    phoneVipParam = new VipFragment();
                }
                phoneVipParam.setPendingEvent(resourceEvent);
                phoneVipParam.setFromSource(source);
                phoneVipParam.setFromVipCheck(true);
                FragmentNavigator2.showFragment(phoneVipParam, 0, 0, 0, 0);
            }
            return false;
        }
    }


    /**
     * Non-overseas build: VIP-free cloud config makes everyone VIP, a logged-out user never is,
     * and a logged-in user gets the answer from CloudConfig.isUserVip(). The overseas build relies
     * only on VipAccount.
     */
    public boolean isVip() {
        if (!MediaApplication.isOverSea()) {
            if (CloudConfig.isVipFree())
                return true;
            else if (!AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()){

                return false;
            }else {
                return CloudConfig.isUserVip();
            }


        } else {
            return VipAccount.getInstance().isVip();
        }
    }

    /**
     * Highest overlap depth found so far; it starts at 1 and resolveOverlaps only ever raises it.
     */
    private int vipLevel = 1;
    /**
     * Number of stickers counted into the current shrinking time window.
     */
    private int overlapCount = 0;
    private PIPVideoSticker pipSticker;
    private StickerObject currentSticker;
    /**
     * Current window, narrowed to each overlapping sticker's intersection; android.util.Range
     * throws if lower exceeds upper, so every construction below orders its bounds first.
     */
    private Range<Long> timeRange;
    /**
     * Index of the sticker that starts the next overlap group when resolveOverlaps recurses.
     */
    private int stickerIndex=0;
    /**
     * Counts without a picture-in-picture base sticker, so no extra level is added.
     */
    public int countVipLevel(List<StickerObject> stlist) {
        return countVipLevelWithPip(stlist, null);
    }

    /**
     * Returns 0 for an empty list, 1 for a single sticker, and otherwise the deepest overlap
     * resolveOverlaps finds; a non-null pip adds 1 to the result, so a one-sticker list with a pip
     * gives 2.
     */
    public int countVipLevelWithPip(List<StickerObject> stlist, PIPVideoSticker pip) {
        // These fields are shared with resolveOverlaps and must be reset before each count, or a
        // previous project's depth would carry over.
        vipLevel = 1;
        overlapCount = 0;
        stickerIndex=0;
        pipSticker = pip;
        // resolveOverlaps walks the list in order and relies on this start-time sort.
        sortStickers(stlist);
        if (stlist.size() == 0)
            vipLevel = 0;
        else if (stlist.size() == 1)
            vipLevel = 1;
        else {
            // Any exception from the overlap walk is only printed, leaving vipLevel at the depth
            // reached before it.
            try {
                resolveOverlaps(stlist);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (pip == null)
            return vipLevel;
        else
            return vipLevel + 1;
    }




    /**
     *  递归实现重叠贴纸数量判定
     * @param list 不包含画中画的自动排序后的贴纸列表
     */
    private void resolveOverlaps(List<StickerObject> list) throws Exception {
        // The pip sticker, when given, seeds the window instead of the earliest list sticker, so
        // the count measures overlap against the pip.
        if (pipSticker == null) {
            currentSticker = list.get(0);
        } else {
            currentSticker = pipSticker;
        }
        // A sticker whose start is after its end is reduced to a zero-length window at its end
        // time, which keeps the Range bounds in order.
        if (currentSticker.getStartTime() > currentSticker.getEndTime())
            timeRange = new Range<Long>(currentSticker.getEndTime(), currentSticker.getEndTime());
        else
            timeRange = new Range<Long>(currentSticker.getStartTime(), currentSticker.getEndTime());

        // The seed sticker is also in the list, so it overlaps itself and the count reaches 1.
        // Example: A 0-5000, B 1000-3000, C 2000-6000 give windows [0,5000], [1000,3000],
        // [2000,3000] and a level of 3; a following D 7000-8000 falls outside and restarts the
        // window at [7000,8000].
        for (int i = 0; i < list.size(); i++) {
            StickerObject sticker = list.get(i);
            // 判断是否全程被包含 = 第1条规则，两端有一次落在时间范围内 = 第2条规则
            if ((sticker.getStartTime() <= timeRange.getLower() && sticker.getEndTime() >= timeRange
                    .getLower()) || (sticker.getStartTime() <= timeRange.getUpper() && sticker.getEndTime() >= timeRange.getUpper()) ||
                    (sticker.getStartTime() >= timeRange.getLower() && sticker.getStartTime() <= timeRange.getUpper()) ||
                    (sticker.getEndTime() >= timeRange.getLower() && sticker.getEndTime() <= timeRange.getUpper())) {
                //取新贴纸与当前范围的交集
                long start = Math.max(sticker.getStartTime(), timeRange.getLower());
                // The four tests above together amount to closed-interval overlap, so start <= end
                // here unless the sticker's own times are reversed.
                long end = Math.min(sticker.getEndTime(), timeRange.getUpper());
                // Swapping the bounds covers the reversed-times case, which would otherwise make
                // the Range constructor throw.
                if (start <= end) {
                    timeRange = new Range<Long>(start, end);
                } else {
                    timeRange = new Range<Long>(end, start);
                }
                // vipLevel keeps the maximum depth seen across all windows, not just the current
                // one.
                overlapCount++;
                if (vipLevel <= overlapCount)
                    vipLevel = overlapCount;
            }else{
                // A non-overlapping sticker starts a fresh window from its own times, with
                // reversed times reduced to a zero-length window at the end.
                if (sticker.getStartTime() > sticker.getEndTime())
                    timeRange = new Range<Long>(sticker.getEndTime(), sticker.getEndTime());
                else
                    timeRange = new Range<Long>(sticker.getStartTime(), sticker.getEndTime());
            }
            // Recursing moves stickerIndex forward and clears overlapCount; the break stops at the
            // last index so list.get never goes out of range.
            if (currentSticker == null && i == list.size() - 1) {
                //基准贴纸其实已经是最后一个，但是没有重叠，说明当前重叠树已经完成，可以开始计算下一个区间的贴纸重叠逻辑
                //递归计算
                stickerIndex++;
                if (stickerIndex>list.size()-1)
                    break;
                currentSticker=list.get(stickerIndex);
                overlapCount = 0;
                try {
                    resolveOverlaps(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按开始时间进行自动排序
     */
    public void sortStickers(List<StickerObject> stickers) {
        // A null or empty list is left alone; sort failures are only printed, so callers go on
        // with the list in its original order.
        try {
            if (stickers != null && stickers.size() != 0) {
                // 调用 Collections.sort方法排序
                Collections.sort(stickers, new ProjectJsonHelper.StickerStartTimeComparator());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects PIPVideoSticker entries, except DynamicPipSticker ones and those with pixelation
     * on, together with every PIPPICSticker; this list feeds the picture-in-picture overlap count.
     */
    public List<StickerObject> getPipStickers() {
        List<StickerObject> list = new ArrayList<>();
        Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
        if (map != null && map.size() > 0) {
            for (Integer id : map.keySet()) {
                StickerObject sticker = (StickerObject) map.get(id);
                if (sticker == null)
                    continue;

                // The DynamicPipSticker check sits inside this branch because that class is
                // handled as a PIPVideoSticker here.
                if (sticker instanceof PIPVideoSticker) {
                    if (sticker instanceof DynamicPipSticker) {
                        continue;
                    }
                    if (!((PIPVideoSticker) sticker).isPixelation()){
                        list.add(sticker);
                    }else
                        continue;
                }else if (sticker instanceof PIPPICSticker){
                    list.add(sticker);
                }


            }
        }
        return list;
    }

    /**
     * Places the new sticker at the editor's shared offset; images get a fixed length of 3000, and
     * videos get media.duration.
     */
    public PIPVideoSticker createStickerFromMedia(MediaBean media){
        PIPVideoSticker sticker = new PIPVideoSticker();
        sticker.setStartTime(EditFragment.getSharedOffset());
        if (media.isImage()) {
            sticker.setEndTime(sticker.getStartTime() + 3000);
        } else {
            sticker.setEndTime(sticker.getStartTime() + media.duration);
        }
        return sticker;
    }

    /**
     * Picture decorations get a fixed 3000 and videos get their measured duration; any other file
     * type sets no end time here.
     */
    public PIPVideoSticker createStickerFromDecoration(LightEffectBean.ListBean child){
        PIPVideoSticker sticker = new PIPVideoSticker();
        sticker.setStartTime(EditFragment.getSharedOffset());
        String stickerType = FileUtil.getFileType(child.getFilePath());
        if (stickerType.equals("pic")) {
            sticker.setEndTime(sticker.getStartTime() + 3000);
        } else if (stickerType.equals("video")) {
            sticker.setEndTime(sticker.getStartTime() + getVideoDuration(child.getFilePath()));
        }

        return sticker;
    }

    /**
     * Transition types that count as VIP; isVipType compares against these after taking off a
     * 10000 offset.
     */
    private int[] vipEffectTypes = {58,60,61,62,63,64,65,40,20,26,33,22,17,54};

    /**
     * Blend modes that make a picture-in-picture sticker count as feature 15.
     */
    public QhLayerCombine[] layerCombines = {QhLayerCombine.SCREEN,QhLayerCombine.SOFT_LIGHT,QhLayerCombine.HARD_LIGHT,
            QhLayerCombine.DARKEN,QhLayerCombine.COLOR_BURN,QhLayerCombine.LIGHTEN,
            QhLayerCombine.LINEAR_DODGE,QhLayerCombine.LINEAR_BURN};

    /**
     * The selection is cleared first, so the result reflects only the current project; the final
     * boolean is true if any step marked a feature.
     */
    public boolean checkVipFeatures(){
        VipFeatureManager.getInstance().resetSelection();
        //检查片段素材
        markVipFromClips();
        //画中画特效、声音、文字、调整、混合模式
        markVipFromStickers();
        //检查声音特效
        markVipFromAudio();
        //检查画中画数量
        int count = countVipLevel(getPipStickers());
        // A depth of 3 or more overlapping picture-in-picture stickers marks feature 18; a depth
        // of 2 does not.
        if (count >2)
            VipFeatureManager.getInstance().markSelected(18);
        return VipFeatureManager.getInstance().hasAnySelected();
    }

    /**
     * Marks feature ids in VipFeatureManager for each clip in EditorController. Each of the first
     * four checks has its own try block, so an exception in one is printed and the remaining
     * checks on that clip still run.
     */
    private void markVipFromClips() {
        List<MediaData> medias = EditorController.getInstance().getClipList();
        if (medias != null && medias.size() > 0) {
            for (MediaData media : medias) {
                //片段LUT
                try {
                    // The clip's is_CurVideo flag chooses between the clip's own LUT and the
                    // global LUT; the VIP flag is read only when the chosen one exists.
                    if (media.qhlut.is_CurVideo ? media.isExistLut() : EditorController.getInstance().isExistLutGlobal()) {
                        if (media.qhlut.isVip) {
                            VipFeatureManager.getInstance().markSelected(3);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                //片段滤镜特效
                try {
                    // bCurLayerAdjust chooses per-clip or global adjustments in the same way; the
                    // clip's adjust map is then tested for the five VIP adjustments.
                    if (media.mLayerAdjust.bCurLayerAdjust ? media.isExistLayerAdjust() : EditorController.getInstance().isExistLayerAdjustGlobal()) {
                        if (hasVipAdjust(media.mLayerAdjust.getMapLayerAdjust())) {
                            VipFeatureManager.getInstance().markSelected(4);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                //片段特效
                try {
                    if (media.mlstEffect != null && media.mlstEffect.size() > 0) {
                        for (QhEffectFilter effect : media.mlstEffect) {
                            if (effect.isVip)
                                VipFeatureManager.getInstance().markSelected(11);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // A transition type of -2 is skipped, so it never marks feature 17.
                    if (media.cutToType==-2){
                        //无转场的时候，不算VIP
                    }else if (isVipType(media.cutToType)){
                        //VIP转场效果
                        VipFeatureManager.getInstance().markSelected(17);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                //片段调色曲线
                if (media.qhlut!=null&&!TextUtils.isEmpty(media.qhlut.sLutPath)&&media.qhlut.mapKeyFrameDatas!=null
                        &&media.qhlut.mapKeyFrameDatas.size()>0){
                    // A LUT path together with at least one LUT keyframe counts as feature 14.
                    VipFeatureManager.getInstance().markSelected(14);
                }

                // Any adjustment with keyframes marks feature 14; feature 4 is marked as well when
                // a keyframed adjustment is one of the five that hasVipAdjustKeyFrames checks.
                if (media.mLayerAdjust!=null&&media.mLayerAdjust.getMapLayerAdjustForKeyFrames()!=null
                        &&media.mLayerAdjust.getMapLayerAdjustForKeyFrames().size()>0){
                    //检查哪个调整项使用了曲线

                    for (QhLayerAdjust adjust : media.mLayerAdjust.getMapLayerAdjustForKeyFrames().keySet()){
                        if (media.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(adjust)!=null&&((QhIntensityKeyFrame)media.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(adjust)).mapKeyFrameDatas!=null&&((QhIntensityKeyFrame)media.mLayerAdjust.getMapLayerAdjustForKeyFrames().get(adjust)).mapKeyFrameDatas.size()>0){
                            VipFeatureManager.getInstance().markSelected(14);
                            if (hasVipAdjustKeyFrames(media.mLayerAdjust.getMapLayerAdjustForKeyFrames(), false)) {
                                VipFeatureManager.getInstance().markSelected(4);
                            }
                        }
                    }
                }
                //静音图
                if (media.path.contains("silenceFrame/silence")&&media.path.endsWith(".png")){
                    // A clip whose path contains "silenceFrame/silence" and ends in ".png" marks
                    // feature 13.
                    VipFeatureManager.getInstance().markSelected(13);
                }
                // inflexionType 5 with a pitch shift other than 1.0 marks feature 20; the same
                // test recurs for stickers and audio.
                if(media.inflexionType==5&& media.pitchshift!=1.0f){
                    VipFeatureManager.getInstance().markSelected(20);
                }
                // An animation filter counts only when it has a non-empty path and is flagged VIP.
                if (media.qhVideoAnimFilter!=null&&!TextUtils.isEmpty(media.qhVideoAnimFilter.filterPath)&&media.qhVideoAnimFilter.isVip){
                    VipFeatureManager.getInstance().markSelected(23);
                }
            }
        }
    }

    //色相、色调、暗角、自然饱和度、胶片颗粒任一非零即为VIP调整
    private boolean hasVipAdjust(HashMap<QhLayerAdjust, Double> adjustList) {
        // Returns true on the first of hue, tint, vignette, vibrance or film grain with a value
        // other than 0; an empty map returns false.
        for (QhLayerAdjust adjust : adjustList.keySet()) {
            if (adjust.equals(QhLayerAdjust.HUE) && adjustList.get(adjust) != 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.TINT) && adjustList.get(adjust) != 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.VIGNETTE) && adjustList.get(adjust) != 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.VIBRANCE) && adjustList.get(adjust) != 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.FILM_GRAIN) && adjustList.get(adjust) != 0) {
                return true;
            }
        }
        return false;
    }

    //曲线是否有效设置
    private boolean hasVipAdjustKeyFrames(HashMap<QhLayerAdjust, QhIntensityKeyFrame> adjustList, boolean isfps) {
        // Same five adjustments as hasVipAdjust, but each counts when it has a non-empty keyframe
        // map rather than a non-zero value; the isfps argument is not read.
        for (QhLayerAdjust adjust : adjustList.keySet()) {
            if (adjust.equals(QhLayerAdjust.HUE) && adjustList.get(adjust) != null && adjustList.get(adjust).mapKeyFrameDatas != null && adjustList.get(adjust).mapKeyFrameDatas.size() > 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.TINT) && adjustList.get(adjust) != null && adjustList.get(adjust).mapKeyFrameDatas != null && adjustList.get(adjust).mapKeyFrameDatas.size() > 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.VIGNETTE) && adjustList.get(adjust) != null && adjustList.get(adjust).mapKeyFrameDatas != null && adjustList.get(adjust).mapKeyFrameDatas.size() > 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.VIBRANCE) && adjustList.get(adjust) != null && adjustList.get(adjust).mapKeyFrameDatas != null && adjustList.get(adjust).mapKeyFrameDatas.size() > 0) {
                return true;
            } else if (adjust.equals(QhLayerAdjust.FILM_GRAIN) && adjustList.get(adjust) != null && adjustList.get(adjust).mapKeyFrameDatas != null && adjustList.get(adjust).mapKeyFrameDatas.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true on the first effect whose enum name matches one of eleven listed effects; an
     * empty list returns false.
     */
    private boolean hasVipEffect(List<QhEffectFilter> effectList) {
        for (QhEffectFilter effect : effectList) {
            // Comparison is by enum name() string, so a match depends only on the constant's name.
            if (effect.effect.name().equals(QhEffect.effectSoulSwing.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectDryUp.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectStretch.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectBrightEdge.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectCoolRotation.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectFilmMagic.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectVirtualMirror.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectEGlow.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectUltimateColor.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectWalk.name())) {
                return true;
            } else if (effect.effect.name().equals(QhEffect.effectMultiScreen.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the type, after the offset, equals any entry of vipEffectTypes.
     */
    public boolean isVipType(int type){
        boolean isVip = false;
        // Only one 10000 offset is taken off: 10058 becomes 58, which is listed, so it counts as
        // VIP; 59 and 10059 do not.
        if(type >= 10000)
            type -=10000;
        for (int t : vipEffectTypes){
            if (type == t)
                return true;
        }
        return isVip;
    }



    /**
     * Marks feature ids for every sticker in StickerController's map. PIPVideoSticker is tested
     * first, so DynamicPipSticker entries are handled in that branch.
     */
    private void markVipFromStickers() {
        Map<Integer, BaseSticker> map = StickerController.getInstance().getStickerMap();
        if (map != null && map.size() > 0) {
            for (Integer id : map.keySet()) {
                StickerObject sticker = (StickerObject) map.get(id);
                if (sticker == null)
                    continue;
                // Blend mode marks 15; motion, blend-intensity and mask keyframes mark 14; a mask
                // style other than none marks 21; a VIP sticker marks 9 when it is a
                // DynamicPipSticker, otherwise 5 or 8 depending on its path.
                if (sticker instanceof PIPVideoSticker) {
                    PIPVideoSticker piPVideoSticker = (PIPVideoSticker) sticker;
                    if (!piPVideoSticker.isPixelation() && piPVideoSticker.getMaterialId() != null) {
                        piPVideoSticker.getMaterialId().isEmpty();
                    }
                    // The loop does not stop at the first match, but marking the same id more than
                    // once leaves the same result.
                    if (piPVideoSticker.getLayerCombine()!=null){
                        for (int i=0;i<layerCombines.length;i++){
                            if (layerCombines[i].equals(piPVideoSticker.getLayerCombine()))
                                VipFeatureManager.getInstance().markSelected(15);
                        }

                    }
                    if (piPVideoSticker.mapKeyFrameDatas!=null&&piPVideoSticker.mapKeyFrameDatas.size()>0){
                        //画中画曲线
                        VipFeatureManager.getInstance().markSelected(14);
                    }
                    if (piPVideoSticker.blendIntensityKeyFrame!=null&&piPVideoSticker.blendIntensityKeyFrame.mapKeyFrameDatas!=null&&piPVideoSticker.blendIntensityKeyFrame.mapKeyFrameDatas.size()>0){
                        //透明度曲线 - 混合模式
                        VipFeatureManager.getInstance().markSelected(14);
                    }
                    // A VIP sticker that is not a DynamicPipSticker marks 5 when its path contains
                    // "light_effect", 8 when it contains "decoration", and nothing for any other
                    // path.
                    if (piPVideoSticker.isVip()) {
                        if (sticker instanceof DynamicPipSticker) {
                            VipFeatureManager.getInstance().markSelected(9);
                        } else {
                            if (piPVideoSticker.getPath().contains("light_effect")){
                                VipFeatureManager.getInstance().markSelected(5);
                            }else if (piPVideoSticker.getPath().contains("decoration")){
                                VipFeatureManager.getInstance().markSelected(8);
                            }
                        }
                    }
                    // 蒙版
                    if (piPVideoSticker.mask_style!=null&&!piPVideoSticker.mask_style.equals(PIPEditor.MaskStyle.none)){
                        VipFeatureManager.getInstance().markSelected(21);
                    }

                    if (piPVideoSticker.mapMaskKeyFrameDatas!=null&&piPVideoSticker.mapMaskKeyFrameDatas.size()>0 ){
                        //蒙版曲线
                        VipFeatureManager.getInstance().markSelected(14);
                    }
                    if (piPVideoSticker.inflexionType==5&&piPVideoSticker.pitchshift!=1.0f){
                        VipFeatureManager.getInstance().markSelected(20);
                    }
                } else if (sticker instanceof PIPPICSticker) {
                    //混合模式
                    PIPPICSticker piPVideoSticker = (PIPPICSticker) sticker;
                    if (piPVideoSticker.getLayerCombine()!=null){
                        for (int i=0;i<layerCombines.length;i++){
                            if (layerCombines[i].equals(piPVideoSticker.getLayerCombine()))
                                VipFeatureManager.getInstance().markSelected(15);
                        }

                    }
                } else if (sticker instanceof SubtitleSticker) {
                    // A subtitle sticker of this subclass marks 12, and a VIP font marks 10; both
                    // tests run, so one sticker can mark both ids.
                    if (sticker instanceof XunfeiSubtitleSticker) {
                        //讯飞AI字幕
                        VipFeatureManager.getInstance().markSelected(12);
                    }
                    if (((SubtitleSticker) sticker).isFontTypefaceVip()) {
                        //收费字体
                        VipFeatureManager.getInstance().markSelected(10);
                    }
                }
            }
        }
    }

    /**
     * Marks feature ids from AudioBeanManager's tracks and skips any track with no file path.
     * Types 1, 2, 0 and 3 each check pitch shift (feature 20); other types mark nothing.
     */
    private void markVipFromAudio() {
        List<BaseAudioBean> list = AudioBeanManager.getInstance().getAudioList();
        if (list != null && list.size() > 0) {
            for (BaseAudioBean bean : list) {
                if (bean.getFilePath() == null)
                    continue;
                // Type 1 marks 7 for a VIP track, while type 0 marks 22 for a VIP track, so the
                // same flag gives different ids depending on type.
                if (bean.getType() == 1) {
                    if (bean.getVip() == 1) {
                        VipFeatureManager.getInstance().markSelected(7);
                    }
                    if (bean.getInflexionType()==5&&bean.getPitchshift()!=1.0f){
                        VipFeatureManager.getInstance().markSelected(20);
                    }
                } else if (bean.getType() == 2) {
                    if (bean.getInflexionType()==5&&bean.getPitchshift()!=1.0f){
                        VipFeatureManager.getInstance().markSelected(20);
                    }
                } else if (bean.getType() == 0) {

                    // A type-0 track marks 19 when its path is inside the material "audio"
                    // directory and ends in ".m4a".
                    if (bean.getFilePath() != null && !bean.getFilePath().isEmpty() && bean.getFilePath().contains(MaterialConfig.getMaterialDir("audio")) && bean.getFilePath().endsWith(".m4a")) {
                        VipFeatureManager.getInstance().markSelected(19);
                    }

                    if (bean.getInflexionType()==5&&bean.getPitchshift()!=1.0f){
                        VipFeatureManager.getInstance().markSelected(20);
                    }
                    if (bean.getVip() == 1) {
                        VipFeatureManager.getInstance().markSelected(22);
                    }

                } else if (bean.getType() == 3){
                    if (bean.getInflexionType()==5&&bean.getPitchshift()!=1.0f){
                        VipFeatureManager.getInstance().markSelected(20);
                    }
                }
            }
        }
    }


    /**
     * Reads the duration in milliseconds from the file's metadata and falls back to 3000 when the
     * read fails or gives zero or less.
     */
    private int getVideoDuration(String path) {
        int duration = 0;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // A missing duration makes extractMetadata return null, which Integer.valueOf rejects
            // with NumberFormatException; the catch leaves duration at 0, so the fallback applies.
            duration = Integer.valueOf(media
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Example: a failed read leaves duration 0, so the method returns 3000, which matches the
        // fixed length used for pictures.
        return duration > 0 ? duration : 3000;
    }
}
