/*
 * Holds a list of adjustment settings, each keeping an integer value inside a two-element range
 * [left, right] together with a slider progress on a 0–100 scale. initInitialProgressByValue turns
 * a value into progress, and initValueByProcess turns progress back into value. getValueSmall and
 * getFloatRadioStrByProcess turn the value or a progress into a short decimal for display.
 * isChange compares value with originalValue.
 */
package com.media.editor.material.bean;

import com.media.editor.util.AppUtil;
import com.qihoo.vue.configs.QhLayerAdjust;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>
 * Description: frame settings
 * <p>
 */


public class FrameAdjustSettingBean {
    private List<SettingsBean> settings;

    public static class SettingsBean extends BaseMaterialBean {
        private String tag;
        private int value;
        private String name;
        private String enName;
        /** Display name in the current UI language, filled in by FrameAdjustDialogFragment. */
        public String localLanguageName;
        private int drawableId;
        private List<Integer> range;
        /**
         * Never reassigned in this class, so isChange reports whether value differs from 0.
         */
        private int originalValue = 0;
        private boolean isVip = false;
        private int selectDrawableId;
        private int process;//进度
        private QhLayerAdjust qhla;

        public void setQhLayerAdjust(QhLayerAdjust qhla){
            this.qhla = qhla;
        }
        public QhLayerAdjust getQhLayerAdjust(){
            return qhla;
        }
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getEnName() {
            return enName;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public int getValue() {
            return value;
        }

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        /**
         * Formats value for display. With left 0 and right positive, value 50 in [0, 100] gives 50
         * * 10 / 100 = 5.0, which is passed to AppUtil.round with one decimal. With left negative
         * and right positive it scales by 5 / right, so -50 in [-100, 100] gives -2.5. Any other
         * range, including left > 0, returns the raw integer as text.
         */
        public String getValueSmall() {
            if (range.size() == 2) {
                int left = range.get(0);//左
                int right = range.get(1);//右
                if (left == 0 && right > 0) {
                    double eff = value * 10.0 / right;
                    double ret = AppUtil.round(eff, 1);
                    // Catches both 0.0 and -0.0, so the text is "0" rather than "0.0" or "-0.0".
                    if (ret == 0) {
                        return 0 + "";
                    }
                    return ret + "";
                }else if(left < 0 && right > 0){

                    double eff = value * 5.0 / right;
                    double ret = AppUtil.round(eff, 1);
                    if (ret == 0) {
                        return 0 + "";
                    }
                    return ret + "";
                }
            }
            return value + "";
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public List<Integer> getRange() {
            return range;
        }

        public void setRange(List<Integer> range) {
            this.range = range;
        }

        public boolean isChange() {
            return (value != originalValue);
        }

        public int getSelectDrawableId() {
            return selectDrawableId;
        }

        public void setSelectDrawableId(int selectDrawableId) {
            this.selectDrawableId = selectDrawableId;
        }

        /**
         * Uses the given progress, not the stored one: process / 10, minus 5 when left is
         * negative. Progress 73 gives 7.3, or 2.3 when left < 0. Returns 0 when range is null,
         * does not have two elements, or has right <= left.
         */
        public float getFloatRadioStrByProcess(int process){
            if(range != null && range.size() == 2){
                int right = range.get(1);//右
                int left = range.get(0);//左
                if (right - left > 0) {
                    float ret = process/10f;
                    if(left < 0){
                        ret = ret - 5;
                    }
                    // new BigDecimal(float) takes the float's exact binary value, which can differ
                    // slightly from the decimal shown, and HALF_UP at scale 1 rounds it back to
                    // one decimal.
                    BigDecimal roundText = new BigDecimal(ret);
                    return roundText.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
            }
            return 0f;
        }

        /**
         * Computes value as (process / 100) * (right - left), truncated toward zero, plus left.
         * Progress 25 in [-100, 100] gives 0.25 * 200 = 50, then 50 - 100 = -50. Leaves value
         * unchanged when right <= left or range is unusable.
         */
        public void initValueByProcess(int process) {
            if(range != null && range.size() == 2){
                int right = range.get(1);//右
                int left = range.get(0);//左
                int xy = right - left;
                if (xy > 0) {
                    float x = xy;
                    float y = 100f;
                    float eff = (process/y)*x;
                    value = (int) eff + left;
                }
            }
        }

        /**
         * Reverses initValueByProcess: process = (value - left) / (right - left) * 100, truncated.
         * Value -50 in [-100, 100] gives 50 / 200 = 0.25, so progress 25. It reads the argument
         * and never changes the field value.
         */
        public void initInitialProgressByValue(int value) {//初始化进度
            if(range != null && range.size() == 2){
                int right = range.get(1);//右
                int left = range.get(0);//左
                int xy = right - left;
                float x = value - left;
                float sub = x / xy;
                float y = 100f;
                process = (int) (sub*y);
            }
        }

        /**
         * Applies the same left < 0 test that makes getFloatRadioStrByProcess subtract 5.
         */
        public boolean isMinIsNegative(){
            if(range != null && range.size() == 2) {
                int left = range.get(0);//左
                return left < 0;
            }
            return false;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }


    public List<SettingsBean> getSettings() {
        return settings;
    }

    public void setSettings(List<SettingsBean> settings) {
        this.settings = settings;
    }

}
