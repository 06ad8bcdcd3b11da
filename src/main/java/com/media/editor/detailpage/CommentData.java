/*
 * Holds one comment for display, filled from a JSON object by parseFromJson or through its public
 * fields and setters. Only the message and publish time travel through a Parcel. Equality and
 * hashing rest on the comment id alone.
 */
package com.media.editor.detailpage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentData implements Parcelable {

  /**
   * Whatever this creator reads must follow writeToParcel's order: message first, then
   * publishDate.
   */
  public static final Creator<CommentData> CREATOR = new CommentDataCreator();

  /**
   * 点赞数
   */
  public String  likes;
  /**
   * 匿名标记“0”或“1”对应是与否
   */
  public String  anonymous;
  /**
   * String 评论id
   */
  public String  id;
  /**
   * 发布时间
   */
  public String  publishDate;
  /**
   * 评论内容
   */
  public String  message;
  /**
   * 用户id
   */
  public String  uid;
  /**
   * 分享者用户名
   */
  public String userName;
  /**
   * 分享者昵称
   */
  public String nickName;
  /**
   * 头像地址
   */
  public String  avatarUrl;
  /** Text of a list title row (view type 1); not parcelled. */
  public String title;
  public int     index;
  public String  extra;
  public boolean selected = false;

  /**
   * 赋值。
   */
  public boolean parseFromJson(JSONObject jsonObject) {
    // A null object leaves every field untouched and returns false. Any non-null object returns
    // true, even when user_info is missing or malformed.
    if (jsonObject != null) {
      likes = jsonObject.optString("likes");
      anonymous = jsonObject.optString("anonymous");
      id = jsonObject.optString("id");
      publishDate = jsonObject.optString("pdate");
      message = jsonObject.optString("message");
      uid = jsonObject.optString("uid");
      // optString yields the nested value's text whether user_info arrives as a JSON object or as
      // a JSON-encoded string, so both shapes get parsed below.
      String userInfo = jsonObject.optString("user_info");
      if (!TextUtils.isEmpty(userInfo)) {
        try {
          JSONObject userInfoJSON = new JSONObject(userInfo);
          userName = userInfoJSON.optString("user_name");
          nickName = userInfoJSON.optString("nick_name");
          // An empty nickname, or one starting with the 360U prefix, is replaced by the shared
          // no-name string.
          if (TextUtils.isEmpty(nickName) || nickName.startsWith("360U")) {
            nickName = ResourceUtil.getString(R.string.the_user_no_name);
          }
          avatarUrl = userInfoJSON.optString("img_url");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return true;
    }
    return false;
  }

  private static String trimNewlines(String content) {
    if (!TextUtils.isEmpty(content)) {
      // Trims both ends, then collapses each run of two or more newlines into one, so "
      // a\n\n\nb\n" becomes "a\nb".
      content = content.trim().replaceAll("\n{2,}", "\n");
    }
    return content;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Only this setter tidies newlines; parseFromJson stores the raw message.
   */
  public void setMessage(String message) {
    this.message = trimNewlines(message);
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int mIndex) {
    this.index = mIndex;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String mExtra) {
    this.extra = mExtra;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(message);
    dest.writeString(publishDate);
  }

  @Override
  public boolean equals(Object o) {
    // Two comments are equal only when both ids are non-empty and match; a null or empty id never
    // equals anything.
    if (o != null && o instanceof CommentData) {
      CommentData that = (CommentData) o;
      return (
          !TextUtils.isEmpty(this.id)
              && !TextUtils.isEmpty(that.id)
              && this.id.equals(that.id)
      );
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }
}
