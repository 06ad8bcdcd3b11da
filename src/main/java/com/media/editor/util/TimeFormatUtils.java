/*
 * Formats millisecond durations and dates as strings, and keeps two once-a-day flags in
 * preferences. The duration methods split millis into hour, minute and second by integer division
 * and build the text from those parts. They differ in rounding, padding and unit labels, which
 * come from string resources through ResourceUtil. The date methods build a new SimpleDateFormat
 * per call in the default locale and time zone. The short-name and string-input methods at the end
 * delegate to the longer forms, and formatDateOrToday and isTodayChecked rely on getCurrentDate's
 * pattern.
 */
package com.media.editor.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化工具
 */
@SuppressWarnings({"DefaultLocale", "WeakerAccess", "unused"})
public class TimeFormatUtils {

    /**
     * 通过int类型毫秒时长返回格式化的时长字符串，如 01:11:11 格式
     */
    public static String formatDuration(int durationMillis) {
        return formatHmsMillis((long) durationMillis);
    }

    public static String formatHmsMillis(Long millis) {
        // A null argument gives an empty string; zero gives "00:00".
        if (millis == null) {
            return "";
        }

        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000)
                / 1000;

        // Rounds up when the remainder is over 500ms. Any nonzero remainder
        // under a second becomes 1 second. E.g. 61,600ms gives "01:02", 300ms gives "00:01".
        if (((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) % 1000) > 500) {
            second += 1;
        } else if (second == 0 && ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) % 1000) != 0) {
            second = 1;
        }
        if (second == 60) {
            second = 0;
            minute += 1;
            // A carry can reach the hour: 3,599,600ms rounds to 60 seconds and then 60 minutes,
            // giving "01:00:00".
            if (minute == 60) {
                minute = 0;
                hour += 1;
            }
        }

        StringBuilder sb = new StringBuilder();
        // Hours are shown only when nonzero, e.g. 3,725,000ms gives "01:02:05". Rounding to 60
        // seconds carries into the minute, so 59,700ms gives "01:00".
        sb.append(hour == 0 ? "" : (hour >= 10 ? hour : "0" + hour) + ":").append(
                minute == 0 ? "00" : (minute >= 10 ? minute : "0" + minute)
        ).append(":").append(
                second == 0 ? "00" : (second >= 10 ? second : "0" + second)
        );

        return sb.toString();
    }

    /**
     * 通过long类型时间戳返回本地化的时长字符串（时、分、秒）
     */
    public static String formatDurationLocalized(long millis) {
        if (millis <= 0) {
            return "";
        }

        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000)
                / 1000;

        // Uses the same rounding and carries as formatHmsMillis.
        if (((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) % 1000) > 500) {
            second += 1;
        } else if (second == 0 && ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) % 1000) != 0) {
            second = 1;
        }
        if (second == 60) {
            second = 0;
            minute += 1;
            if (minute == 60) {
                minute = 0;
                hour += 1;
            }
        }

        StringBuilder sb = new StringBuilder();
        // Each unit appears only when nonzero and is followed by its label, with no padding. So
        // 61,000ms gives "1", the minute label, "1", the second label, and 300ms rounds up to one
        // second.
        sb.append(hour == 0 ? "" : hour + ResourceUtil.getString(R.string.hour))
                .append(minute == 0 ? "" : minute + ResourceUtil.getString(R.string.minute))
                .append(second == 0 ? "" : second + ResourceUtil.getString(R.string.second));

        return sb.toString();
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串，时、分本地化，秒最多保留2位小数
     */
    public static String formatDurationDecimal(long millis) {
        if (millis <= 0) {
            return "";
        }

        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        // Here second holds the leftover milliseconds rather than whole seconds, so nothing is
        // rounded to a whole second.
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000);

        // "#.##" keeps at most two decimals and drops trailing zeros, so 61,250ms ends in "1.25秒"
        // and 61,000ms in "1秒"; the seconds part appears even when it is zero.
        DecimalFormat decimalFormat = new DecimalFormat("#.##秒");
        String secondString = decimalFormat.format((float) ((float) second / 1000.0));


        StringBuilder sb = new StringBuilder();
        sb.append(hour == 0 ? "" : hour + ResourceUtil.getString(R.string.hour))
                .append(minute == 0 ? "" : minute + ResourceUtil.getString(R.string.minute))
                .append(secondString);

        return sb.toString();
    }


    /**
     * 通过long类型时间戳返回格式化的时长字符串，如 01时11分11.12秒 格式(秒保留2位小数)
     */
    public static String formatSecondsFloat(long millis) {
        if (millis <= 0) {
            return "";
        }
        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000);
        //格式化小数，不足的补0
        String secondString = String.format("%.2f秒", (float) ((float) second / 1000.0));

        // %.2f always prints two decimals, using the default locale's separator, so 61,500ms gives
        // the minute label followed by "1.50秒"; the seconds part appears even when it is zero.
        StringBuilder sb = new StringBuilder();
        sb.append(hour == 0 ? "" : hour + ResourceUtil.getString(R.string.hour))
                .append(minute == 0 ? "" : minute + ResourceUtil.getString(R.string.minute))
                .append(secondString);

        return sb.toString();
    }

    /**
     * 时分秒
     */
    public static String formatDurationShort(long millis) {
        if (millis <= 0) {
            return "";
        }
        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000);
        //格式化小数，不足的补0
        String secondString = String.format("%.2f\"", (float) ((float) second / 1000.0));

        // Minutes are marked with ' and seconds with ", so 61,500ms gives 1'1.50" and 500ms gives
        // 0.50"; hours keep the localized label.
        StringBuilder sb = new StringBuilder();
        sb.append(hour == 0 ? "" : hour + ResourceUtil.getString(R.string.hour))
                .append(minute == 0 ? "" : minute + "'")
                .append(secondString);

        return sb.toString();
    }
    
    /**
     * 通过long类型时间戳返回格式化的时长字符串，如 01:11.121 格式(小数保留3位，四舍五入）
     */
    public static String formatDurationThreeDecimals(long millis) {
        if (millis <= 0) {
            return "";
        }
        
        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millis - hour * 60 * 60 * 1000 - minute * 60 * 1000);
        //格式化小数，不足的补0
        String secondString = String.format("%.3f", (float) ((float) second / 1000.0));
        // There is no padding except that zero minutes print as "00:". So 61,121ms gives "1:1.121"
        // and 5,000ms gives "00:5.000"; the hour part appears only when nonzero.
        StringBuilder sb = new StringBuilder();
        sb.append(hour == 0 ? "" : hour + ":")
                .append(minute == 0 ? "00:" : minute + ":")
                .append(secondString);
        
        return sb.toString();
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串，如 01:11:11 格式
     */
    public static String formatClockHms(long millis) {
        if (millis <= 0) {
            return "";
        }

        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        // Seconds are truncated, not rounded, and the hour is always shown, so 61,999ms gives
        // "00:01:01".
        long second = (long) ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000.0);
        StringBuilder sb = new StringBuilder();
        sb.append(hour >= 10 ? hour + ":" : "0" + hour + ":").append(
                minute == 0 ? "00:" : (minute >= 10 ? minute + ":" : "0" + minute + ":")
        ).append(
                second == 0 ? "00" : (second >= 10 ? second : "0" + second)
        );

        return sb.toString();
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串，如 12.1s(小数一位）
     */
    public static String formatSecondsOneDecimal(long millis) {
        if (millis <= 0) {
            return "";
        }
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);

        // Only the seconds within the current minute are printed, so 61,200ms and 1,200ms both
        // give "1.2s".
        float totalSecond = (float) ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000.0);
        return String.format("%.1f", totalSecond) + "s";
    }

    /**
     * 通过秒字符串时间戳返回格式化的时长字符串，直接返回xx:xx格式
     *
     * @param secondsInStr 以秒为单位的时长字符串
     */
    public static String formatDurationFromSeconds(String secondsInStr) {
        if (TextUtils.isEmpty(secondsInStr)) {
            return "00:00";
        }

        try {
            long durationInSeconds = Long.parseLong(secondsInStr);
            // "75" becomes 75,000ms and then "01:15". An empty or unparseable string gives
            // "00:00", and so does "0".
            long durationInMillis = durationInSeconds * 1000;
            return formatHmsMillis(durationInMillis);
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串，直接返回xx:xx格式
     *
     * @param millisInStr 以毫秒为单位的时长字符串
     */
    public static String formatDurationFromMillis(String millisInStr) {
        if (!TextUtils.isEmpty(millisInStr)) {
            try {
                // Unparseable text gives "00:00" instead of an exception; "61600" gives "01:02"
                // through formatHmsMillis's rounding.
                return formatHmsMillis(Long.parseLong(millisInStr));
            } catch (Exception e) {
                return "00:00";
            }
        } else {
            return "00:00";
        }
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串，如分秒的格式 分:秒(小数点后两位) 如02:09.20
     */
    public static String formatClockMinSec(long millis) {
        if (millis <= 0) {
            return "";
        }
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        float second = (float) ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000.0);
        String secondString = String.format("%.2f", second);
        // Pads to two integer digits; 9,200ms gives "00:09.20". A value that rounds up, such as
        // 9,999ms, gives "10.00".
        if (secondString.length() < 5) {
            secondString = "0" + secondString;
        }

        StringBuilder sb = new StringBuilder();
        // Minutes always get two digits and the hour gets no padding, so 3,669,200ms gives
        // "1:01:09.20".
        sb.append(hour == 0 ? "" : hour + ":")
                .append(minute < 10 ? "0" + minute + ":" : minute + ":")
                .append(secondString);

        return sb.toString();
    }

    /**
     * 通过long类型时间戳返回格式化的秒数字符串，如 09.12
     *
     * @param millis 精确到百分秒
     */
    public static String formatSecondsTwoDecimals(long millis) {
        if (millis <= 0) {
            return "";
        }
        long hour = millis / (60 * 60 * 1000);
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);

        // Hours and minutes are dropped, so 69,120ms and 9,120ms both give "09.12".
        float totalSecond = (float) ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000.0);
        String temp = String.format("%.2f", totalSecond);
        if (temp.length() < 5) {
            temp = "0" + temp;
        }
        return temp;
    }

    /**
     * 按指定格式格式化日期
     *
     * @param defaultFormatPattern 格式字符串
     * @return 格式化日期字符串，出错时返回空字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String defaultFormatPattern) {
        try {
            // Any exception, such as one from an invalid pattern, makes the result an empty
            // string.
            SimpleDateFormat sdf = new SimpleDateFormat(defaultFormatPattern);
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 返回格式化时间(MM月dd日)，如果是今日，返回字符串 “今日”
     *
     * @return 判断今日的时间字符串
     */
    public static String formatDateOrToday(long millis) {
        if (millis <= 0) {
            return "";
        }
        String dateFormat = "";
        try {
            Date date = new Date(millis);
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } catch (Exception t) {
            t.printStackTrace();
        }
        String strToday = getCurrentDate();
        // Both sides use the same "yyyy年MM月dd日" pattern, so equal strings mean the same local day.
        if (strToday.equals(dateFormat)) {
            return ResourceUtil.getString(R.string.today);
        } else {
            // substring(5) cuts the four-digit year and 年, leaving "MM月dd日".
            return dateFormat.substring(5);
        }
    }

    // formatDateOrToday and isTodayChecked compare against this string, so its pattern must stay
    // the same as the one they use.
    public static String getCurrentDate() {
        String dateFormat = "";
        try {
            Date date = new Date();
            dateFormat = new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } catch (Exception t) {
            t.printStackTrace();
        }
        return dateFormat;
    }

    public static String getCurrentMonthDay() {
        String dateFormat = "";
        try {
            Date date = new Date();
            // The month and day are not zero-padded here.
            dateFormat = new SimpleDateFormat("M月d日").format(date);
        } catch (Exception t) {
            t.printStackTrace();
        }
        return dateFormat;
    }

    public static String getCurrentDateTime() {
        String dateFormat = "";
        try {
            Date date = new Date();
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        } catch (Exception t) {
            t.printStackTrace();
        }
        return dateFormat;
    }

    /**
     * 通过long类型时间戳返回格式化的日期字符串
     *
     * @param millis              long类型时间戳
     * @param defaultFormatPattern 格式字符串
     * @return 对应格式日期字符串
     */
    public static String formatTimestamp(long millis, String defaultFormatPattern) {
        // Zero or negative millis give an empty string; an invalid pattern is printed and also
        // gives an empty string.
        if (millis <= 0) {
            return "";
        }
        String dateStr = "";
        try {
            Date date = new Date(millis);
            SimpleDateFormat doctorDateFormat = new SimpleDateFormat(defaultFormatPattern);
            dateStr = doctorDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 按指定格式返回当前时间字符串
     *
     * @return 格式化日期字符串，默认格式"yyyy-MM-dd_HH-mm-ss"
     */
    public static String getFormattedNow(String fmt) {
        // The default pattern uses underscores and dashes, so the result has no spaces or colons.
        if (TextUtils.isEmpty(fmt)) {
            fmt = "yyyy-MM-dd_HH-mm-ss";
        }
        String fileName = "";
        try {
            Date date = new Date();
            SimpleDateFormat myDateFormat = new SimpleDateFormat(fmt);
            fileName = myDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 通过long类型时间戳返回格式化的时长字符串
     *
     * @return 格式化时长字符串，如"30:34.56"
     */
    public static String formatClockHundredths(long millis) {
        // Only exactly 0 takes this shortcut; every other value is formatted in full.
        if (millis == 0) {
            return "00:00.00";
        }
        Date date = new Date(millis);
        long hour = millis / (60 * 60 * 1000);
        String hourStr = "";
        if(hour < 10){
            hourStr = "0" + hour;
        } else {
            hourStr = hour + "";
        }
        long minute = (millis - hour * 60 * 60 * 1000) / (60 * 1000);
        String minuteStr = "";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = minute + "";
        }

        float second = (float) ((millis - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000.0);// 秒
        String secondStr = String.format("%.2f", second);
        // Pads seconds to two integer digits, so 5,000ms gives "05.00" and 1,834,560ms gives
        // "30:34.56".
        if (secondStr.length() <= 4 ) {
            secondStr = "0" + secondStr;
        }
        StringBuilder sb = new StringBuilder();
        // The hour appears only when nonzero, and then with at least two digits.
        sb.append(hour == 0 ? "" : hourStr + ":")
                .append(minute == 0 ? "00:" : minuteStr + ":")
                .append(secondStr);

        return sb.toString();
    }

    /**
     * 以冒号为分隔符将时间字符串解析成秒数
     */
    public static long parseDuration(String durationStr) {
        if (durationStr.isEmpty()) {
            return 0;
        }

        // "1:02:03" gives 3,723, "02:03" gives 123 and "45" gives 45. Four or more parts give 0,
        // and a non-numeric part throws NumberFormatException, which is not caught here.
        String[] array = durationStr.split(":");
        if (array.length == 3) {
            return (Integer.parseInt(array[0]) * 3600) + (Integer.parseInt(array[1]) * 60) + (Integer.parseInt(array[2]));
        } else if (array.length == 2) {
            return (Integer.parseInt(array[0]) * 60) + (Integer.parseInt(array[1]));
        } else if (array.length == 1) {
            return Integer.parseInt(array[0]);
        }

        return 0;
    }
    
    public static boolean shouldShowSinaShare() {
        final int shareSinaDay = (Integer) PreferenceUtil.get(MediaApplication.getInstance(), "shareSinaDay", -1);
        final Calendar calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_YEAR);
        // Only the day of the year is stored, so the same day number in a later year counts as the
        // same day.
        if (shareSinaDay == -1) {
            PreferenceUtil.put(MediaApplication.getInstance(), "shareSinaDay", day);
            // The first call ever records today and answers true only when the app is not overseas
            // and isPopVipForNew is false.
            return !MediaApplication.isOverSea() && !CloudConfig.isPopVipForNew();
        } else {
            // The first call on a new day records that day and returns false; later calls that
            // same day return true.
            if (shareSinaDay != day) {
                PreferenceUtil.put(MediaApplication.getInstance(), "shareSinaDay", day);
                return false;
            }
        }
        return true;
    }

    /* ---- the names the timeline and MainActivity use ---- */

    /** Day stamp of today (changes once a day). */
    public static String today() {
        return getCurrentDate();
    }

    /** Millisecond duration as 01:11:11 / 11:11. */
    public static String formatTime(int millis) {
        return formatDuration(millis);
    }

    public static String format(int millis) {
        return formatDuration(millis);
    }

    /** Millisecond duration as seconds with one decimal, e.g. 12.5 (callers add the unit). */
    public static String formatSeconds(long millis) {
        // Locale.US keeps the dot separator whatever the device locale, so 12,540ms gives "12.5".
        return String.format(java.util.Locale.US, "%.1f", millis / 1000f);
    }

    /** Server durations come as text (milliseconds); empty or invalid text counts as 0. */
    public static String formatDurationShort(String millis) {
        long value = 0;
        if (millis != null) {
            try {
                // Null, blank or non-numeric text becomes 0, and formatDurationShort(0) returns an
                // empty string because it rejects non-positive values.
                value = Long.parseLong(millis.trim());
            } catch (NumberFormatException ignored) {
                value = 0;
            }
        }
        return formatDurationShort(value);
    }

    /**
     * True when today's start-up check already ran; the first call of a day records the day and
     * answers false.
     */
    public static boolean isTodayChecked() {
        String today = getCurrentDate();
        String last = (String) PreferenceUtil.get(com.media.editor.MediaApplication.getAppContext(), "KEY_DAILY_CHECK_DAY", "");
        if (today.equals(last)) {
            return true;
        }
        // The day is recorded before returning false, so a later call that day returns true
        // whether or not the caller's check succeeded.
        PreferenceUtil.put(com.media.editor.MediaApplication.getAppContext(), "KEY_DAILY_CHECK_DAY", today);
        return false;
    }

    /** Millisecond duration as m:ss. */
    public static String formatMinutes(long millis) {
        // Negative input is clamped to "0:00", and minutes are not capped at 60, so 3,725,000ms
        // gives "62:05". Leftover milliseconds are truncated, so 59,999ms gives "0:59".
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(java.util.Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public static String formatMinutes(int millis) {
        return formatMinutes((long) millis);
    }
}
