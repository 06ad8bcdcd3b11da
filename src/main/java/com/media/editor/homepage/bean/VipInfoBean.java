/*
 * Holds membership state as ints: an expired flag, a plan type, expiry and pend times, a trial
 * flag and a remaining time, each behind a getter and setter.
 */
package com.media.editor.homepage.bean;

public class VipInfoBean {

  private int overdue;//是否已过期。1：已过期，0：未过期
  private int pay_type; //1.包月 2.包年 3.终生
  /**
   * Stored as an int, so any timestamp here must fit in 32 bits, and this class does not set its
   * unit.
   */
  private int expire_time; //到期时间
  private int pend_time;
  private int has_try; //1已试用 0未使用
  private int resttime;

  public int getOverdue() {
    return overdue;
  }

  public void setOverdue(int overdue) {
    this.overdue = overdue;
  }

  public int getPay_type() {
    return pay_type;
  }

  public void setPay_type(int pay_type) {
    this.pay_type = pay_type;
  }

  public int getExpire_time() {
    return expire_time;
  }

  public void setExpire_time(int expire_time) {
    this.expire_time = expire_time;
  }

  public int getPend_time() {
    return pend_time;
  }

  public void setPend_time(int pend_time) {
    this.pend_time = pend_time;
  }

  public int getHas_try() {
    return has_try;
  }

  public void setHas_try(int has_try) {
    this.has_try = has_try;
  }

  public int getResttime() {
    return resttime;
  }

  public void setResttime(int resttime) {
    this.resttime = resttime;
  }
}
