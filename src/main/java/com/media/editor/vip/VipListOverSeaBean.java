package com.media.editor.vip;

import java.util.List;

/**
 * VIP plans of the store build (VipActivity), parsed with fastjson by VipListResponseHandler.
 */
public class VipListOverSeaBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One plan of the store build.
     */
    public static class ListBean {
        private int id;
        private String price;
        private int selected;
        private String title_show;
        private String title_now_price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /** 1: selected by default */
        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getTitle_show() {
            return title_show;
        }

        public void setTitle_show(String title_show) {
            this.title_show = title_show;
        }

        public String getTitle_now_price() {
            return title_now_price;
        }

        public void setTitle_now_price(String title_now_price) {
            this.title_now_price = title_now_price;
        }
    }
}
