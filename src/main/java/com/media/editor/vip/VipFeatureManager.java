package com.media.editor.vip;

import android.annotation.SuppressLint;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIP 功能标识管理器
 * Tracks which VIP features have been used
 */
public class VipFeatureManager {

    /**
     * Lazily created by getInstance(); the field is not volatile, so the double-checked lock rests
     * on the synchronized block alone.
     */
    private static VipFeatureManager instance;
    
    // Feature ids, 1-based
    public static final int FEATURE_1 = 1;
    /**
     * Each id is one more than its slot in selected, ICON_RES_IDS and TITLE_RES_IDS, so FEATURE_n
     * lives at index n - 1.
     */
    public static final int FEATURE_2 = 2;
    public static final int FEATURE_3 = 3;
    public static final int FEATURE_4 = 4;
    public static final int FEATURE_5 = 5;
    public static final int FEATURE_6 = 6;
    public static final int FEATURE_7 = 7;
    public static final int FEATURE_8 = 8;
    public static final int FEATURE_9 = 9;
    public static final int FEATURE_10 = 10;
    public static final int FEATURE_11 = 11;
    public static final int FEATURE_12 = 12;
    public static final int FEATURE_13 = 13;
    public static final int FEATURE_14 = 14;
    public static final int FEATURE_15 = 15;
    public static final int FEATURE_16 = 16;
    public static final int FEATURE_17 = 17;
    public static final int FEATURE_18 = 18;
    public static final int FEATURE_19 = 19;
    public static final int FEATURE_20 = 20;
    public static final int FEATURE_21 = 21;
    public static final int FEATURE_22 = 22;
    public static final int FEATURE_23 = 23;
    
    // Selection flags for all 23 features
    // 0-based array: index 0 = FEATURE_1, index 1 = FEATURE_2, ..., index 22 = FEATURE_23
    @SuppressLint("UseSparseArrays")
    public int[] selected = new int[23];

    // Icon resource IDs for each feature (0-based, index 0 = FEATURE_1 icon)
    private static final int[] ICON_RES_IDS = {
        R.drawable.vip_popup_1080p,
        R.drawable.vip_popup_1080p,
        R.drawable.vip_poupu_filter,
        R.drawable.vip_poupu_quality,
        R.drawable.vip_popup_lights,
        R.drawable.vip_poupu_mosaic,
        R.drawable.vip_poupu_sound_icon,
        R.drawable.vip_popup_decorate,
        R.drawable.vip_poupu_stickers,
        R.drawable.vip_poupu_typeface,
        R.drawable.vip_popup_effect,
        R.drawable.vip_popup_autocaption,
        R.drawable.vip_poupu_freeze,
        R.drawable.vip_poupu_keys,
        R.drawable.vip_popup_blending,
        R.drawable.vip_popup_chroma,
        R.drawable.vip_poupu_transition,
        R.drawable.vip_popup_unlimited_layers,
        R.drawable.vip_popup_extract_audio,
        R.drawable.vip_popup_change,
        R.drawable.vip_poupu_masking,
        R.drawable.vip_poupu_music,
        R.drawable.vip_poupu_anim
    };

