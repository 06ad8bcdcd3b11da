package com.media.editor.ranking;

import java.io.Serializable;

/**
 * Challenge ranking of a template: the ranked users (nickname, avatar, heat, follow state)
 */
public class RankingBean implements Serializable {

    public static class ListBean implements Serializable {
        private int follow;
        private String qid;
        private String avatar;
        private String nickname;
        private int hot;
        private int userv;

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public String getQid() {
            return qid;
        }

        public void setQid(String qid) {
            this.qid = qid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getHot() {
            return hot;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public int getUserv() {
            return userv;
        }

        public void setUserv(int userv) {
            this.userv = userv;
        }
    }

}
