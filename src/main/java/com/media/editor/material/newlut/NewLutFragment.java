/*
 * Runs the video editor's filter (LUT) picker. It builds a two-level card list of filter types and
 * their items from LutDataHelper, and applies the chosen filter to the current clip or to every
 * clip through EditorController. It also handles the intensity slider, keyframes and reward-video
 * unlocking. Hosts get the shared fragment from getInstance and must call setup before onCreate
 * and onViewCreated, because both read currentClip and onViewCreated dereferences frameSlideView.
 * Card clicks arrive through onTypeClicked and onItemClicked. submitSelection or commitLut ends a
 * session. Selection is a type index plus an item index, packed as type*100+item for the slider.
 */
package com.media.editor.material.newlut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.incentive.reward.video.unlock.event.RewardUnlockEvent;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.IncentiveVideoChannelInfoUtils;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.bean.AdFilterLandscapeRewardBean;
import com.media.editor.homepage.bean.AdFilterPortraitRewardBean;
import com.media.editor.homepage.bean.AdSwitchBean;
import com.media.editor.material.KeyframeFragment;
import com.media.editor.material.audio.MeihuaFragment;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.lut.LutDataHelper;
import com.media.editor.material.lut.LutItem;
import com.media.editor.material.lut.LutListener;
import com.media.editor.material.lut.LutType;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.cardrecycle.CardScrollView;
import com.media.editor.view.cardrecycle.IntPair;
import com.media.editor.view.frameslide.FrameSlideListener;
import com.media.editor.view.frameslide.TimeListener;
import com.media.editor.vip.VipManager;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.logger.Logger2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLutFragment extends Fragment implements KeyframeFragment.KeyframeCallback, IndependentSeekFragment.Callback, TimeListener, ConfigsCallback
{
    /**
     * Cleared in onDestroy. While it is false, onVideoUpdateType ignores editor callbacks.
     */
    protected boolean isActive = true;

    //region Fields - Card View
    LayoutInflater layoutInflater;
    CardScrollView cardScrollView;
    private View addButton;
    private ImageView vipTag;
    /**
     * Holds one IntPair per type, in list order: the type index and its number of child cards. The
     * type titled "原片" always gets 0 children, so it never expands. The list is handed to
     * cardScrollView.bindData.
     */
    private List<IntPair> typeCards;
    private FragmentVideoBeautify.FromTypeEnum fromType;
    /**
     * True when the last getInstance call created a new fragment, and false when that call
     * returned the existing one.
     */
    public boolean isNewInstance;
    /**
     * Backing field for getInstance. onDestroy resets it to null, so the next getInstance call
     * builds a new fragment and sets isNewInstance to true.
     */
    private static NewLutFragment instance;
    //endregion

    //region Fields - Card Size
    private int collapsedWidth;
    /**
     * collapsedWidth, expandedWidth and itemHeight are set in onAttach from 80, 104 and 121 dp.
     * They must be ready before onViewCreated passes them to bindData.
     */
    private int expandedWidth;
    private int itemHeight;
    //endregion

    //region Fields - LUT Data
    List<LutType> lutTypes;
    /**
     * Every item in display order: the original item first, added while its type is set up, then
     * each other type's items in list order. scrollToAdjacent steps through this list one entry at
     * a time.
     */
    private List<LutItem> flatItems;
    /**
     * First item of the type titled "原片". It is stamped with type index 0 and item index 0,
     * applied when the original card is chosen, and reported by submitSelection.
     */
    private LutItem originalItem;
    private IncentiveCreditHelper rewardHelper;
    //endregion

    //region Fields - Selection State
    private int expandedType = -1;
    /**
     * selectedType and selectedItem hold the current selection, where type 0 is the original card.
     * initSelection seeds them from the clip's LUT, and onItemClicked and onTypeClicked update
     * them. Both are -1 until initSelection runs.
     */
    int selectedType = -1;
    int selectedItem = -1;
    /**
     * Whether the current choice applies to all clips. It is written only through setCurSelectAll,
     * and read by onItemClicked and submitSelection.
     */
    boolean curSelectAll = false;
    /**
     * selectAllFlag and anchorView are passed back into handleGroupClick by onEvent once a reward
     * unlock arrives.
     */
    boolean selectAllFlag;
    View anchorView;
    //endregion

    //region Fields - Keyframe
    private KeyframeFragment keyFrameFragment;
    /**
     * Time of the keyframe reported through updateKeyframe. The value -1 means none is chosen, and
     * removeKeyframe then does nothing.
     */
    long keyFrameTime = -1;
    //endregion

    //region Fields - Context
    protected LutListener lutListener;
    protected FrameSlideListener frameSlideView;
    protected long clipStartTime;
    protected long clipEndTime;
    protected boolean hasInitialLut = false;
    /**
     * Index into the editor's clip list. setup clamps negatives to 0, and onTimeChanged moves it
     * as playback crosses clip boundaries.
     */
    protected int currentClip = -1;
    IntensityListener listener;
    CoverProvider coverProvider;
    /**
     * One QhLut per clip, built in onViewCreated from each clip's LUT; an empty path is replaced
     * by noneLutPath. When the choice is per-clip, confirmSelection writes these back to every
     * clip except the current one.
     */
    List<QhLut> clipLuts = new ArrayList<>();
    /**
     * Set by setup separately from currentClip. Only onSelectAllChanged reads it, to find the clip
     * whose flag it flips.
     */
    int clipIndex;
    //endregion

    public static NewLutFragment getInstance()
    {
        // Lazily creates the single shared fragment and records whether this call created it.
        // Later calls return the same object until onDestroy clears the static field.
        if (instance == null)
        {
            instance = new NewLutFragment();
            instance.isNewInstance = true;
        }
        else
            instance.isNewInstance = false;
        return instance;
    }

    public void setFromType(FragmentVideoBeautify.FromTypeEnum fromType) {
        this.fromType = fromType;
    }

    /**
     * Stores the host's context for the session. Call it before onCreate: setupType reads
     * currentClip to restore intensities, and onViewCreated uses frameSlideView without a null
     * check. A negative clip index is clamped, for example -1 becomes 0.
     */
    public void setup(FrameSlideListener frameSlideView_, int currentClip, boolean hasInitialLut, LutListener listener, int clipIndex)
    {
        this.clipIndex = clipIndex;
        this.currentClip = currentClip;
        this.lutListener = listener;
        this.frameSlideView = frameSlideView_;
        this.hasInitialLut = hasInitialLut;
        if (this.currentClip < 0)
            this.currentClip = 0;
    }

    /**
     * Builds the fragment's own list of filter types from LutDataHelper, localizes titles,
     * annotates every type and item, and builds typeCards and flatItems. No view exists yet, so
     * this method only prepares data.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each type returned by the helper is cloned before use. If clone throws, null is added in
        // its place, and the loop below skips null entries.
        List<LutType> originalLutTypes = LutDataHelper.getInstance().getLutTypes();
        lutTypes = new ArrayList<>();
        if (originalLutTypes != null && !originalLutTypes.isEmpty()) {
            int typeCnt = originalLutTypes.size();
            for (int i = 0; i < typeCnt; ++i) {
                LutType lutType = originalLutTypes.get(i);
                LutType clonedType = null;
                try {
                    clonedType = (LutType) lutType.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                lutTypes.add(clonedType);
            }
        }

        // Localizes item titles first. setupType below sets the type titles again from its own
        // switch.
        applyLocalizedTitles();

        int typeCount = lutTypes.size();
        typeCards = new ArrayList<>();
        flatItems = new ArrayList<>();
        // type.index is assigned before setupType, because setupType copies it into each item's
        // typeIndex.
        for (int iType = 0; iType < typeCount; iType++)
        {
            LutType type = lutTypes.get(iType);
            if (type != null){
                type.index = iType;
                this.setupType(type);
                // The original type gets 0 child cards even when its list has entries. Its single
                // item is chosen by clicking the type card itself.
                if(TextUtils.equals(type.title, "原片")){
                    typeCards.add(iType, new IntPair(iType, 0));
                }else {
                    if (type.list != null && !type.list.isEmpty()) {
                        typeCards.add(iType, new IntPair(iType, type.list.size()));
                    } else {
                        typeCards.add(iType, new IntPair(iType, 0));
                    }
                }
            }

        }
        // Creates the helper used by showRewardDialog. showRewardDialog also recreates it if it is
        // missing.
        rewardHelper = new IncentiveCreditHelper();
    }

    /**
     * Matches each type title, then each item title, against fixed keys and writes the matching
     * string resource into localLanguageTitle. Any title with no matching case keeps whatever
     * localLanguageTitle it already had.
     */
    private void applyLocalizedTitles() {
        if (lutTypes == null || lutTypes.size() == 0) {
            return;
        }
        for (int lutTypeIndex = 0; lutTypeIndex < lutTypes.size(); lutTypeIndex++) {
            LutType lutType = lutTypes.get(lutTypeIndex);
            if (lutType != null) {
                switch (lutType.title) {
                    case "原片":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_original_film);
                        List<LutItem> listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    // flag stays -1 for any item title other than "原片", so only
                                    // that item gets the localized original-film text.
                                    int flag = -1;
                                    switch (tmpLutTitle) {
                                        case "原片":
                                            flag = 0;
                                            break;
                                    }
                                    switch (flag) {
                                        case 0:
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_original_film);
                                    }
                                }
                            }
                        }
                        break;
                    case "风景":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_landscape);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "罗卡角":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_luokajiao);
                                            break;
                                        case "亚利桑那":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_yalisangna);
                                            break;
                                        case "那拉提":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_nalati);
                                            break;
                                        case "凯旋门":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_kaixuanmen);
                                            break;
                                        case "香榭丽舍":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_xiangxielishe);
                                            break;
                                        case "摩洛哥":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_moluoge);
                                            break;
                                        case "L8":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_xiannuanse);
                                            break;
                                        case "日落大道":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_riluodadao);
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case "人像":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_portrait);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "白皙":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_baixi);
                                            break;
                                        case "清新":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_qingxin);
                                            break;
                                        case "自然":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_ziran);
                                            break;
                                        case "韩系ins":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_hanxins);
                                            break;
                                        case "甜粉":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_tianfen);
                                            break;
                                        case "慵懒":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_yonglan);
                                            break;
                                        case "复古":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_fugu);
                                    }
                                }
                            }
                        }
                        break;
                    case "电影感":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_cinema);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "无限战争":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_wuxianzhanzheng);
                                            break;
                                        case "风之谷":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_fengzhigu);
                                            break;
                                        case "岁月的童话":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_suiyuedetonghua);
                                            break;
                                        case "黑暗骑士":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_heianqishi);
                                            break;
                                        case "星际穿越":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_xingjichuanyue);
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case "胶片":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_film);
                        for (LutItem tmpLutItem : lutType.list) {
                            if (tmpLutItem != null) {
                                String tmpLutTitle = tmpLutItem.title;
                                switch (tmpLutTitle) {
                                    case "F4":
                                        tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_fushishan);
                                        break;
                                    case "F5":
                                        tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_shengdiyage);
                                        break;
                                }
                            }
                        }
                        break;
                    case "美食":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_delicious);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "红茶蜜桃":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_hongchamitao);
                                            break;
                                        case "清酒醺然":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_qingjiuxunran);
                                            break;
                                        case "醇厚红酒":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_chunhouhongjiu);
                                            break;
                                        case "红透的李子":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_hongtoudelizi);
                                            break;
                                        case "D5":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_qieerxi);
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case "黑白":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_black_and_white);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "水墨乌镇":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_shuimowuzhen);
                                            break;
                                        case "黑白炼乳":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_heibailianru);
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    case "活力":
                        lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour);
                        listTemp = lutType.list;
                        if (listTemp != null && listTemp.size() != 0) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                LutItem tmpLutItem = listTemp.get(j);
                                if (tmpLutItem != null) {
                                    String tmpLutTitle = tmpLutItem.title;
                                    switch (tmpLutTitle) {
                                        case "V1":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour1);
                                            break;
                                        case "V2":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour2);
                                            break;
                                        case "V4":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour4);
                                            break;
                                        case "V3":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour3);
                                            break;
                                        case "V5":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour5);
                                            break;
                                        case "V6":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour6);
                                            break;
                                        case "V7":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour7);
                                            break;
                                        case "V8":
                                            tmpLutItem.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour8);
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Maps a known type title to a normal cover drawable, a blurred one, an English title and a
     * one-letter prefix (pieTitle) shown before item numbers. An unknown title gets drawable ids
     * of 0 and empty strings. The method then annotates the type's items and appends them to
     * flatItems.
     */
    private void setupType(LutType lutType)
    {
        if (lutType == null)
        {
            return;
        }
        String typeTitle = "";
        String pieTitle = "";
        int normalDrawableId = 0;
        int disabledDrawableId = 0;
        switch (lutType.title)
        {
            case "原片":
                typeTitle = "original";
                normalDrawableId = R.drawable.videoedit_function_material_none;
                disabledDrawableId = 0;
                pieTitle = "";
                lutType.isYuanPian = true;
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_original_film);
                break;
            case "风景":
                normalDrawableId = R.drawable.videoedit_function_filter_landscape;
                disabledDrawableId = R.drawable.videoedit_function_filter_landscape_blur;
                pieTitle = "L";
                typeTitle = "landscape";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_landscape);
                break;
            case "人像":
                normalDrawableId = R.drawable.videoedit_function_filter_portrait;
                disabledDrawableId = R.drawable.videoedit_function_portrait_blur;
                pieTitle = "P";
                typeTitle = "portrait";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_portrait);
                break;
            case "美食":
                normalDrawableId = R.drawable.videoedit_function_filter_delicious;
                disabledDrawableId = R.drawable.videoedit_function_filter_delicious_blur;
                pieTitle = "D";
                typeTitle = "delicious";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_delicious);
                break;
            case "电影感":
                normalDrawableId = R.drawable.videoedit_function_filter_cinema;
                disabledDrawableId = R.drawable.videoedit_function_filter_cinema_blur;
                pieTitle = "C";
                typeTitle = "cinema";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_cinema);
                break;
            case "胶片":
                normalDrawableId = R.drawable.videoedit_function_filter_flim;
                disabledDrawableId = R.drawable.videoedit_function_filter_flim_blur;
                pieTitle = "F";
                typeTitle = "film";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_film);
                break;
            case "黑白":
                normalDrawableId = R.drawable.videoedit_function_filter_b_w;
                disabledDrawableId = R.drawable.videoedit_function_filter_b_w_blur;
                pieTitle = "B";
                typeTitle = "b&w";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_black_and_white);
                break;
            case "活力":
                normalDrawableId = R.drawable.videoedit_function_filter_vigour;
                disabledDrawableId = R.drawable.videoedit_function_filter_vigour_blur;
                pieTitle = "V";
                typeTitle = "Vigour";
                lutType.localLanguageTitle = ResourceUtil.getString(R.string.filter_vigour);
                break;
        }
        lutType.drawableId = normalDrawableId;
        lutType.blurDrawableId = disabledDrawableId;
        lutType.englishTitle = typeTitle;

        // The original type contributes only its first item, stamped with type index 0 and item
        // index 0. onTypeClicked and submitSelection treat type 0 as the original card.
        if ("原片".equals(lutType.title)){
            if (lutType.list != null && !lutType.list.isEmpty()) {
                originalItem = lutType.list.get(0);
                originalItem.typeIndex = 0;
                originalItem.index = 0;
                originalItem.typeTitle = "原片";
            }
            flatItems.add(originalItem);
        }
        else {
            if (lutType.list != null && !lutType.list.isEmpty()) {
                int listSize = lutType.list.size();
                //初始化数据
                QhLut curClipLut = getClipLut(currentClip);
                for (int iItem = 0; iItem < listSize; iItem++) {
                    LutItem lutItem = lutType.list.get(iItem);
                    lutItem.path = "file:///android_asset/share/recordlut/" + lutItem.dirname + "/" + lutItem.thumb;
                    lutItem.index = iItem;
                    lutItem.prefix = pieTitle;
                    lutItem.typeIndex = lutType.index;
                    lutItem.typeTitle = lutType.title;
                    // In either region, the types titled "电影感", "胶片" and "活力" are marked VIP on
                    // both the item and the type. The types titled "风景" and "人像" are marked hot
                    // while shouldShowReward returns true for their reward channel.
                    if (MediaApplication.isOverSea()) {
                        if ("电影感".equals(lutType.title) || "胶片".equals(lutType.title)
                                || "活力".equals(lutType.title)) {
                            lutItem.isVip = true;
                            lutType.isVip = true;
                        } else if("风景".equals(lutType.title) || "人像".equals(lutType.title)) {
                            boolean show_ = shouldShowReward(getRewardTypeOf(lutType));
                            if (show_) {
                                lutType.isHot = true;
                            }
                        }
                    } else {
                        if ("电影感".equals(lutType.title) || "胶片".equals(lutType.title)
                                || "活力".equals(lutType.title)) {
                            lutItem.isVip = true;
                            lutType.isVip = true;
                        } else if("风景".equals(lutType.title) || "人像".equals(lutType.title)) {
                            boolean show_ = shouldShowReward(getRewardTypeOf(lutType));
                            if (show_) {
                                lutType.isHot = true;
                            }
                        }
                    }
                    // Restores the slider position: the item whose filename equals the clip's
                    // sLutPath takes the clip's saved dbLutIntensity. Other items keep their own
                    // value.
                    if (curClipLut != null && curClipLut.sLutPath != null && !curClipLut.sLutPath.isEmpty()){
                        if (curClipLut.sLutPath.equals(lutItem.filename)) {
                            lutItem.dbLutIntensity = curClipLut.dbLutIntensity;
                        }
                    }
                    flatItems.add(lutItem);
                }

            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        // Converts the fixed card sizes from dp to pixels for this context. For example, at a
        // density where dip2px doubles values, the widths become 160 and 208 and the height 242.
        super.onAttach(context);
        //region set Card Size
        this.collapsedWidth = Tools.dip2px(context, 80);
        this.expandedWidth = Tools.dip2px(context, 104);
        this.itemHeight = Tools.dip2px(context, 121);
        //endregion

        this.layoutInflater = LayoutInflater.from(context);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflates the card strip and the apply button. The button's clicks go to
        // ApplyLutClickListener with this fragment, and VipManager sets the visibility of the VIP
        // badge.
        View view = inflater.inflate(R.layout.layout_fragment_new_lut, container, false);

        this.cardScrollView = view.findViewById(R.id.cardScrollView);

        this.addButton = view.findViewById(R.id.add_btn);
        this.vipTag = view.findViewById(R.id.vip_tag);
        this.addButton.setOnClickListener(new ApplyLutClickListener(this));

        this.vipTag = view.findViewById(R.id.vip_tag);
        VipManager.getInstance().applyVipVisibility(vipTag);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // Turns off record mode in the shared helper. If the clip list is empty, the method
        // returns before any callbacks are registered or cards are bound.
        LutDataHelper.getInstance().setRecordMode(false);

        // load data
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList.size() <= 0)
            return;
        // Fills clipStartTime and clipEndTime for the current clip. onTimeChanged compares
        // playback time against this range.
        computeClipRange(clipList, currentClip);

        // Seeds LutDataHelper with the clip's LUT and the editor's global LUT. syncGlobalLut,
        // commitLut and confirmSelection later compare against these helper values.
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut != null) {
            LutDataHelper.getInstance().setCurrentLut(curClipLut);
            LutDataHelper.getInstance().setGlobalLut(EditorController.getInstance().getLutGlobal());
        }

        // Registers for editor config callbacks and frame changes. onDestroy removes the config
        // callback, and commitLut or confirmSelection pass null to detach the frame listener.
        editor_context.getInstance().addConfigsCallback(this);
        frameSlideView.onFrameChanged(this);
        this.cardScrollView.setInitTypeView(new GroupViewFactory(this));
        this.cardScrollView.setInitItemView(new ChildViewFactory(this));
        this.cardScrollView.setOnTypeClickListener(new GroupSelectionListener(this));
        this.cardScrollView.setOnItemClickListener(new ChildSelectionListener(this));

        // Resets the selection fields and the per-type flags before the cards are bound.
        this.initSelection();
        // Passes the card sizes to bindData. For example, with itemHeight 242 and expandedWidth
        // 208, the derived height argument itemHeight - expandedWidth is 34.
        this.cardScrollView.bindData(this.typeCards, this.collapsedWidth, this.collapsedWidth, this.itemHeight, expandedWidth, this.itemHeight - expandedWidth, this.itemHeight, itemHeight - expandedWidth);
        // Defers the first scroll until layout has run, when the card views have sizes.
        this.cardScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new InitialScrollListener(this));

        //页面创建的时候 全部缓存一份（恢复的时候使用）
        List<MediaData> list = EditorController.getInstance().getClipList();
        clipLuts.clear();		//清空
        for (MediaData md:list) {
            QhLut qhLut = new QhLut(md.qhlut);
            qhLut.is_CurVideo = false;
            if (qhLut.sLutPath == null || qhLut.sLutPath.length()<=0) {
                qhLut.sLutPath = LutDataHelper.getInstance().noneLutPath;
            }
            clipLuts.add(qhLut);
        }
    }

    /**
     * Decides whether a reward-video prompt and hot tag apply to a channel. VIP users and a null
     * type always get false. Overseas, only the two function channels count, and the answer is
     * whether the channel is not yet unlocked. In the domestic region, the cinema, film and vigour
     * channels return false after reading their switch. Landscape and portrait go through the
     * cloud switch, AdSwitchBean.isShow and the count-based unlock check.
     */
    boolean shouldShowReward(IncentiveVideoChannelTypeEnum type) {
        if (type == null) {
            return false;
        }
        int switchStatus = -1;
        if (MediaApplication.isOverSea()) {
            if (VipManager.getInstance().isVip()) {
                return false;
            }
            if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
                switchStatus = CloudConfig.getFunction1Reward();
            } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
                switchStatus = CloudConfig.getFunction2Reward();
            } else {
                return false;
            }
        } else if (VipManager.getInstance().isVip()) {
            return false;
        } else if (type == IncentiveVideoChannelTypeEnum.FILTER_CINEMA) {
            switchStatus = CloudConfig.getFeatureBRewardSwitch();
            return false;
        } else if (type == IncentiveVideoChannelTypeEnum.FILTER_FLIM) {
            switchStatus = CloudConfig.getFeatureBRewardSwitch();
            return false;
        } else if (type == IncentiveVideoChannelTypeEnum.FILTER_VIGOUR) {
            switchStatus = CloudConfig.getFeatureARewardSwitch();
            return false;
        } else if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
            switchStatus = CloudConfig.getFilterLandscapeRewardSwitch();
        } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
            switchStatus = CloudConfig.getFilterPortraitRewardSwitch();
        } else {
            return false;
        }
        // A switch value of 2 always yields false. Any other value continues to the unlock checks
        // below.
        if (switchStatus != 2) {
            if (MediaApplication.isOverSea()) {
                boolean ret = IncentiveVideoChannelInfoUtils.getInstance().isUnlocked(type);
                return !ret;
            }
            // In the domestic region, the switch must pass AdSwitchBean.isShow. Then the channel
            // counts as locked until isUnlockedByCount, given the configured frequency, reports it
            // unlocked.
            if (!AdSwitchBean.isShow(switchStatus)) {
                return false;
            }
            boolean ret = false;
            if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
                int count = CloudConfig.getFilterLandscapeRewardFreq();
                ret = IncentiveVideoChannelInfoUtils.getInstance().isUnlockedByCount(IncentiveVideoChannelTypeEnum.function1_reward, "", count);
            } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
                int count = CloudConfig.getFilterPortraitRewardFreq();
                ret = IncentiveVideoChannelInfoUtils.getInstance().isUnlockedByCount(IncentiveVideoChannelTypeEnum.function2_reward, "", count);
            } else {
                ret = false;
            }
            return !ret;
        }
        return false;
    }

    /**
     * Maps a type index to its reward channel, or null for an index out of range or a type with no
     * channel. Overseas, only "风景" and "人像" map. The domestic region also maps the three VIP
     * titles.
     */
    IncentiveVideoChannelTypeEnum getRewardTypeAt(int typeIndex) {
        LutType lutType = this.getLutType(typeIndex);
        if (lutType == null) {
            return null;
        }
        IncentiveVideoChannelTypeEnum type = null;
        if (MediaApplication.isOverSea()) {
            if ("风景".equals(lutType.title)) {
                type = IncentiveVideoChannelTypeEnum.function1_reward;
            } else if ("人像".equals(lutType.title)) {
                type = IncentiveVideoChannelTypeEnum.function2_reward;
            }
        } else if ("电影感".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_CINEMA;
        } else if ("胶片".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_FLIM;
        } else if ("活力".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_VIGOUR;
        } else if ("风景".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.function1_reward;
        } else if ("人像".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.function2_reward;
        }
        return type;
    }

    /**
     * Same title-to-channel mapping, taking a LutType directly. setupType uses it while the types
     * are still being annotated.
     */
    private IncentiveVideoChannelTypeEnum getRewardTypeOf(LutType lutType) {
        if (lutType == null) {
            return null;
        }
        IncentiveVideoChannelTypeEnum type = null;
        if (MediaApplication.isOverSea()) {
            if ("风景".equals(lutType.title)) {
                type = IncentiveVideoChannelTypeEnum.function1_reward;
            } else if ("人像".equals(lutType.title)) {
                type = IncentiveVideoChannelTypeEnum.function2_reward;
            }
        } else if ("电影感".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_CINEMA;
        } else if ("胶片".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_FLIM;
        } else if ("活力".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.FILTER_VIGOUR;
        } else if ("风景".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.function1_reward;
        } else if ("人像".equals(lutType.title)) {
            type = IncentiveVideoChannelTypeEnum.function2_reward;
        }
        return type;
    }

    /**
     * Builds the prompt text for a reward channel. Any channel the branch does not handle gets the
     * default unlock-all string. Overseas, the resource text is highlighted at fixed offsets only
     * when it contains an expected phrase. In the domestic region, a fixed literal is highlighted.
     */
    private CharSequence buildRewardMessage(IncentiveVideoChannelTypeEnum type) {
        final String defaultMessage = ResourceUtil.getString(R.string.remove_watermark_unlock_all);
        SpannableStringBuilder ssb;
        if (MediaApplication.isOverSea()) {
            ssb = null;
            CharSequence message = ResourceUtil.getString(R.string.remove_watermark_unlock_all);
            if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
                message = ResourceUtil.getString(R.string.remove_watermark_filter_landscape);
                ssb = new SpannableStringBuilder(message);
                String messageStr = message.toString();
                int redStart = -1;
                int redEnd = -1;
                // Offsets assume the phrase starts at character 4. For example, "8 landscape
                // filters" has 19 characters, so the span runs from 4 to 23. If neither phrase
                // matches, the text is returned without a span.
                if (messageStr.contains("8个风景风格")) {
                    redStart = 4;
                    redEnd = 10;
                } else if (messageStr.contains("8 landscape filters")) {
                    redStart = 4;
                    redEnd = 23;
                }
                if (redStart >= 0 && redEnd > redStart) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                    ssb.setSpan(span, redStart, redEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
                message = ResourceUtil.getString(R.string.remove_watermark_filter_portrait);
                ssb = new SpannableStringBuilder(message);
                String messageStr = message.toString();
                int redStart = -1;
                int redEnd = -1;
                if (messageStr.contains("7个人像风格")) {
                    redStart = 4;
                    redEnd = 10;
                } else if (messageStr.contains("7 portrait filters")) {
                    redStart = 4;
                    redEnd = 22;
                }
                if (redStart >= 0 && redEnd > redStart) {
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                    ssb.setSpan(span, redStart, redEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                return defaultMessage;
            }
        } else {
            // Each literal is highlighted from character 4 to its end. The first literal has 11
            // characters, so its span 4 to 11 covers the last seven characters. The others have 10
            // characters and use 4 to 10.
            if (type == IncentiveVideoChannelTypeEnum.FILTER_CINEMA) {
                ssb = new SpannableStringBuilder("永久解锁所有电影感风格");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                ssb.setSpan(span, 4, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (type == IncentiveVideoChannelTypeEnum.FILTER_FLIM) {
                ssb = new SpannableStringBuilder("永久解锁所有胶片风格");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                ssb.setSpan(span, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (type == IncentiveVideoChannelTypeEnum.FILTER_VIGOUR) {
                ssb = new SpannableStringBuilder("永久解锁所有活力风格");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                ssb.setSpan(span, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
                ssb = new SpannableStringBuilder("永久解锁所有风景风格");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                ssb.setSpan(span, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
                ssb = new SpannableStringBuilder("永久解锁所有人像风格");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa323c"));
                ssb.setSpan(span, 4, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                return defaultMessage;
            }
        }
        return ssb;
    }

    /**
     * Shows the unlock dialog for a channel. The domestic landscape and portrait channels may
     * override the title, message and button text from cloud config. Empty overrides fall back to
     * the defaults, and an empty button text becomes null.
     */
    void showRewardDialog(IncentiveVideoChannelTypeEnum type) {
        if (rewardHelper == null) {
            rewardHelper = new IncentiveCreditHelper();
        }
        String title = ResourceUtil.getString(R.string.remove_watermark_unlock_title);
        CharSequence message = buildRewardMessage(type);
        String confirmText = null;
        if (!MediaApplication.isOverSea()) {
            if (type == IncentiveVideoChannelTypeEnum.function1_reward) {
                AdFilterLandscapeRewardBean bean = CloudConfig.getAdFilterLandscapeRewardBean();
                if (bean != null) {
                    AdFilterLandscapeRewardBean.MapBean mapBean = bean.getMap();
                    if (bean.getMap() != null) {
                        if (mapBean.getTitle() != null) {
                            String tmp = mapBean.getTitle().getShow();
                            if (!TextUtils.isEmpty(tmp)) {
                                title = tmp;
                            }
                        }
                        AdFilterLandscapeRewardBean.MapBean.DescBean descBean = mapBean.getDesc();
                        String messageTmp = descBean.getShow();
                        String redStr = descBean.getRed();
                        if (!TextUtils.isEmpty(messageTmp)) {
                            // Highlights the configured substring at its first occurrence. For
                            // example, a message "abcXYZ" with a highlight of "XYZ" gets a span
                            // from 3 to 6.
                            if (!TextUtils.isEmpty(redStr) && messageTmp.contains(redStr)) {
                                int redStart = messageTmp.indexOf(redStr);
                                int redEnd = redStart + redStr.length();
                                SpannableStringBuilder ssb = new SpannableStringBuilder(messageTmp);
                                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fa323c")), redStart, redEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                message = ssb;
                            } else {
                                message = messageTmp;
                            }
                        }
                        confirmText = mapBean.getButton();
                        if (TextUtils.isEmpty(confirmText)) {
                            confirmText = null;
                        }
                    }
                }
            } else if (type == IncentiveVideoChannelTypeEnum.function2_reward) {
                AdFilterPortraitRewardBean bean = CloudConfig.getAdFilterPortraitRewardBean();
                if (bean != null) {
                    AdFilterPortraitRewardBean.MapBean mapBean = bean.getMap();
                    if (bean.getMap() != null) {
                        if (mapBean.getTitle() != null) {
                            String tmp = mapBean.getTitle().getShow();
                            if (!TextUtils.isEmpty(tmp)) {
                                title = tmp;
                            }
                        }
                        AdFilterPortraitRewardBean.MapBean.DescBean descBean = mapBean.getDesc();
                        String messageTmp = descBean.getShow();
                        String redStr = descBean.getRed();
                        if (!TextUtils.isEmpty(messageTmp)) {
                            if (!TextUtils.isEmpty(redStr) && messageTmp.contains(redStr)) {
                                int redStart = messageTmp.indexOf(redStr);
                                int redEnd = redStart + redStr.length();
                                SpannableStringBuilder ssb = new SpannableStringBuilder(messageTmp);
                                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fa323c")), redStart, redEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                message = ssb;
                            } else {
                                message = messageTmp;
                            }
                        }
                        confirmText = mapBean.getButton();
                        if (TextUtils.isEmpty(confirmText)) {
                            confirmText = null;
                        }
                    }
                }
            }
        }
        // Registers for EventBus only when the helper reports the dialog as shown, so onEvent
        // receives unlock results only after a prompt.
        boolean ret = rewardHelper.showUnlockDialog(getActivity(), type, title, message, confirmText, false);
        if (ret) {
            EventBusHelper.register(this);
        }
    }

    /**
     * Handles a reward-unlock result on the main thread. The three domestic VIP channels are
     * stored with saveUnlocked and the two function channels with markUnlocked. Any other channel
     * is ignored and the fragment stays registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RewardUnlockEvent event) {
        if (event == null) {
            return;
        }
        if (event.channelType == null) {
            return;
        }
        boolean shouldProcess = false;
        if (MediaApplication.isOverSea()) {
            if (event.channelType == IncentiveVideoChannelTypeEnum.function1_reward) {
                IncentiveVideoChannelInfoUtils.getInstance().markUnlocked(IncentiveVideoChannelTypeEnum.function1_reward);
                shouldProcess = true;
            } else if (event.channelType == IncentiveVideoChannelTypeEnum.function2_reward) {
                IncentiveVideoChannelInfoUtils.getInstance().markUnlocked(IncentiveVideoChannelTypeEnum.function2_reward);
                shouldProcess = true;
            }
        } else {
            if (event.channelType == IncentiveVideoChannelTypeEnum.FILTER_CINEMA) {
                IncentiveVideoChannelInfoUtils.getInstance().saveUnlocked(IncentiveVideoChannelTypeEnum.FILTER_CINEMA, "");
                shouldProcess = true;
            } else if (event.channelType == IncentiveVideoChannelTypeEnum.FILTER_FLIM) {
                IncentiveVideoChannelInfoUtils.getInstance().saveUnlocked(IncentiveVideoChannelTypeEnum.FILTER_FLIM, "");
                shouldProcess = true;
            } else if (event.channelType == IncentiveVideoChannelTypeEnum.FILTER_VIGOUR) {
                IncentiveVideoChannelInfoUtils.getInstance().saveUnlocked(IncentiveVideoChannelTypeEnum.FILTER_VIGOUR, "");
                shouldProcess = true;
            } else if (event.channelType == IncentiveVideoChannelTypeEnum.function1_reward) {
                IncentiveVideoChannelInfoUtils.getInstance().markUnlocked(IncentiveVideoChannelTypeEnum.function1_reward);
                shouldProcess = true;
            } else if (event.channelType == IncentiveVideoChannelTypeEnum.function2_reward) {
                IncentiveVideoChannelInfoUtils.getInstance().markUnlocked(IncentiveVideoChannelTypeEnum.function2_reward);
                shouldProcess = true;
            }
        }
        if (!shouldProcess) {
            return;
        }
        // Once the unlock is recorded, unregisters and replays the group click with the stored
        // anchor and select-all flag, so the type reopens through the normal path.
        EventBusHelper.unregister(this);

        CardScrollView cardView = cardScrollView;
        if (cardView != null) {
            cardView.handleGroupClick(anchorView, selectAllFlag, false);
        }
    }

    /**
     * Handles a click on a type card. It collapses whatever was expanded, toggles the clicked
     * card, and, for the original card, moves the selection there. The position-0 check hides the
     * parent's VIP sign when the parent is a MeihuaFragment.
     */
    void onTypeClicked(int position, View anchor, boolean isSelectAll, boolean shouldCommit)
    {
        if (position == 0 && this.getParentFragment() != null && this.getParentFragment() instanceof MeihuaFragment
                && ((MeihuaFragment) this.getParentFragment()).bottomFragment != null) {
            ((MeihuaFragment) this.getParentFragment()).bottomFragment.showVipTopSign(false, "filter");
        }
        // change expand state
        if (this.expandedType >= 0)
        {
            this.setTypeExpanded(this.expandedType, false);
        }

        // Clicking the already expanded card leaves everything collapsed. When isSelectAll is
        // true, a newly clicked card is recorded in expandedType but is bound collapsed.
        if (this.expandedType == position)
        {
            this.expandedType = -1;
        }
        else
        {
            this.setTypeExpanded(position, !isSelectAll);
            this.expandedType = position;
        }

        // change selection state
        if (position == 0 && this.selectedType > 0)
        {
            this.setTypeState(this.selectedType, false, false);
            this.selectedType = 0;
            this.selectedItem = 0;
            if (!shouldCommit)
                this.applyLutItem(this.originalItem, false, false);
        }
    }

    /**
     * Handles a click on a child card. VIP items show the parent's VIP sign and other items hide
     * it. With showIntensity, the method opens the slider with the packed selection and the item's
     * intensity as a percentage; otherwise it moves the highlight and applies the item.
     */
    void onItemClicked(int type, int item, View anchor, boolean showIntensity, boolean shouldCommit)
    {
        LutItem targetItem = this.getLutItem(type, item);
        if (targetItem != null) {
            if(targetItem.isVip){
                if (this.getParentFragment()!=null&&this.getParentFragment() instanceof MeihuaFragment
                        &&((MeihuaFragment) this.getParentFragment()).bottomFragment!=null) {
                    ((MeihuaFragment) this.getParentFragment()).bottomFragment.showVipTopSign(true, "filter");
                }

            }else{
                if (this.getParentFragment()!=null&&this.getParentFragment() instanceof MeihuaFragment
                        &&((MeihuaFragment) this.getParentFragment()).bottomFragment!=null) {
                    ((MeihuaFragment) this.getParentFragment()).bottomFragment.showVipTopSign(false, "filter");
                }
            }
        }
        if (showIntensity)
        {
            if (listener != null) {
                // Packs the selection for the slider. For example, type 2, item 4 at intensity 0.6
                // gives value 204 and progress 60.
                int value = this.encodeSelection(type, item);
                LutItem targetItem1 = getLutItem(type, item);
                if (targetItem1 == null) {
                    return;
                }
                int progress = (int) (targetItem1.dbLutIntensity*100);
                listener.onIntensityChanged(value, progress, curSelectAll, false, this, 0);
            }
        }
        else
        {
            // change selection state
            if (this.selectedType < 0)
            {
                this.setTypeState(type, true, true);
            }
            else if (type == this.selectedType) {
                this.setTypeState(type, true, true);
            }
            else
            {
                this.setTypeState(this.selectedType, false, false);
                this.setTypeState(type, true, true);
            }

            this.selectedType = type;
            this.selectedItem = item;
            // apply selection change
            LutItem lutItem = this.getLutItem(type, item);
            if (lutItem != null) {
                this.applyLutItem(lutItem, curSelectAll, shouldCommit);
            }
        }
    }

    /**
     * Derives the starting selection from the clip's and the editor's global LUTs, defaulting to
     * type 0, item 0 (the original). It also resets every type's expand and selected-child flags.
     */
    private void initSelection()
    {
        this.expandedType = -1;
        this.selectedType = 0;
        this.selectedItem = 0;

        QhLut curQhLut = getTargetLut(false);
        QhLut globalQhLut = getTargetLut(true);
        QhLut targetQhLut;
        // If hasInitialLut is false, or either LUT reports it exists, the target is the global LUT
        // when the helper's current LUT is not per-clip, and curSelectAll follows it. Otherwise
        // the clip's LUT is used with select-all off. A missing clip or global LUT leaves no
        // target.
        if (globalQhLut != null && curQhLut != null)
            if (!hasInitialLut || curQhLut.isExist() || globalQhLut.isExistGlobal()) {
                targetQhLut = getTargetLut(LutDataHelper.getInstance().getCurrentLut().is_CurVideo == false);
                if (targetQhLut != null) {
                    setCurSelectAll(!targetQhLut.is_CurVideo, "initAllThing-b");
                }
            }
            else {
                targetQhLut = curQhLut;
                setCurSelectAll(false,"initAllThing-a");
            }
        else
            targetQhLut = null;
        if (this.lutTypes != null && !this.lutTypes.isEmpty())
        {
            int typeCount = this.lutTypes.size();
            for (int iType = 0; iType < typeCount; iType++)
            {
                LutType currentType = this.lutTypes.get(iType);
                currentType.isExpand = false;
                currentType.hasChildSelect = false;
                if (currentType.list != null && !currentType.list.isEmpty())
                {
                    int itemCount = currentType.list.size();
                    for (int iItem = 0; iItem < itemCount; iItem++)
                    {
                        LutItem oldLutItem = currentType.list.get(iItem);
                        // Matches items by filename against the target path. If several items
                        // match, the last one wins; if none match, the original stays selected.
                        if (targetQhLut != null && TextUtils.equals(oldLutItem.filename, targetQhLut.sLutPath))
                        {
                            this.selectedType = iType;
                            this.selectedItem = iItem;
                            currentType.hasChildSelect = true;
                        }
                    }
                }
            }
        }
    }




    /**
     * Writes the chosen item into the editor's LUTs, unless shouldCommit is true. It then sets
     * every clip's per-clip flag from isSelectAll and reports the choice through lutListener. A
     * null item is logged and ignored.
     */
    protected void applyLutItem(LutItem selectedItem, boolean isSelectAll, boolean shouldCommit)
    {
        if (selectedItem == null)
        {
            Logger2.error("mtest", "handItemClick  lutItem is null");
            return;
        }

        if (!shouldCommit) {
            // Select-all mode updates the global LUT and the current clip's LUT object in place,
            // marking it as not per-clip. syncGlobalLut then resets the other clips if the global
            // now differs from the helper's copy.
            if (isSelectAll) {
                try {
                    QhLut lut = EditorController.getInstance().getLutGlobal();
                    lut.sLutPath = selectedItem.filename;
                    lut.is_gray = selectedItem.gray;
                    lut.intensity = selectedItem.intensity;
                    lut.dbLutIntensity = selectedItem.dbLutIntensity;
                    lut.isVip = selectedItem.isVip;

                    QhLut curClipLut = getClipLut(currentClip);
                    if (curClipLut != null) {
                        curClipLut.is_CurVideo = false;
                        curClipLut.sLutPath = selectedItem.filename;
                        curClipLut.is_gray = selectedItem.gray;
                        curClipLut.intensity = selectedItem.intensity;
                        curClipLut.dbLutIntensity = selectedItem.dbLutIntensity;
                        curClipLut.isVip = selectedItem.isVip;
                    }
                    syncGlobalLut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Per-clip mode also updates the global LUT, then pushes a new QhLut built from
                // the clip's LUT with the item's fields, marked per-clip, through updateLut.
                try {
                    QhLut lut = EditorController.getInstance().getLutGlobal();
                    lut.sLutPath = selectedItem.filename;
                    lut.is_gray = selectedItem.gray;
                    lut.intensity = selectedItem.intensity;
                    lut.dbLutIntensity = selectedItem.dbLutIntensity;
                    lut.isVip = selectedItem.isVip;

                    QhLut curClipLut = new QhLut(getClipLut(currentClip));
                    curClipLut.sLutPath = selectedItem.filename;
                    curClipLut.is_gray = selectedItem.gray;
                    curClipLut.intensity = selectedItem.intensity;
                    curClipLut.dbLutIntensity = selectedItem.dbLutIntensity;
                    curClipLut.is_CurVideo = true;
                    curClipLut.isVip = selectedItem.isVip;
                    EditorController.getInstance().updateLut(currentClip, curClipLut, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        List<MediaData> list=EditorController.getInstance().getClipList();
        for (MediaData md:list) {
            md.qhlut.is_CurVideo = !isSelectAll; // reversed
        }

        // Overseas, the second argument is always empty. In the domestic region, a normal item
        // passes its title and the original passes "original". The first argument is the item's
        // index tag, or a fixed original label.
        if (lutListener!=null) {
            if (MediaApplication.isOverSea()) {
                if (!"原片".equals(selectedItem.title)) {
                    lutListener.onComplete(selectedItem.getIndexTagStr(), "");
                } else {
                    lutListener.onComplete("Original", "");
                }
            } else {
                if (!"原片".equals(selectedItem.title)) {
                    lutListener.onComplete(selectedItem.getIndexTagStr(), selectedItem.title);
                } else {
                    lutListener.onComplete(selectedItem.title, "original");
                }
            }
        }

    }

    /**
     * Compares the helper's global LUT, captured in onViewCreated, with the editor's current
     * global LUT. Only when they differ are the non-per-clip clips reset.
     */
    private void syncGlobalLut(){

        if (!LutDataHelper.getInstance().getGlobalLut().equal(EditorController.getInstance().getLutGlobal())) {
            resetClipLuts();
        }
    }

    /**
     * Gives every clip that is not flagged per-clip a fresh QhLut through editor_context. Per-clip
     * clips keep their own LUT.
     */
    private void resetClipLuts(){
        List<MediaData> list=EditorController.getInstance().getClipList();
        for (int i=0; i<list.size(); i++) {
            MediaData mediaData = list.get(i);
            if (!mediaData.qhlut.is_CurVideo)
                editor_context.getInstance().updateLut(i, new QhLut(), false);
        }
    }

    /**
     * Returns the type at an index, or null when the index is outside 0..size-1 or the list is
     * missing.
     */
    private LutType getLutType(int typeValue)
    {
        if (this.lutTypes == null)
        {
            return null;
        }

        int maxType = this.lutTypes.size() - 1;
        if (typeValue >= 0 && typeValue <= maxType)
        {
            return this.lutTypes.get(typeValue);
        }

        return null;
    }

    /**
     * Returns the item at typeIndex and itemIndex. The result is null when the type index is out
     * of range, the type or its list is null or empty, or the item index is at or past the list's
     * end.
     */
    private LutItem getLutItem(int typeIndex, int itemIndex)
    {
        if (this.lutTypes == null)
        {
            return null;
        }

        int maxType = this.lutTypes.size() - 1;
        if (typeIndex >= 0 && typeIndex <= maxType)
        {
            LutType lutType = this.lutTypes.get(typeIndex);
            if (lutType == null)
            {
                return null;
            }

            if (lutType.list == null || lutType.list.isEmpty())
            {
                return null;
            }

            if (lutType.list.size() > itemIndex)
            {
                return lutType.list.get(itemIndex);
            }

            return null;
        }

        return null;
    }

    /**
     * Looks up the bound card view for a type from the card view's group list, or returns null
     * when the index is outside it.
     */
    private View getGroupView(int typeIndex)
    {
        List<View> adapterList = cardScrollView.getGroupViewList();
        if (adapterList == null)
        {
            return null;
        }

        int maxType = adapterList.size() - 1;
        if (typeIndex >= 0 && typeIndex <= maxType)
        {
            return adapterList.get(typeIndex);
        }

        return null;
    }



    /**
     * Childless types such as the original are left untouched. Otherwise the method stores the
     * flag and re-binds the card through the LutTypeHolder kept in the view's tag.
     */
    private void setTypeExpanded(int position, boolean isExpand)
    {
        LutType lutType = this.getLutType(position);
        if (lutType == null)
        {
            return;
        }

        View groupView = this.getGroupView(position);
        if (groupView == null)
        {
            return;
        }

        //原片没有二级列表
        if(lutType.list == null || lutType.list.isEmpty()) {
            return;
        }

        lutType.isExpand = isExpand;

        LutTypeHolder groupViewHolder = (LutTypeHolder) groupView.getTag(R.id.tag_lut_card_item);
        groupViewHolder.bindType(lutType);
    }

    /**
     * Unlike setTypeExpanded, this sets both flags even for childless types before re-binding.
     * Nothing changes when the type or its view is missing.
     */
    private void setTypeState(int position, boolean isExpand, boolean hasChildSelect)
    {
        LutType lutType = this.getLutType(position);
        if (lutType == null)
        {
            return;
        }

        View groupView = this.getGroupView(position);
        if (groupView == null)
        {
            return;
        }

        lutType.isExpand = isExpand;
        lutType.hasChildSelect = hasChildSelect;
        LutTypeHolder groupViewHolder = (LutTypeHolder) groupView.getTag(R.id.tag_lut_card_item);
        groupViewHolder.bindType(lutType);
    }

    //endregion

    //region Intensity Callbacks
    @Override
    public void onConfirm(int value, int progress, int max, boolean isSelectAll, boolean isFinised)
    {
        // A confirmed slide records the slider's select-all choice. The listener gets 1 when the
        // seek finished and 0 otherwise.
        setCurSelectAll(isSelectAll,"seekBarConfirm");
        if (listener != null)
        {
            listener.onSeekDone(isFinised ? 1 : 0);
        }
    }

    @Override
    public void onCancel(int value, int progress, int max, boolean isSelectAll, boolean isFinised)
    {
        // Cancelling reports the same seek-done value but leaves curSelectAll unchanged.
        if (listener != null)
        {
            listener.onSeekDone(isFinised ? 1 : 0);
        }
    }

    @Override
    public void onSelectAllChanged(int value, boolean isSelectAll)
    {
        // Walks the clip list to position clipIndex and flips that clip's per-clip flag. An index
        // past the end changes nothing.
        List<MediaData> list=EditorController.getInstance().getClipList();
        int _clipIndex=-1;
        for (MediaData md:list) {
            _clipIndex++;
            if(_clipIndex==clipIndex){
                md.qhlut.is_CurVideo = !isSelectAll; // reversed

                break;
            }
        }
    }

    @Override
    public void onSeekChanged(int value, int progress, int max, boolean isFinised)
    {
        // Applies a slider move. The target is the clip's own LUT when it is per-clip, otherwise
        // the global LUT. Nothing happens when the clip has no LUT.
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut == null) {
            return;
        }
        QhLut oriLutMap = curClipLut;
        if (!oriLutMap.is_CurVideo) {
            curClipLut = EditorController.getInstance().getLutGlobal();
            if (curClipLut == null) {
                return;
            }
        }
        // Unpacks the selection and turns the slider into a fraction. For example, value 305 gives
        // type 3, item 5, and progress 35 of max 100 gives 0.35.
        int seekIndex = this.decodeTypeIndex(value);
        int selectItem = this.decodeItemIndex(value);
        double intensity=(double)progress/max;
        curClipLut.setLutIntensity((double)progress/max);

        LutItem lutItem = this.getLutItem(seekIndex, selectItem);
        if (lutItem!=null) {
            // Stores the fraction on the item, so reopening the slider for it starts at this
            // value.
            lutItem.dbLutIntensity=intensity;
        }
        // When the keyframe panel is absent or hidden, the target LUT's keyframe map is emptied.
        if (keyFrameFragment==null || !keyFrameFragment.isVisible()) {
            curClipLut.mapKeyFrameDatas.clear(); // 关闭关键帧之后临时数据源清空
        }
        // A finished seek copies the item's intensity into the global LUT and syncs the clips. A
        // seek still in progress previews the change with updateLut(false), and mirrors the value
        // into the clip's own LUT when the global LUT is the target.
        if (isFinised) {
            QhLut globalLut = EditorController.getInstance().getLutGlobal();
            if (globalLut != null) {
                globalLut.dbLutIntensity = lutItem.dbLutIntensity;
            }
            syncGlobalLut();
        } else {
            if (!oriLutMap.is_CurVideo) {
                oriLutMap.dbLutIntensity = intensity;
            }
            EditorController.getInstance().updateLut(currentClip, curClipLut, false);
        }
    }
    @Override
    public String formatProgress(int value, int progress)
    {
        // The slider label is the raw progress number, for example 42 gives "42".
        return "" + progress;
    }

    /**
     * Applies a raw progress to the clip at currentClip, or to the global LUT when that clip is
     * not per-clip, without touching any item. currentClip must be a valid index into the clip
     * list.
     */
    private void applySeekIntensity(int progress, int max, boolean isFinised)
    {
        List<MediaData> list=EditorController.getInstance().getClipList();
        MediaData  temp_data =list.get(currentClip);
        QhLut oriLutMap = temp_data.qhlut;
        if (!oriLutMap.is_CurVideo) {	//如果不是逐个视频
            oriLutMap = EditorController.getInstance().getLutGlobal();
        }
        oriLutMap.setLutIntensity((double)progress/max);
        if (isFinised) {

            syncGlobalLut();
        } else {
            EditorController.getInstance().updateLut(currentClip, oriLutMap, false);
        }
    }

    //endregion

    //region Public Methods
    public void commitLut()
    {
        // Ends the session without reverting. It detaches the frame listener, pushes the helper's
        // global LUT into the editor when different (resetting non-per-clip clips), and updates
        // the current clip when its LUT changed. Finally it copies the current LUT's per-clip flag
        // to every clip.
        this.frameSlideView.onFrameChanged(null);
        if (this.lutListener != null)
        {
            this.lutListener.onStart();
        }

        QhLut globalLut = LutDataHelper.getInstance().getGlobalLut();
        if (!globalLut.equal(EditorController.getInstance().getLutGlobal())) {
            EditorController.getInstance().setLutGlobal(globalLut);
            resetClipLuts();
        }
        QhLut curClipLut = LutDataHelper.getInstance().getCurrentLut();
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList.size() > 0 && clipList.size() > this.currentClip) {
            if (!curClipLut.equals(clipList.get(this.currentClip).qhlut)) {
                EditorController.getInstance().updateLut(this.currentClip, curClipLut, true);
            }
        }
        boolean isChecked = curClipLut.is_CurVideo;
        List<MediaData> list = EditorController.getInstance().getClipList();
        for (MediaData md : list) {
            md.qhlut.is_CurVideo = isChecked;
        }
    }

    /**
     * Finalizes the selection and reports whether anything changed. The listener's onStart fires
     * only when no fromType was set.
     */
    public boolean confirmSelection(int typeIndex, int itemIndex, boolean isSelectAll)
    {
        CourseLogger.log("dev02","191226p-NewLutFragment-doConfirm-isSelectAll->"+isSelectAll);
        this.frameSlideView.onFrameChanged(null);
        if (this.lutListener != null && this.fromType==null)
        {
            this.lutListener.onStart();
        }
        boolean hasChange = true;
        // Select-all copies the editor's global LUT into every clip that differs. pushClipLuts
        // then sends every clip except the current one to the editor.
        if(isSelectAll){
            QhLut targetValue = getTargetLut(true);

            List<MediaData> mediaDatas = EditorController.getInstance().getClipList();
            for (MediaData mediaData : mediaDatas) {
                QhLut lutMap = mediaData.qhlut;
                if (!lutMap.equals(targetValue)) {
                    lutMap.deepCopy(targetValue);
                }
            }
            getTargetLut(true).deepCopy(targetValue);
            pushClipLuts();
        }
        else {

            // Per-clip mode restores every clip except the current one from the snapshot taken in
            // onViewCreated, marking each as per-clip.
            for (int i=0; i<clipLuts.size(); i++) {
                if (i != currentClip) {
                    clipLuts.get(i).is_CurVideo = true;
                    editor_context.getInstance().updateLut(i, clipLuts.get(i), true);
                }
            }
        }

        // If the current clip's LUT is missing or equals the helper's current LUT, the result is
        // whether the global LUT changed. Otherwise it is true.
        boolean globalChanged = !LutDataHelper.getInstance().getGlobalLut().equal(EditorController.getInstance().getLutGlobal());
        QhLut curClipLut = LutDataHelper.getInstance().getCurrentLut();
        QhLut oldClipLut = getClipLut(currentClip);
        if (oldClipLut == null || curClipLut.equals(oldClipLut)) {
            return globalChanged;
        }
        return hasChange;
    }

    @Override
    public void onVideoUpdateType(ConfigUpdateVideoType type) {
        // While active, only LUT updates refresh the player layout. Exceptions are printed and
        // swallowed.
        try
        {
            if (!isActive)
            {
                return;
            }

            if (type == ConfigUpdateVideoType.enumConfigTypeLut)
            {
                PlayerLayoutControler.getInstance().refresh();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public ConfigUpdateVideoType getConfigUpdateVideoType() {
        return null;
    }

    @Override
    public void onVideoStoped() {

    }

    @Override
    public void onVideoUpdated() {

    }

    @Override
    public void finish() {

    }

    /**
     * Moves currentClip when playback leaves the cached range. For example, with clips of 2000 and
     * 3000 ms and clip 0 cached as 0..2000, time 2500 selects clip 1 with range 2000..5000. If no
     * clip matches, the range is left at the last clip's values.
     */
    @Override
    public void onTimeChanged(long timeMs)
    {
        //when time changed ,update LutDataHelper current Lut
        if (timeMs < this.clipStartTime || timeMs > this.clipEndTime)
        {
            List<MediaData> clipList = EditorController.getInstance().getClipList();
            int clipCount = clipList.size();
            for (int iClip = 0; iClip < clipCount; iClip++)
            {
                computeClipRange(clipList, iClip);
                if (timeMs >= this.clipStartTime && timeMs <= this.clipEndTime)
                {
                    this.currentClip = iClip;
                    QhLut mapTmp = clipList.get(currentClip).qhlut;
                    LutDataHelper.getInstance().setCurrentLut(mapTmp);
                    break;
                }
            }
        }
    }

    /**
     * The global LUT comes from EditorController. A clip's LUT comes from editor_context.getClip2
     * and is null when that returns no clip.
     */
    protected QhLut getTargetLut(boolean isGlobal)
    {
        if (isGlobal) {
            return EditorController.getInstance().getLutGlobal();
        }
        MediaData clip = editor_context.getInstance().getClip2(this.currentClip);
        if (clip != null) {
            return clip.qhlut;
        }
        return null;
    }
    //endregion

    //region Lifecycle - Destroy
    @Override
    public void onDestroy()
    {
        // Clears the singleton so the next getInstance creates a new fragment. It also removes the
        // config callback, reports onFailure to the listener, and unregisters from EventBus.
        instance = null;
        fromType = null;
        editor_context.getInstance().removeConfigsCallback(this);

        if (this.lutListener != null)
        {
            this.lutListener.onFailure();
        }
        this.isActive = false;
        EventBusHelper.unregister(this);
        super.onDestroy();

    }
    //endregion

    //region Private Methods
    private void pushClipLuts(){
        // Sends every clip except the current one back to the editor: per-clip clips with their
        // own LUT, the others with a fresh QhLut.
        List<MediaData> mediaDatas = EditorController.getInstance().getClipList();
        for (int i=0; i<mediaDatas.size(); i++) {
            if (i != currentClip) {
                if (!mediaDatas.get(i).qhlut.is_CurVideo) {
                    EditorController.getInstance().updateLut(i, new QhLut(), true);
                } else {
                    QhLut tmpMap = mediaDatas.get(i).qhlut;
                    EditorController.getInstance().updateLut(i, tmpMap, true);
                }
            }
        }
    }

    /**
     * Sums clip lengths (endTime - beginTime) up to and including targetClip. For example, with
     * lengths 2000, 3000 and 1500, target 2 gives 5000..6500. An empty list gives 0..0. A target
     * past the end gives 0..total.
     */
    private void computeClipRange(List<MediaData> clipList, int targetClip)
    {
        long begin = 0;
        long end = 0;
        for (int iClip = 0; iClip < clipList.size(); iClip++)
        {
            if (iClip > targetClip)
            {
                break;
            }

            MediaData currentClip = clipList.get(iClip);
            long length = currentClip.endTime - currentClip.beginTime;
            end += length;
            if (iClip == targetClip)
            {
                begin = end - length;
                break;
            }
        }

        this.clipStartTime = begin;
        this.clipEndTime = end;
    }

    public void setCurSelectAll(boolean isSelectAll,String type_str){
        // Logs the change with the caller's tag before storing it.
        CourseLogger.log("dev02","-NewLutFragment-set_curIsSelectAll-curIsSelectAll_->"+isSelectAll+"-mark_str->"+type_str);

        this.curSelectAll=isSelectAll;
    }

    public boolean submitSelection()
    {
        // Reports the confirmed choice as a statistics event with its type title and item title. A
        // negative selectedType sends empty strings. The method then confirms with the current
        // select-all scope.
        HashMap<String, String> mapValue = new HashMap<>();
        String categoryId = "";
        String type = "";

        if (this.selectedType > 0 && this.selectedItem >= 0)
        {
            LutItem seletedLutItem = getLutItem(this.selectedType, this.selectedItem);
            if (seletedLutItem != null) {
                categoryId = seletedLutItem.typeTitle;
                type = seletedLutItem.title;
            }
        }
        else if (this.selectedType == 0) {
            if (originalItem != null) {
                categoryId = originalItem.typeTitle;
                type = originalItem.title;
            }
        }

        mapValue.put("categoryId", categoryId);
        mapValue.put("type", type);
        StatisticsHelper.onEvent(this.getContext(),"qhme_video_edit_effect_auxfilter_sure", mapValue);

        return confirmSelection(
                this.selectedType,
                this.selectedItem,
                curSelectAll);
    }

    /**
     * 移动到上一个 或者 下一个
     * @param isLeft 是否是左移动
     */
    public void scrollToAdjacent(boolean isLeft) {
        // Finds the selection's position in flatItems, with the last match winning, and steps one
        // entry left or right, clamped to the list. For example, moving right from the last item
        // of type 1 scrolls to group 2 and selects its child 0.
        int index = -1;
        int STEP = 1;
        for (int i=0; i<flatItems.size(); i++) {
            LutItem _tmp = flatItems.get(i);
            if (_tmp.typeIndex == selectedType && _tmp.index == selectedItem) {
                index = i;
            }
        }
        // A selection not present in flatItems, such as -1, leaves the view as it is.
        if (index < 0) {
            return;
        }
        int targetIndex = Math.max(0, isLeft ? index-STEP : index+STEP); // step 步长为一
        targetIndex = Math.min(flatItems.size()-1, targetIndex);

        if(targetIndex==index){ //目标索引==当前索引
            return;
        }

        //划到最左边 需要特殊处理
        if(targetIndex==0){
            cardScrollView.scrollToGroupIndex(0, false);
        }else {
            LutItem scrollItem = flatItems.get(targetIndex);
            if (scrollItem.typeIndex != selectedType) {
                cardScrollView.scrollToGroupIndex(scrollItem.typeIndex, false);
            }
            cardScrollView.selectChildAt(scrollItem.typeIndex, scrollItem.index, false);	//设置选中二级菜单
        }
    }

    @Override
    public void addKeyframe(long time, boolean skipReport, boolean isAuto) {
        // Reported taps send type "2" for automatic and "1" for manual keyframes, with mode "4".
        if (!skipReport && getContext() != null)
        {
            HashMap<String, String> mapValue = new HashMap<>();
            if (isAuto)
                mapValue.put("type","2");
            else
                mapValue.put("type","1");
            mapValue.put("mode","4");
            StatisticsHelper.onEvent(getContext(), "qhme_video_edit_key_add", mapValue);
        }
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut == null)
            return;
        // Records a keyframe at the given time with the clip's current intensity, then pushes the
        // clip's LUT to the editor with updateLut(true).
        curClipLut.addKeyFrameData(time, curClipLut.getLutIntensity(false));
        EditorController.getInstance().updateLut(currentClip, curClipLut, true);
    }

    @Override
    public void removeKeyframe() {
        QhLut curClipLut = getClipLut(currentClip);
        // Requires a chosen keyframe time. After deleting it, the clip's intensity is reset from
        // the temporary keyframe data unless that lookup returns -1.
        if (curClipLut != null && keyFrameTime != -1) {
            curClipLut.deleteKeyFrameData(keyFrameTime);
            double tempValue = curClipLut.getTempKeyFrameDataByTime(keyFrameTime);
            if (tempValue != -1) {
                curClipLut.setLutIntensity(tempValue);
            }
            EditorController.getInstance().updateLut(currentClip, curClipLut, true);
        }
    }

    @Override
    public void selectKeyframe(long cursorTime_) {
        // Adds a keyframe at the cursor without a statistics report, flagged as automatic.
        addKeyframe(cursorTime_, true, true);
    }
    @Override
    public long previousKeyframe(long cursorTime) {
        // Returns -1 when the current clip has no LUT. Otherwise QhLut supplies the earlier
        // keyframe time.
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut == null)
            return -1;
        return curClipLut.getPreKeyFrameTime(cursorTime);
    }

    @Override
    public long nextKeyframe(long cursorTime) {
        // Returns -1 when the current clip has no LUT. Otherwise QhLut supplies the later keyframe
        // time.
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut == null)
            return -1;
        return curClipLut.getNextKeyFrameTime(cursorTime);
    }

    @Override
    public void updateKeyframe(long keyFrameTime_) {
        keyFrameTime = keyFrameTime_;
    }

    @Override
    public int indexOfTime(long cursorTime) {
        // Returns the intensity at a time on a 0..100 scale, or 0 without a clip LUT. Without
        // keyframe data at that time (the lookup returns -1), it uses dbLutIntensity, for example
        // 0.5 gives 50. Keyframe values are converted through getTmpLutIntensity and clamped at 0.
        QhLut curClipLut = getClipLut(currentClip);
        if (curClipLut == null) {
            return 0;
        }
        double tempValue = curClipLut.getTempKeyFrameDataByTime(cursorTime);
        if (tempValue == -1) {
            return (int)(curClipLut.dbLutIntensity*100);
        }
        return Math.max(0, (int)(curClipLut.getTmpLutIntensity(tempValue)*100));
    }

    @Override
    public void onAttached(Fragment item) {
        // Keeps the keyframe panel, routes its callbacks here, and sets its title to the
        // filter-level string.
        this.keyFrameFragment = (KeyframeFragment)item;
        if (keyFrameFragment != null) {
            this.keyFrameFragment.setCallback(this);
        }
        keyFrameFragment.setTitle(ResourceUtil.getString(R.string.filter_level));
    }

    private int decodeTypeIndex(int value)
    {
        // Inverse of encodeSelection: 305 gives type 3.
        return value / 100;
    }

    private int decodeItemIndex(int value)
    {
        // Inverse of encodeSelection: 305 gives item 5.
        return value % 100;
    }

    public void setListener(IntensityListener l)
    {
        this.listener = l;
    }

    public void setCoverProvider(CoverProvider coverProvider) {
        this.coverProvider = coverProvider;
    }

    //region List Interactions
    private QhLut getClipLut(int clipIndex) {
        // Returns the LUT of the clip at an index in EditorController's list. The result is null
        // for a missing list, an index out of range, or a null clip.
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        if (clipList == null) {
            return null;
        }
        if (clipIndex < 0 || clipIndex >= clipList.size()) {
            return null;
        }
        MediaData clip = clipList.get(clipIndex);
        if (clip != null) {
            return clip.qhlut;
        }
        return null;
    }
    private int encodeSelection(int typeIndex, int itemIndex)
    {
        // Packs two indices into one int, for example type 3, item 5 gives 305. The packing is
        // exact only while the item index stays below 100.
        return typeIndex * 100 + itemIndex;
    }
    //endregion

    //endregion


    public interface IntensityListener
    {
        /**
         * Receives the packed selection, the starting progress as a percentage, and the select-all
         * flag when the intensity slider opens. onSeekDone gets 1 for a finished seek and 0
         * otherwise.
         */
        void onIntensityChanged(int value, int progress, boolean is_all_selected,boolean is_seek_finished,IndependentSeekFragment.Callback sender,int postion);
        //调整结束
        void onSeekDone(int indexInPlay);
    }

    /**
     * Supplies the clip cover for the original card. loadCover runs its callback once a cover is
     * available for a later re-bind.
     */
    public interface CoverProvider
    {
        Bitmap getCoverBitmap();
        void loadCover(Runnable callback);
    }

    /**
     * View holder for a type card, found through the view tag R.id.tag_lut_card_item. Its vipTag
     * field refers to the card's own badge, not the fragment's field of the same name.
     */
    public class LutTypeHolder {
        final NewLutFragment owner = NewLutFragment.this;
        public TextView countText;
        public TextView englishTitle;
        public TextView chineseTitle;
        public ImageView coverView;
        public ImageView countIcon;
        public ImageView selectView;
        public ImageView vipTag;

        public LutTypeHolder(View view) {
            this.coverView = view.findViewById(R.id.coverImageView);
            this.selectView = view.findViewById(R.id.selectImageView);
            this.englishTitle = view.findViewById(R.id.englishTitleTextView);
            this.chineseTitle = view.findViewById(R.id.chineseTitleTextView);
            this.countText = view.findViewById(R.id.countTextView);
            this.countIcon = view.findViewById(R.id.countImageView);
            this.vipTag = (ImageView)view.findViewById(R.id.vip_tag);
            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(countText);
        }

        /**
         * The original card shows the clip cover, or its drawable while loadCover fetches one. An
         * expanded card shows the blurred cover and the count icon. A collapsed card shows either
         * the item count or the selection mark, never both, plus a VIP or hot badge.
         */
        public void bindType(LutType lutType) {
            if (lutType == null) {
                return;
            }

            this.englishTitle.setText(lutType.localLanguageTitle);
            this.chineseTitle.setText(lutType.localLanguageTitle);
            if (lutType.isYuanPian) { // 原片
                this.countText.setText("");
                if (coverProvider != null) {
                    Bitmap bitmap = coverProvider.getCoverBitmap();
                    if (bitmap != null) {
                        this.coverView.setImageBitmap(bitmap);
                    } else {
                        coverProvider.loadCover(new GroupBitmapLoader(this));
                        this.coverView.setBackgroundResource(lutType.drawableId);
                    }
                } else {
                    this.coverView.setBackgroundResource(lutType.drawableId);
                }
            } else {
                if (lutType.isExpand) {
                    this.countIcon.setVisibility(View.VISIBLE);
                    this.countText.setVisibility(View.GONE);
                    this.selectView.setVisibility(View.GONE);
                    this.coverView.setImageResource(lutType.blurDrawableId);
                } else {
                    this.countIcon.setVisibility(View.GONE);
                    this.countText.setVisibility(View.VISIBLE);

                    if (lutType.list == null || lutType.list.isEmpty()) {
                        this.countText.setText("");
                    } else {
                        this.countText.setText("" + lutType.list.size());
                    }

                    this.selectView.setVisibility(lutType.hasChildSelect ? View.VISIBLE : View.GONE);
                    this.countText.setVisibility(this.selectView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    this.coverView.setImageResource(lutType.hasChildSelect ? lutType.blurDrawableId : lutType.drawableId);

                    //显示会员标志
                    if (lutType.isVip) {
                        vipTag.setImageResource(R.drawable.vip_l_tag);
                        VipManager.getInstance().setVipVisibility(vipTag, lutType.isVip);
                    } else {
                        if (lutType.isHot) {
                            vipTag.setImageResource(R.drawable.hot_tag);
                            vipTag.setVisibility(View.VISIBLE);
                        } else {
                            vipTag.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    public class LutItemHolder {
        public ImageView coverView;
        public TextView indexText;
        public ImageView vipTag;

        public LutItemHolder(View view) {
            this.coverView = view.findViewById(R.id.coverImageView);
            this.indexText = view.findViewById(R.id.childIndexTextView);
            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(this.indexText);
            this.vipTag = (ImageView)view.findViewById(R.id.vip_tag);
        }

        public void bindItem(LutItem lutItem) {
            // Loads the item's asset thumbnail when it has a path and sets the VIP badge. It
            // labels the card with the prefix and a 1-based number, for example prefix "L" and
            // index 2 give "L3".
            if (lutItem == null) {
                return;
            }

            if (!TextUtils.isEmpty(lutItem.path)) {
                ImageUtils.loadImage(getActivity(), lutItem.path, coverView);
            }
            //显示会员标示
            VipManager.getInstance().setVipVisibility(vipTag, lutItem.isVip);

            this.indexText.setText(lutItem.prefix + (lutItem.index + 1));
            Logger2.debug("mtest","bind lutItem :"+lutItem.title+"   isVip: "+lutItem.isVip);
        }
    }
}
