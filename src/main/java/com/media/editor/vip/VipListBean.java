package com.media.editor.vip;

import java.util.List;

/**
 * VIP plans of BaseHttp.getFirstPage (parsed with fastjson by VipListCallback).
 */
public class VipListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One plan; prices are shown as the server formats them.
     */
    public static class ListBean {
        private int id;
        private String title;
        private String sub_title;
        private String price;
        private String continue_price;
        private int continue_flg;
        private int selected;
        private String recommend_tip;
        private String title_now_price;
        private String title_orig_price;
        private String title_continue_price;

        /** plan id sent with createOrder / createContinueOrder */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        /** one-time price */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /** price of the auto-renew order */
        public String getContinue_price() {
            return continue_price;
        }

        public void setContinue_price(String continue_price) {
            this.continue_price = continue_price;
        }

        /** 1: the plan can be bought as auto-renew */
        public int getContinue_flg() {
            return continue_flg;
        }

        public void setContinue_flg(int continue_flg) {
            this.continue_flg = continue_flg;
        }

        /** 1: selected by default */
        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public String getRecommend_tip() {
            return recommend_tip;
        }

        public void setRecommend_tip(String recommend_tip) {
            this.recommend_tip = recommend_tip;
        }

        public String getTitle_now_price() {
            return title_now_price;
        }

        public void setTitle_now_price(String title_now_price) {
            this.title_now_price = title_now_price;
        }

        public String getTitle_orig_price() {
            return title_orig_price;
        }

        public void setTitle_orig_price(String title_orig_price) {
            this.title_orig_price = title_orig_price;
        }

        public String getTitle_continue_price() {
            return title_continue_price;
        }

        public void setTitle_continue_price(String title_continue_price) {
            this.title_continue_price = title_continue_price;
        }
    }
}
