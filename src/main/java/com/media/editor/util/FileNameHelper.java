package com.media.editor.util;

import java.security.MessageDigest;

/********************************************************
 * 文件名工具：由路径等字符串生成 MD5 名字（encode/makeName/uniqueName/md5 相同），
 * getFileName 取源文件名（不含目录与扩展名）。
 *******************************************************/
public class FileNameHelper {

    /* 字符串的 MD5，32 位小写十六进制 */
    public static String md5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    public static String encode(String text) {
        return md5(text);
    }

    public static String makeName(String text) {
        return md5(text);
    }

    public static String uniqueName(String text) {
        return md5(text);
    }

    public static String toFileName(String text) {
        return md5(text);
    }

    public static String getFileName(String path) {
        return FileUtil.getNameWithoutExtension(path);
    }
}
