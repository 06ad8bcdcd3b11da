/*
 * Holds a user's credit profile: the points each action earns, how many times an action may still
 * be done, first-time event values, sign-in and video flags, and point costs. Every field except
 * trans_subtitle_consume is private with a getter and setter. total_score alone is a String, so
 * getTotalScoreInt turns it into an int and falls back to -1 when no number can be read.
 */
package com.media.editor.homepage.bean;

import android.text.TextUtils;

public class CreditProfileBean {

  private String qid;
  private int incentive_video_score;
  /**
   * The first_* values are Strings that this class never parses, so their format is whatever was
   * stored, and they are null when unset.
   */
  private String first_make_video;//首次制作视频时间
  private String first_share_video;//首次分享视频时间
  private String first_newer_login;//新用户首次登录
  /**
   * Flags are ints rather than booleans, so callers compare against 1 and 0; a flag that was never
   * set reads 0.
   */
  private int is_never_signin;//是否从未签到过
  private int is_never_make_video;//是否从未制作过 1是 0否
  private int is_today_signin;//今天是签到过 1是 0否
  /**
   * Most *_score fields here have a remain_frequency_* counterpart for the same action (make or
   * share video, make or share course, share_douyin, share_weibo); first_* and today_signin scores
   * have none, and every score is 0 if never set.
   */
  private int first_make_video_score;
  private int first_share_video_score;
  private int make_video_score;
  private int share_video_score;
  private int share_course_score;
  private int make_course_score;
  private int today_signin_score;
  /**
   * Kept as a String, unlike every other score field, so use getTotalScoreInt for arithmetic.
   */
  private String total_score;
  private int water_mark_consume;//去水印所需积分点数
  private int share_douyin_score;
  private int share_weibo_score;
  /**
   * Remaining counts default to 0 when unset, which reads the same as a count that is used up.
   */
  private int remain_frequency_make_video;
  private int remain_frequency_share_video;
  private int remain_frequency_make_course;
  private int remain_frequency_share_course;
  private int remain_frequency_share_douyin;
  private int remain_frequency_share_weibo;

  /**
   * The only public field; it has no accessors, so it is read and written directly.
   */
  public int trans_subtitle_consume;

  public String getQid() {
    return qid;
  }

  public void setQid(String qid) {
    this.qid = qid;
  }

  public int getIncentive_video_score() {
    return incentive_video_score;
  }

  public void setIncentive_video_score(int incentive_video_score) {
    this.incentive_video_score = incentive_video_score;
  }

  public String getFirst_newer_login() {
    return first_newer_login;
  }

  public void setFirst_newer_login(String first_newer_login) {
    this.first_newer_login = first_newer_login;
  }

  public int getIs_never_signin() {
    return is_never_signin;
  }

  public void setIs_never_signin(int is_never_signin) {
    this.is_never_signin = is_never_signin;
  }

  public int getIs_never_make_video() {
    return is_never_make_video;
  }

  public void setIs_never_make_video(int is_never_make_video) {
    this.is_never_make_video = is_never_make_video;
  }

  public int getIs_today_signin() {
    return is_today_signin;
  }

  public void setIs_today_signin(int is_today_signin) {
    this.is_today_signin = is_today_signin;
  }

  /**
   * Returns the raw String, which may be null, empty or non-numeric.
   */
  public String getTotal_score() {
    return total_score;
  }

