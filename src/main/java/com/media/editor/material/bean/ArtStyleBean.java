/*
 * Holds a versioned list of art-text styles; each entry inherits download and selection state from
 * BaseMaterialBean and carries a preview image and a stack of text layers.
 */
package com.media.editor.material.bean;

import java.util.List;

public class ArtStyleBean {

    public String version;
    public List<ListBean> list;

    public static class ListBean extends BaseMaterialBean{

        public String image;
        public boolean isVip;

        public String imagePath;

        public List<ArtTextBean> layers;

        /**
         * One text layer; its String fields start as empty strings rather than null.
         */
        public static class ArtTextBean{
            public float offsetX;
            public float offsetY;
            public String artText = "";
            public float shadowRadius;
            public String shadowColor = "";
            public float alpha;
            public float shadowAlpha;
            public float strokeWidth;
            public String strokeColor = "";

            public float radius;
            public float fillAlpha;
            public String fillColor = "";

            public String backgroundColor = "";
        }
    }
}
