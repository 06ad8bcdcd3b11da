package com.media.editor.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils2 {
   /**
    * Parse errors here propagate to the caller, while fromJsonArray catches them and returns null.
    */
   public static <T> T fromJson(String json, Class<T> clazz) {
      return JSON.parseObject(json, clazz);
   }

   public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
      try {
         return JSON.parseArray(json, clazz);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Serializes with fastjson's default settings.
    */
   public static String toJson(Object object) {
      return JSON.toJSONString(object);
   }

   /** The JSON array text as a list of clazz (fromJsonArray under the name some screens use). */
   public static <T> List<T> parseList(String json, Class<T> clazz) {
       return fromJsonArray(json, clazz);
   }
}