  /**
   * Parses total_score into an int and returns -1 when it is null or empty or when Integer.valueOf
   * throws. For example, "120" gives 120; "" and null give -1 without any parsing; "12a", " 5" and
   * "3000000000" (outside int range) throw NumberFormatException, which is printed and swallowed,
   * so they give -1. A stored "-1" also gives -1, so callers cannot tell it apart from a failed
   * read.
   */
  public int getTotalScoreInt() {
    // Checked first so null never reaches the parser and the empty case skips the exception path.
    if (TextUtils.isEmpty(total_score)) {
      return -1;
    }
    try {
      // Integer.valueOf returns an Integer that is unboxed to the int result.
      return Integer.valueOf(total_score);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only after a caught exception.
    return -1;
  }

  public void setTotal_score(String total_score) {
    this.total_score = total_score;
  }

  public int getWater_mark_consume() {
    return water_mark_consume;
  }

  public void setWater_mark_consume(int water_mark_consume) {
    this.water_mark_consume = water_mark_consume;
  }

  public String getFirst_make_video() {
    return first_make_video;
  }

  public void setFirst_make_video(String first_make_video) {
    this.first_make_video = first_make_video;
  }

  public String getFirst_share_video() {
    return first_share_video;
  }

  public void setFirst_share_video(String first_share_video) {
    this.first_share_video = first_share_video;
  }

  public int getRemain_frequency_make_video() {
    return remain_frequency_make_video;
  }

  public void setRemain_frequency_make_video(int remain_frequency_make_video) {
    this.remain_frequency_make_video = remain_frequency_make_video;
  }

  public int getRemain_frequency_share_video() {
    return remain_frequency_share_video;
  }

  public void setRemain_frequency_share_video(int remain_frequency_share_video) {
    this.remain_frequency_share_video = remain_frequency_share_video;
  }

  public int getRemain_frequency_make_course() {
    return remain_frequency_make_course;
  }

  public void setRemain_frequency_make_course(int remain_frequency_make_course) {
    this.remain_frequency_make_course = remain_frequency_make_course;
  }

  public int getRemain_frequency_share_course() {
    return remain_frequency_share_course;
  }

  public void setRemain_frequency_share_course(int remain_frequency_share_course) {
    this.remain_frequency_share_course = remain_frequency_share_course;
  }

  public int getFirst_make_video_score() {
    return first_make_video_score;
  }

  public void setFirst_make_video_score(int first_make_video_score) {
    this.first_make_video_score = first_make_video_score;
  }

  public int getFirst_share_video_score() {
    return first_share_video_score;
  }

  public void setFirst_share_video_score(int first_share_video_score) {
    this.first_share_video_score = first_share_video_score;
  }

  public int getMake_video_score() {
    return make_video_score;
  }

  public void setMake_video_score(int make_video_score) {
    this.make_video_score = make_video_score;
  }

  public int getShare_video_score() {
    return share_video_score;
  }

  public void setShare_video_score(int share_video_score) {
    this.share_video_score = share_video_score;
  }

  public int getShare_course_score() {
    return share_course_score;
  }

  public void setShare_course_score(int share_course_score) {
    this.share_course_score = share_course_score;
  }

  public int getMake_course_score() {
    return make_course_score;
  }

  public void setMake_course_score(int make_course_score) {
    this.make_course_score = make_course_score;
  }

  public int getToday_signin_score() {
    return today_signin_score;
  }

  public void setToday_signin_score(int today_signin_score) {
    this.today_signin_score = today_signin_score;
  }

  public int getShare_douyin_score() {
    return share_douyin_score;
  }

  public void setShare_douyin_score(int share_douyin_score) {
    this.share_douyin_score = share_douyin_score;
  }

  public int getRemain_frequency_share_douyin() {
    return remain_frequency_share_douyin;
  }

  public void setRemain_frequency_share_douyin(int remain_frequency_share_douyin) {
    this.remain_frequency_share_douyin = remain_frequency_share_douyin;
  }

  public int getRemain_frequency_share_weibo() {
    return remain_frequency_share_weibo;
  }

  public void setRemain_frequency_share_weibo(int remain_frequency_share_weibo) {
    this.remain_frequency_share_weibo = remain_frequency_share_weibo;
  }

  public int getShare_weibo_score() {
    return share_weibo_score;
  }

  public void setShare_weibo_score(int share_weibo_score) {
    this.share_weibo_score = share_weibo_score;
  }
}
