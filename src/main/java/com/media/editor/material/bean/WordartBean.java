package com.media.editor.material.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术字素材：颜色、结构（图层）和字体
 */
public class WordartBean implements Serializable {
    private List<StructureBean> structure;

    public List<StructureBean> getStructure() {
        return structure;
    }

    public void setStructure(List<StructureBean> structure) {
        this.structure = structure;
    }

    public static class ColorBean implements Serializable {
        private String primaryColor;
        private boolean selected;

        public String getPrimaryColor() {
            return primaryColor;
        }

        public void setPrimaryColor(String primaryColor) {
            this.primaryColor = primaryColor;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class StructureBean implements Serializable {
        private String name;
        private List<LayersBean> layers;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<LayersBean> getLayers() {
            return layers;
        }

        public void setLayers(List<LayersBean> layers) {
            this.layers = layers;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
        public static class LayersBean implements Serializable {
            private String fillColor;
            private String strokeColor;
            private String strokeWidth;
            private String offsetX;
            private String offsetY;

            public String getFillColor() {
                return fillColor;
            }

            public void setFillColor(String fillColor) {
                this.fillColor = fillColor;
            }

            public String getStrokeColor() {
                return strokeColor;
            }

            public void setStrokeColor(String strokeColor) {
                this.strokeColor = strokeColor;
            }

            public String getStrokeWidth() {
                return strokeWidth;
            }

            public void setStrokeWidth(String strokeWidth) {
                this.strokeWidth = strokeWidth;
            }

            public String getOffsetX() {
                return offsetX;
            }

            public void setOffsetX(String offsetX) {
                this.offsetX = offsetX;
            }

            public String getOffsetY() {
                return offsetY;
            }

            public void setOffsetY(String offsetY) {
                this.offsetY = offsetY;
            }
        }

    }

    public static class TypefaceBean implements Serializable {
        private boolean selected;
        private String path;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
