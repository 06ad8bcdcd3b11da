/*
 * Fields and helpers shared by comment and reply rows: the decoded server fields, the poster's
 * display name and avatar, a relative publish-time label, and a time-based comparator. user_info
 * is read and written through the nested fastjson handlers, which carry it as a JSON text string
 * rather than an object. Equality needs the same runtime class, the same item type and the same
 * id.
 */
package com.media.editor.detailpage;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.media.editor.R;
import com.media.editor.http.BaseResponse;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class DiscussItemCommentAndReplyCommon extends DiscussItemBase {
  public String      id;
  public String      pid;
  public String      uid;
  public String      message;
  public String      pdate;
  /**
   * 评论喜欢数
   */
  public String      likes;
  /**
   * 地址
   */
  public String      ip;
  public String      status;
  public String      anonymous;
  /**po的page id */
  public String      page_id;
  /**
   * The server sends user info as a string holding JSON; these handlers decode that string and
   * write it back in the same form.
   */
  @JSONField(serializeUsing = CommentUserInfoSerializer.class, deserializeUsing = CommentUserInfoDeserializer.class)
  public CommentUserInfo user_info;
  /**
   * Parses pdate; a value not in this pattern makes getTimeInterval return an empty label.
   */
  private SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * Formats dates older than a day; the current-year prefix is stripped afterwards.
   */
  private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年M月d日 HH:mm");

  private boolean isNeedHighLightShow;

  public boolean isNeedHighLightShow() {
    return isNeedHighLightShow;
  }

  public void setNeedHighLightShow(boolean needHighLightShow) {
    isNeedHighLightShow = needHighLightShow;
  }

  private String customTime;

  public String getUserName() {
    if (user_info != null) {
      // The nickname wins; with an empty nickname the user name is returned as is, which may
      // itself be null. Without user info the result is an empty string.
      if (TextUtils.isEmpty(user_info.nick_name)) {
        return user_info.user_name;
      }
      return user_info.nick_name;
    }
    return "";
  }

  public String getUserFace() {
    if (user_info != null) {
      return user_info.img_url;
    }
    return "";
  }

  public static class CommentUserInfo extends BaseResponse {
    /**
     * 用户名	String
     */
    public String user_name;
    /**
     * 用户昵称	String
     */
    public String nick_name;
    /**
     * 用户头像	String
     */
    public String img_url;

    @Override
    public String toString() {
      return "CommentUserInfo{" +


          "user_name='" + user_name + '\'' +
          ", nick_name='" + nick_name + '\'' +
          '}';
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj){
      return true;
    }
    if (obj == null){
      return false;
    }

    if (getClass() != obj.getClass()){
      return false;
    }

    DiscussItemCommentAndReplyCommon item = (DiscussItemCommentAndReplyCommon) obj;

    boolean sameType = this.itemType == item.itemType;

    if (!sameType){
      return false;
    }

    // Reached only after class and item type match, so the id alone decides the result.
    boolean sameId = this.id.equals(item.id);

    return sameId;
  }

  @Override
  public int hashCode() {
    // A null id hashes to 0, and equal ids give equal hashes, in step with equals.
    return id == null ? 0 : id.hashCode();
  }

  /**
   * Raw comparator for sorting comment or reply rows; both arguments must be
   * DiscussItemCommentAndReplyCommon or the cast throws.
   */
  public static class CommentComparator implements Comparator {
    private String priorityId;

    @Override
    public int compare(Object lhs, Object rhs) {
      DiscussItemCommentAndReplyCommon lvg = (DiscussItemCommentAndReplyCommon) lhs;
      DiscussItemCommentAndReplyCommon rvg = (DiscussItemCommentAndReplyCommon) rhs;
      return compareByTime(lvg, rvg);
    }

    /**
     * Set before sorting; the item with this id then sorts ahead of all others. A null or empty id
     * turns the rule off.
     */
    public void setPriorityId(String id) {
      priorityId = id;
    }

    /**
     * 按时间排列，时间最久的项在最前面，时间最新的项在最后面；
     * priorityId 对应的项排在最前，没有时间的项排在最后
     *
     * @param lvg
     * @param rvg
     * @return
     */
    public int compareByTime(DiscussItemCommentAndReplyCommon lvg,
                             DiscussItemCommentAndReplyCommon rvg) {
      // A pdate that is missing or fails to parse leaves only its own date null.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date ltime = null, rtime = null;
      try {
        if (lvg.pdate != null) ltime = sdf.parse(lvg.pdate);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      try {
        if (rvg.pdate != null) rtime = sdf.parse(rvg.pdate);
      } catch (ParseException e) {
        e.printStackTrace();
      }

      // The priority check comes before any date comparison, and the left item is tested first, so
      // a priority item wins even against a better date.
      if (!TextUtils.isEmpty(priorityId)) {
        if (priorityId.equals(lvg.id)) return -1;
        if (priorityId.equals(rvg.id)) return 1;
      }

      // Items with no usable date sort after dated ones; two undated items count as equal.
      if (ltime == null && rtime == null) {
        return 0;
      } else if (ltime == null)
        return 1;
      else if (rtime == null)
        return -1;

      long l = ltime.getTime();
      long r = rtime.getTime();
      // Ascending by time: a left item at 1000 ms against a right one at 2000 ms returns -1,
      // putting the older item first.
      if (l > r) {
        return 1;
      } else if (l == r) {
        return 0;
      } else {
        return -1;
      }
    }
  }

  public static class CommentUserInfoSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
      // Writes the info as a JSON text string, the same shape parseUserInfo accepts on the way in.
      serializer.write(JsonUtils2.toJson(object));
    }
  }

  public static class CommentUserInfoDeserializer implements ObjectDeserializer {

    @Override
    public Object deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
      return parseUserInfo(parser, type, fieldName);
    }

    public CommentUserInfo parseUserInfo(DefaultJSONParser parser, Type type, Object fieldName) {
      JSONLexer jsonLexer = parser.getLexer();
      // Only string literals are decoded into user info; any other value is consumed and yields
      // null.
      if (jsonLexer.token() == JSONToken.LITERAL_STRING) {
        String uidJSON = jsonLexer.stringVal();
        // Moves the lexer past the string, expecting a comma, so the enclosing parse resumes at
        // the next field.
        jsonLexer.nextToken(JSONToken.COMMA);
        // A string that starts with an opening bracket or ends with a closing one, such as an
        // empty array, yields null instead of being decoded.
        if (!uidJSON.startsWith("[") && !uidJSON.endsWith("]")) {
          return JsonUtils2.fromJson(uidJSON, CommentUserInfo.class);
        }
      } else {
        parser.parse();
      }
      return null;
    }

    @Override
    public int getFastMatchToken() {
      return 0;
    }
  }

  public String getTimeInterval() {
    // 1分钟内显示刚刚，1小时内显示XX分钟前，1天内显示XX小时前，其他显示日期（当年省略年份）
    Date publishTimeDate = null;
    try {
      if (pdate != null) publishTimeDate = sdf.parse(pdate);
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Stays empty when pdate is null or does not parse.
    String timeInterval = "";
    if (publishTimeDate != null) {
      long timeDiff = System.currentTimeMillis() - publishTimeDate.getTime();
      // The absolute value makes a future time read like a past one.
      timeDiff = Math.abs(timeDiff);
      long timeTotalSeconds = timeDiff / 1000;
      // For example 45 s gives the just-now text, 150 s gives 2 plus the minute text, and 7200 s
      // gives 2 plus the hours-ago text.
      if (timeTotalSeconds < 60) {
        timeInterval = ResourceUtil.getString(R.string.just);
      } else if (timeTotalSeconds < 60 * 60) {
        long areMinute = timeTotalSeconds / 60;
        timeInterval = areMinute + ResourceUtil.getString(R.string.minute);
      } else if (timeTotalSeconds < 3600 * 24) {
        long areHour = timeTotalSeconds / 3600;
        timeInterval = areHour + ResourceUtil.getString(R.string.hour_before);
      } else {
        String pdateText = sdf2.format(publishTimeDate);
        String curYear = Calendar.getInstance().get(Calendar.YEAR) + ResourceUtil.getString(R.string.year);
        // The prefix is the current year followed by the year string; only an exact leading match
        // is removed, so other years stay visible.
        if (pdateText.startsWith(curYear))
          pdateText = pdateText.replace(curYear,"");
        timeInterval = pdateText;
      }
    }
    return timeInterval;
  }

  @Override
  public String toString() {
    return "DiscussItemCommentAndReplyCommon{" +
        "id='" + id + '\'' +
        ", pid='" + pid + '\'' +
        ", uid='" + uid + '\'' +
        ", message='" + message + '\'' +
        ", user_info=" + user_info +
        ", itemType=" + itemType +
        '}';
  }
}
