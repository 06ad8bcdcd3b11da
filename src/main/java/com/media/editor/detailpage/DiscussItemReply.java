/*
 * Reply row in the discussion list. It adds the replied-to user and a display text that prefixes
 * the message with that user's name. reply_to uses the same string-wrapped JSON handling as
 * user_info, and the display text is built once and cached outside serialization.
 */
package com.media.editor.detailpage;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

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

public class DiscussItemReply extends DiscussItemCommentAndReplyCommon {
  /**
   * 回复关联的用户信息
   */
  @JSONField(serializeUsing = ReplyToInfoSerializer.class, deserializeUsing = ReplyToInfoDeserializer.class)
  public ReplyToInfo reply_to;
  /**
   * Cache for getSpannableString, kept out of JSON so it is neither written nor expected from the
   * server.
   */
  @JSONField(serialize = false, deserialize = false)
  private SpannableString spannableString;

  public DiscussItemReply() {
    itemType = DISCUSS_ITEM_TYPE_REPLY;
  }

  public String getReplyToUserName() {
    if (reply_to != null) {
      // Prefers the nickname and falls back to the user name, which may be null; with no reply
      // target the result is an empty string.
      if (TextUtils.isEmpty(reply_to.nick_name)) {
        return reply_to.user_name;
      }
      return reply_to.nick_name;
    }
    return "";
  }

  public String getReplyToUserFace() {
    if (reply_to != null) {
      return reply_to.img_url;
    }
    return "";
  }

  public static class ReplyToInfo extends BaseResponse {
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
      return "ReplyToInfo{" +
          "user_name='" + user_name + '\'' +
          ", nick_name='" + nick_name + '\'' +
          '}';
    }
  }

  public static class ReplyToInfoSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
      // Writes the target as a JSON text string, the shape parseReplyTo reads back.
      serializer.write(JsonUtils2.toJson(object));
    }
  }

  public static class ReplyToInfoDeserializer implements ObjectDeserializer {

    @Override
    public Object deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
      return parseReplyTo(parser, type, fieldName);
    }

    public ReplyToInfo parseReplyTo(DefaultJSONParser parser, Type type, Object fieldName) {
      JSONLexer jsonLexer = parser.getLexer();
      // Only a string literal is decoded; any other value is consumed by the parser and yields
      // null.
      if (jsonLexer.token() == JSONToken.LITERAL_STRING) {
        String uidJSON = jsonLexer.stringVal();
        // Advances past the string so parsing continues at the next field.
        jsonLexer.nextToken(JSONToken.COMMA);
        // A string starting with an opening bracket or ending with a closing one yields null.
        if (!uidJSON.startsWith("[") && !uidJSON.endsWith("]")) {
          return JsonUtils2.fromJson(uidJSON, ReplyToInfo.class);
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

  public SpannableString getSpannableString() {
    // Built on the first call only. Later changes to message or reply_to do not show, because
    // nothing in this class resets the cache.
    if (spannableString == null) {
      if (reply_to == null) {
        spannableString = new SpannableString(message);
      } else {
        // The text is the reply prefix, then the target's name, a full-width colon, and the
        // message.
        spannableString = new SpannableString(ResourceUtil.getString(R.string.reply_) + getReplyToUserName() + "："
            + message);
        // Greys the first two characters only, whatever the prefix length.
        spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return spannableString;
  }

  @Override
  public String toString() {
    return "DiscussItemReply{" +

        "id='" + id + '\'' +
        ", pid='" + pid + '\'' +
        ", uid='" + uid + '\'' +
        ", message='" + message + '\'' +
        ", reply_to=" + reply_to +
        ", pdate='" + pdate + '\'' +
        ", user_info=" + user_info +
        ", itemType=" + itemType +
        '}';
  }
}
