/*
 * Holds a list of frame-adjustment presets, each a named, tagged item with a drawable id and a
 * SettingsBean of sixteen int adjustment values. deepCopy on a preset assigns its own fields, then
 * copies the other preset's settings value by value into this preset's existing SettingsBean, so
 * the two presets end with separate settings objects. Presets extend BaseMaterialBean and so also
 * carry download and selection state, which deepCopy leaves untouched.
 */
package com.media.editor.material.bean;

import java.util.List;

public class FrameAdjustPreSettingBean {

    /**
     * Null until setPreSetting is called; the getter returns that same list object.
     */
    private List<PreSettingBean> preSetting;

    public List<PreSettingBean> getPreSetting() {
        return preSetting;
    }

    public void setPreSetting(List<PreSettingBean> preSetting) {
        this.preSetting = preSetting;
    }

    public static class PreSettingBean extends BaseMaterialBean{

        private String id;
        private String name;
        private String tag;
        private int drawableId;
        /**
         * Starts as a fresh SettingsBean so deepCopy has a target; after setSettings(null), a
         * later deepCopy throws NullPointerException.
         */
        private SettingsBean settings = new SettingsBean();

        /**
         * Makes this preset mirror other. id, name, tag and drawableId are assigned, while
         * settings are copied field by field into this preset's own SettingsBean instead of
         * sharing other's, so later edits to one preset's settings do not show in the other.
         * Anyone already holding this.settings sees the new values. other and both settings
         * objects must be non-null.
         */
        public void deepCopy(PreSettingBean other) {

            this.id = other.id;
            this.name = other.name;
            this.tag = other.tag;
            this.drawableId = other.drawableId;
            this.settings.deepCopy(other.settings);


        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public SettingsBean getSettings() {
            return settings;
        }

        /**
         * Replaces the object itself, so afterwards the preset shares the caller's SettingsBean
         * and edits through either reference affect both.
         */
        public void setSettings(SettingsBean settings) {
            this.settings = settings;
        }

        /**
         * Sixteen int adjustment values with plain accessors; deepCopy and toString are the only
         * methods with logic.
         */
        public static class SettingsBean {

            private int brightness;
            private int exposure;
            private int contrast;
            private int exposureOffset;
            private int saturation;
            private int temperature;
            private int tonal;
            private int hue;
            private int vibrance;

            private int fade;
            private int highlight;
            private int shadow;
            private int vignette;
            private int dispersion;

            private int film_grain;
            private int sharpen;

            /**
             * Copies all sixteen fields from other into this object; other must be non-null. Every
             * field is a primitive int, so the copy is complete and no state stays shared.
             */
            public void deepCopy(SettingsBean other) {
                this.brightness = other.brightness;
                this.contrast = other.contrast;
                this.exposure = other.exposure;
                this.exposureOffset = other.exposureOffset;
                this.temperature = other.temperature;
                this.tonal = other.tonal;
                this.saturation = other.saturation;
                this.hue = other.hue;
                this.vibrance = other.vibrance;
                this.vignette = other.vignette;
                this.dispersion = other.dispersion;
                this.fade = other.fade;
                this.highlight = other.highlight;
                this.shadow = other.shadow;
                this.film_grain = other.film_grain;
                this.sharpen = other.sharpen;

            }

            /**
             * Concatenates thirteen of the values with no separator. The +"" after brightness
             * turns the whole expression into string concatenation; without it, brightness +
             * contrast would first be summed as ints. Example: brightness 10, contrast 5 and the
             * rest 0 give "105" followed by eleven zeros.
             */
            @Override
            public String toString() {
                return brightness+""+contrast+exposure+exposureOffset+temperature+tonal+saturation+hue+vibrance
                        +vignette+fade+highlight+shadow;
            }

            public int getBrightness() {
                return brightness;
            }

            public void setBrightness(int brightness) {
                this.brightness = brightness;
            }

            public int getContrast() {
                return contrast;
            }

            public void setContrast(int contrast) {
                this.contrast = contrast;
            }

            public int getExposure() {
                return exposure;
            }

            public void setExposure(int exposure) {
                this.exposure = exposure;
            }

            public int getExposureOffset() {
                return exposureOffset;
            }

            public void setExposureOffset(int exposureOffset) {
                this.exposureOffset = exposureOffset;
            }

            public int getSaturation() {
                return saturation;
            }

            public void setSaturation(int saturation) {
                this.saturation = saturation;
            }

            public int getTemperature() {
                return temperature;
            }

            public void setTemperature(int temperature) {
                this.temperature = temperature;
            }

            public int getHue() {
                return hue;
            }

            public void setHue(int hue) {
                this.hue = hue;
            }

            public int getTonal() {
                return tonal;
            }

            public void setTonal(int tonal) {
                this.tonal = tonal;
            }


            public int getVignette() {
                return vignette;
            }

            public void setVignette(int vignette) {
                this.vignette = vignette;
            }

            public int getDispersion() {
                return dispersion;
            }

            public void setDispersion(int dispersion) {
                this.dispersion = dispersion;
            }

            public int getFade() {
                return fade;
            }

            public void setFade(int fade) {
                this.fade = fade;
            }

            public int getVibrance() {
                return vibrance;
            }

            public void setVibrance(int vibrance) {
                this.vibrance = vibrance;
            }

            public int getHighlight() {
                return highlight;
            }

            public void setHighlight(int highlight) {
                this.highlight = highlight;
            }

            public int getShadow() {
                return shadow;
            }

            public void setShadow(int shadow) {
                this.shadow = shadow;
            }

            public int getfilm_grain() {
                return film_grain;
            }

            public void setfilm_grain(int film_grain) {
                this.film_grain = film_grain;
            }

            public int getSharpen() {
                return sharpen;
            }

            public void setSharpen(int sharpen) {
                this.sharpen = sharpen;
            }
        }
    }
}
