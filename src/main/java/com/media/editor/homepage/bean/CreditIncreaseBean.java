/*
 * Carries the result of a credit increase: the user's qid, the score, remaining times, a tips
 * string, a cheat_id and a verify-code flag, all through plain getters and setters.
 */
package com.media.editor.homepage.bean;

public class CreditIncreaseBean {
  private String qid;
  private int score;
  private int remain_times;
  private String tips;
  private int cheat_id;
  //是否需要传验证码  0: 不需要  1: 需要验证码验证
  private int is_verify_code;

  public String getQid() {
    return qid;
  }

  public void setQid(String qid) {
    this.qid = qid;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public int getRemain_times() {
    return remain_times;
  }

  public void setRemain_times(int remain_times) {
    this.remain_times = remain_times;
  }

  public String getTips() {
    return tips;
  }

  public void setTips(String tips) {
    this.tips = tips;
  }

  public int getCheat_id() {
    return cheat_id;
  }

  public void setCheat_id(int cheat_id) {
    this.cheat_id = cheat_id;
  }

  /**
   * Returns the raw int; the field's comment gives meaning only to 0 and 1, so any other value
   * needs the caller's own handling.
   */
  public int getIs_verify_code() {
    return is_verify_code;
  }

  public void setIs_verify_code(int is_verify_code) {
    this.is_verify_code = is_verify_code;
  }
}
