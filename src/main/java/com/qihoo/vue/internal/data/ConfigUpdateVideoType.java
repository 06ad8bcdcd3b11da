/*
 * Lists the kinds of video configuration change that a callback can ask to be told about, and maps
 * each kind to a text label.
 */
package com.qihoo.vue.internal.data;

public enum  ConfigUpdateVideoType {
    enumNothing,
    enumConfigTypeEffect,
    enumConfigTypeTransition,
    enumConfigTypeLut,
    enumConfigBlendModel,
    enumConfigLayerAdjust,
    enumConfigBeauty,
    enumConfigSpeed,
    enumConfigPixelation,
    enumConfigInflexion,
    enumConfigWaterMark,
    enumConfigFocusChange;

    /**
     * Every constant except enumNothing has its own case that returns its own name. enumNothing,
     * and any constant without a case, falls to the default and is labelled enumNothing. A null
     * argument throws NullPointerException from the switch.
     */
    public static String toString(ConfigUpdateVideoType configuType) {
        switch (configuType) {
            case enumConfigTypeEffect:
                return "enumConfigTypeEffect";
            case enumConfigTypeTransition:
                return "enumConfigTypeTransition";
            case enumConfigTypeLut:
                return "enumConfigTypeLut";
            case enumConfigBlendModel:
                return "enumConfigBlendModel";
            case enumConfigLayerAdjust:
                return "enumConfigLayerAdjust";
            case enumConfigBeauty:
                return "enumConfigBeauty";
            case enumConfigSpeed:
                return "enumConfigSpeed";
            case enumConfigFocusChange:
                return "enumConfigFocusChange";
            case enumConfigWaterMark:
                return "enumConfigWaterMark";
            case enumConfigInflexion:
                return "enumConfigInflexion";
            case enumConfigPixelation:
                return "enumConfigPixelation";
            default:
                return "enumNothing";
        }
    }
}
