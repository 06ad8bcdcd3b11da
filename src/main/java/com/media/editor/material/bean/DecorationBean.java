/*
 * Describes a decoration category and its downloadable items in ListBean. Every category value,
 * including counts, sizes and flags, is kept as a String. ListBean converts mode, scale and
 * fullscreen to ints through getModeInt, getScaleInt and getFullScreenInt, each falling back to 0.
 * ListBean extends BaseMaterialBean, so each item also carries download status, selection and file
 * path, and clone(ListBean) builds a separate item from another item's fields. pinyinName is a
 * public field with no accessor.
 */
package com.media.editor.material.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class DecorationBean implements Serializable {

    private String id;
    private String title;
    private String shortname;
    private String subtitle;
    private String thumb;
    private String file;
    private String filemd5;
    private String filesize;
    private String templatetype;
    private String thumbcount;
    private String imagecount;
    private String emoji;
    private String flag;
    private String showindex;
    /**
     * Null until setList is called; getList hands back this same list object, not a copy.
     */
    private List<ListBean> list;
    /**
     * Public and outside the getter/setter pattern, so it is read and written directly.
     */
    public String pinyinName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }


    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getTemplatetype() {
        return templatetype;
    }

    public void setTemplatetype(String templatetype) {
        this.templatetype = templatetype;
    }

    public String getThumbcount() {
        return thumbcount;
    }

    public void setThumbcount(String thumbcount) {
        this.thumbcount = thumbcount;
    }

    public String getImagecount() {
        return imagecount;
    }

    public void setImagecount(String imagecount) {
        this.imagecount = imagecount;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getShowindex() {
        return showindex;
    }

    public void setShowindex(String showindex) {
        this.showindex = showindex;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One downloadable decoration item; numeric-looking values such as mode, scale, fullscreen,
     * width and height stay Strings, and only the first three have int accessors.
     */
    public static class ListBean extends BaseMaterialBean {

        private String size;
        private String sizeformat;
        private String id;

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getSizeformat() {
            return sizeformat;
        }

        public void setSizeformat(String sizeformat) {
            this.sizeformat = sizeformat;
        }

        private String categoryid;
        private String title;
        private String thumb;
        private String downurl;
        private String playurl;
        private String mode;
        private String scale;
        private String fullscreen;
        /**
         * Kept as text with no int accessor, unlike mode, scale and fullscreen.
         */
        private String duration;


        private String showindex;
        private String width;
        private String height;
        private String zoom;
        /**
         * Public with no accessor; clone copies it by direct assignment.
         */
        public String effect;

        public String getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public String getDownurl() {
            return downurl;
        }

        public void setDownurl(String downurl) {
            this.downurl = downurl;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }


        public String getFullscreen() {
            return fullscreen;
        }

        public void setFullscreen(String fullscreen) {
            this.fullscreen = fullscreen;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getShowindex() {
            return showindex;
        }

        public void setShowindex(String showindex) {
            this.showindex = showindex;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getZoom() {
            return zoom;
        }

        public void setZoom(String zoom) {
            this.zoom = zoom;
        }

        /**
         * Parses mode as a decimal int. Null or empty gives 0 without parsing, and a non-numeric
         * value such as "2a" is caught, its stack trace printed and 0 returned, so 0 does not tell
         * a real zero from a missing or bad value. Example: "3" gives 3, while " 3" gives 0
         * because parseInt rejects whitespace.
         */
        public int getModeInt() {
            int i = 0;
            try {
                if (!TextUtils.isEmpty(mode)) {
                    i = Integer.parseInt(mode);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return i;
        }

        /**
         * Same rule as getModeInt applied to scale: "16" gives 16, while null, "" or "1.5" give 0,
         * since parseInt accepts only whole numbers.
         */
        public int getScaleInt() {
            int i = 0;
            try {
                if (!TextUtils.isEmpty(scale)) {
                    i = Integer.parseInt(scale);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return i;
        }

        /**
         * Same rule for fullscreen: "1" gives 1; null, "" or any non-integer text give 0.
         */
        public int getFullScreenInt() {
            int i = 0;
            try {
                if (!TextUtils.isEmpty(fullscreen)) {
                    i = Integer.parseInt(fullscreen);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return i;
        }

        /**
         * Stored as an int, unlike the String fields above, and copied by clone.
         */
        private int vip;

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        /**
         * Copies from the argument, not from this; the receiver only serves to reach the method,
         * and a null argument returns null. Every String field of this class plus vip and effect
         * is copied by reference, which is enough because Strings are immutable. Inherited
         * download status, selection, file path, sort id and view tag are not copied, so the clone
         * starts with getDownloadStatus() returning NONE and isSelected() false.
         */
        public ListBean clone(ListBean listBean) {

            if (listBean == null) {
                return null;
            }
            ListBean bean = new ListBean();
            bean.setSize(listBean.getSize());
            bean.setSizeformat(listBean.getSizeformat());
            bean.setCategoryid(listBean.getCategoryid());
            bean.setDownurl(listBean.getDownurl());
            bean.setDuration(listBean.getDuration());
            bean.setFullscreen(listBean.getFullscreen());
            bean.setHeight(listBean.getHeight());
            bean.setId(listBean.getId());
            bean.setMode(listBean.getMode());
            bean.setPlayurl(listBean.getPlayurl());
            bean.setScale(listBean.getScale());
            bean.setShowindex(listBean.getShowindex());
            bean.setThumb(listBean.getThumb());
            bean.setTitle(listBean.getTitle());
            bean.setWidth(listBean.getWidth());
            bean.setZoom(listBean.getZoom());
            bean.setVip(listBean.getVip());
            bean.effect = listBean.effect;
            return bean;
        }
    }
}