    // Title resource IDs for each feature (0-based, index 0 = FEATURE_1 title)
    private static final int[] TITLE_RES_IDS = {
        R.string.vip_feature_use_1080p,
        R.string.vip_feature_use_720p,
        R.string.vip_feature_use_lut,
        R.string.vip_feature_use_adjust,
        R.string.vip_feature_use_light_effect,
        R.string.mosaic,
        R.string.vip_feature_use_audio,
        R.string.vip_feature_use_material,
        R.string.vip_feature_use_sticker,
        R.string.vip_feature_use_fonttypeface,
        R.string.vip_feature_use_effect,
        R.string.voice_subtitle,
        R.string.freeze,
        R.string.features_keyframe,
        R.string.vip_feature_use_layercombine,
        R.string.cutout,
        R.string.vip_feature_use_cutto,
        R.string.unlimited_layers,
        R.string.vip_feature_use_voice_extract,
        R.string.vip_feature_use_pitch,
        R.string.vip_feature_use_mask,
        R.string.vip_feature_use_music,
        R.string.video_anim
    };

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static VipFeatureManager getInstance() {
        if (instance == null) {
            synchronized (VipFeatureManager.class) {
                if (instance == null) {
                    instance = new VipFeatureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mark a feature (1-based id) as selected
     */
    @SuppressLint("UseSparseArrays")
    public void markSelected(int feature) {
        // The field is public and can be set to null from outside, so the array is rebuilt at the
        // fixed size of 23 before writing.
        if (selected == null) {
            selected = new int[23];
        }
        // Ids are 1-based: markSelected(1) sets index 0. An id of 0 or above 23 throws
        // ArrayIndexOutOfBoundsException. Marking twice is harmless because the flag is only ever
        // set to 1.
        selected[feature - 1] = 1;
    }

    /**
     * Reset feature selection, keeping the 1080P and 720P flags
     */
    public void resetSelection() {
        // Slots 0 and 1 hold the 1080p and 720p flags, and those survive this reset.
        clearSelection(true);
    }

    /**
     * Clear selections; when keepResolution is true the flags at index 0 and 1 are kept
     */
    public void clearSelection(boolean keepResolution) {
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                if (keepResolution) {
                    // Only the first two slots are kept; every other slot is zeroed.
                    if (i != 0 && i != 1) {
                        selected[i] = 0;
                    }
                } else {
                    selected[i] = 0;
                }
            }
        }
    }

    /**
     * Get the selected feature indices (0-based)
     * @return List of selected feature indices
     */
    public List<Integer> getSelectedIndexes() {
        // Returns null rather than an empty list when the array is null, so callers must check for
        // both.
        if (selected == null) {
            return null;
        }
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == 1) {
                // Adds the 0-based index, not the feature id. FEATURE_3 selected gives 2, which
                // can be passed straight to getIconRes and getTitleRes.
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Check if any feature is selected
     */
    public boolean hasAnySelected() {
        if (selected == null) {
            return false;
        }
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if only basic features (1080P or 720P) are selected
     */
    public boolean isOnlyBasicSelected() {
        // The length guard protects the direct reads of slots 0 and 1 below.
        if (selected == null || selected.length < 2) {
            return false;
        }
        // Check if only index 0 or 1 is selected
        boolean hasBasic = (selected[0] == 1) || (selected[1] == 1);
        for (int i = 0; i < selected.length; i++) {
            if (i != 0 && i != 1 && selected[i] == 1) {
                return false;
            }
        }
        // True only if slot 0 or 1 is set and no other slot is. With nothing selected at all it is
        // false.
        return hasBasic;
    }

    /**
     * Check if any advanced features are selected along with a basic one
     */
    public boolean hasAdvancedSelected() {
        // Same guard as isOnlyBasicSelected before indexing slots 0 and 1.
        if (selected == null || selected.length < 2) {
            return false;
        }
        // Check if any index >= 2 is selected
        boolean hasAdvanced = false;
        for (int i = 0; i < selected.length; i++) {
            if (i != 0 && i != 1 && selected[i] == 1) {
                hasAdvanced = true;
                break;
            }
        }
        // No result when neither basic flag is set
        if (selected[0] == 0 && selected[1] == 0) {
            // Advanced flags count only when paired with at least one resolution flag. Slot 2
            // alone still gives false.
            return false;
        }
        return hasAdvanced;
    }

    /**
     * Returns the icon resource ID for the given feature (0-based index).
     */
    public int getIconRes(int index) {
        // Takes a 0-based index, like getSelectedIndexes returns. Values outside 0..22 throw.
        return ICON_RES_IDS[index];
    }

    /**
     * Returns the title resource ID for the given feature (0-based index).
     */
    public int getTitleRes(int index) {
        return TITLE_RES_IDS[index];
    }

    /**
     * 获取所有选中标识（用于统计上报）
     */
    public HashMap<String, String> getStatisticsMap() {
        HashMap<String, String> map = new HashMap<>();
        // Any length other than 23 gives null, because the keys below are tied to fixed slots.
        if (selected == null || selected.length != 23) {
            return null;
        }

        // Indices 5 and 15 are not reported
        map.put("1080p", selected[0] == 1 ? "1" : "0");
        // Each value is the string "1" or "0", never the raw int. Slots 5, 15 and 22 get no key.
        map.put("720p", selected[1] == 1 ? "1" : "0");
        map.put("filter", selected[2] == 1 ? "1" : "0");
        map.put("adjust", selected[3] == 1 ? "1" : "0");
        map.put("light", selected[4] == 1 ? "1" : "0");
        map.put("audio", selected[6] == 1 ? "1" : "0");
        map.put("material", selected[7] == 1 ? "1" : "0");
        map.put("sticker", selected[8] == 1 ? "1" : "0");
        map.put("font", selected[9] == 1 ? "1" : "0");
        map.put("effect", selected[10] == 1 ? "1" : "0");
        map.put("ksubtitle", selected[11] == 1 ? "1" : "0");
        map.put("freeze", selected[12] == 1 ? "1" : "0");
        map.put("keyframe", selected[13] == 1 ? "1" : "0");
        map.put("pipmix", selected[14] == 1 ? "1" : "0");
        map.put("transfer", selected[16] == 1 ? "1" : "0");
        map.put("layer", selected[17] == 1 ? "1" : "0");
        map.put("extract", selected[18] == 1 ? "1" : "0");
        map.put("pitch", selected[19] == 1 ? "1" : "0");
        map.put("mask", selected[20] == 1 ? "1" : "0");
        map.put("music", selected[21] == 1 ? "1" : "0");

        return map;
    }
}
