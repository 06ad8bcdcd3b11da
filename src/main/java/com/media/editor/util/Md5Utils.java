package com.media.editor.util;

import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static final String TAG = "Md5Utils";

    public static final String MD5_ALGORITHM = "MD5";

    public static final String UTF8_CHARSET = "UTF-8";

    private static final char[] HEX_UPPER = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private static final char[] HEX_LOWER = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5String(String s) {

        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            return toHexLower(bytes);
        } catch (Exception e) {
        }
        return s;
    }

    public static String md5StringUpper(String s){ // MD5 大写
        try {

            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            byte[] bytes = md.digest(s.getBytes("UTF-8"));
            return toHexUpper(bytes);
        } catch (Exception e) {
        }
        return s;
    }

    public static String md5Asset(AssetManager assets, String fileName) {
        InputStream in = null;
        try {
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            in = assets.open(fileName);
            int len;
            byte[] buffer = new byte[8 * 1024];
            while ((len = in.read(buffer)) != -1) {
                sb.write(buffer, 0, len);
            }
            return md5Bytes(sb.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public static String md5Bytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
            md.update(bytes);
            return toHexUpper(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public static String md5FilePath(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String md5 = md5File(new File(s));
        if(!TextUtils.isEmpty(md5)){
            md5 = md5.toLowerCase();
        }
        return md5;
    }

    public static String md5File(File file) {
        long s = System.currentTimeMillis();
        byte[] bytes = new byte[1024];
        MessageDigest digest = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            digest = MessageDigest.getInstance(MD5_ALGORITHM);
            int len;
            while ((len = inputStream.read(bytes)) > 0) {
                digest.update(bytes, 0, len);
            }
            return toHexUpper(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static String toHexUpper(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            ret.append(HEX_UPPER[(aByte & 0xf0) >> 4]);
            ret.append(HEX_UPPER[aByte & '\u000f']);
        }
        return ret.toString();
    }

    private static String toHexLower(byte[] bytes) {
        StringBuilder ret = new StringBuilder();
        for (byte aByte : bytes) {
            ret.append(HEX_LOWER[(aByte & 0xf0) >> 4]);
            ret.append(HEX_LOWER[aByte & '\u000f']);
        }
        return ret.toString();
    }
    
    /**
     * 验证文件MD5与给定的MD5是否一致（忽略大小写）
     * @param filePath 文件路径
     * @param serverMD5 期望的MD5
     * @return 验证结果
     */
    public static boolean checkMd5(String filePath, String serverMD5) {
        if (filePath.length() > 0) {
            File file = new File(filePath);
            String fileMD5 = md5File(file);

            if (!TextUtils.isEmpty(fileMD5) && serverMD5 != null) {
                if (fileMD5.compareToIgnoreCase(serverMD5) == 0) {
                    return true;
                }
            }
        }

        return false;
    }
}
