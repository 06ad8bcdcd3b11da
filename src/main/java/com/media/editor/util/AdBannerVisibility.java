/*
 * Decides whether each of three banners is shown, reading its config from CloudConfig. The three
 * public checks share one path: a missing bean, a missing map or an empty showopt means hidden,
 * "ad" means shown, and "plat" means shown only when isInDateRange accepts the date field and
 * isInHourRange accepts the hour field. Those helpers split "start,end" and "from-to" strings and
 * pass the parts to isDateInRange and isHourInRange, which compare them with the device's current
 * local time. The class keeps no state, so each call reads the config and the clock again.
 */
package com.media.editor.util;

import android.text.TextUtils;

import com.media.editor.homepage.bean.AdClipdraftboxBannerBean;
import com.media.editor.homepage.bean.AdShootdraftboxBannerBean;
import com.media.editor.homepage.bean.AdSnapshotBannerBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 广告Banner显示校验
 */
public class AdBannerVisibility {

    /**
     * 剪辑草稿箱广告是否展示
     */
    public static boolean isClipDraftBannerVisible() {
        // Stays false and is the answer for every case that falls through, including a showopt
        // other than "plat" or "ad", and a "plat" config whose date window does not hold now.
        boolean isVisible = false;
        final AdClipdraftboxBannerBean adClipdraftboxBannerBean = CloudConfig.getAdClipdraftboxBannerBean();
        if (adClipdraftboxBannerBean != null) {
            final AdClipdraftboxBannerBean.MapBean map = adClipdraftboxBannerBean.getMap();
            if (map != null) {
                final String showopt = map.getShowopt();
                if (!TextUtils.isEmpty(showopt)) {
                    // In "plat" mode both windows must hold; with an hour field of "9-18" the
                    // banner shows from 09:00 through 18:59 on the days the date field allows,
                    // because both hour bounds are inclusive.
                    if (showopt.equals("plat")) {
                        final AdClipdraftboxBannerBean.MapBean.PlatBean platBean = map.getPlat();
                        if (platBean != null) {
                            final String date = platBean.getDate();
                            final String hour = platBean.getHour();
                            final boolean inDateRange = isInDateRange(date);
                            if (inDateRange) {
                                return isInHourRange(hour);
                            }
                        }
                    } else if (showopt.equals("ad")) {
                        // "ad" mode ignores the plat date and hour fields entirely.
                        return true;
                    }
                }
            }
        }
        return isVisible;
    }

    /**
     * 拍摄草稿箱广告是否展示
     */
    public static boolean isShootDraftBannerVisible() {
        // Same decision as isClipDraftBannerVisible, applied to the shoot draft box banner config.
        boolean isVisible = false;
        final AdShootdraftboxBannerBean adShootdraftboxBannerBean = CloudConfig.getAdShootdraftboxBannerBean();
        if (adShootdraftboxBannerBean != null) {
            final AdShootdraftboxBannerBean.MapBean map = adShootdraftboxBannerBean.getMap();
            if (map != null) {
                final String showopt = map.getShowopt();
                if (!TextUtils.isEmpty(showopt)) {
                    if (showopt.equals("plat")) {
                        final AdShootdraftboxBannerBean.MapBean.PlatBean platBean = map.getPlat();
                        if (platBean != null) {
                            final String date = platBean.getDate();
                            final String hour = platBean.getHour();
                            final boolean inDateRange = isInDateRange(date);
                            if (inDateRange) {
                                return isInHourRange(hour);
                            }
                        }
                    } else if (showopt.equals("ad")) {
                        return true;
                    }
                }
            }
        }
        return isVisible;
    }

    /**
     * 拍摄截图广告是否展示
     */
    public static boolean isSnapshotBannerVisible() {
        // Same decision again, applied to the snapshot banner config.
        boolean isVisible = false;
        final AdSnapshotBannerBean adSnapshotBannerBean = CloudConfig.getAdSnapshotBannerBean();
        if (adSnapshotBannerBean != null) {
            final AdSnapshotBannerBean.MapBean map = adSnapshotBannerBean.getMap();
            if (map != null) {
                final String showopt = map.getShowopt();
                if (!TextUtils.isEmpty(showopt)) {
                    if (showopt.equals("plat")) {
                        final AdSnapshotBannerBean.MapBean.PlatBean platBean = map.getPlat();
                        if (platBean != null) {
                            final String date = platBean.getDate();
                            final String hour = platBean.getHour();
                            final boolean inDateRange = isInDateRange(date);
                            if (inDateRange) {
                                return isInHourRange(hour);
                            }
                        }
                    } else if (showopt.equals("ad")) {
                        return true;
                    }
                }
            }
        }
        return isVisible;
    }

    /**
     * 判断当前日期是否在以逗号分隔的日期范围内
     */
    private static boolean isInDateRange(String dateRangeStr) {
        boolean isVisible = false;
        // The range needs a comma. "a,b,c" uses only a and b. "a," yields one part, because split
        // drops the trailing empty string, so the answer is false.
        if (!TextUtils.isEmpty(dateRangeStr) && dateRangeStr.contains(",")) {
            final String[] dates = dateRangeStr.split(",");
            if (dates != null && dates.length > 1) {
                final String sDate = dates[0];
                final String eDate = dates[1];
                return isDateInRange(sDate, eDate);
            }
        }
        return isVisible;
    }

    /**
     * 判断当前小时是否在以短横线分隔的小时范围内
     */
    private static boolean isInHourRange(String hours) {
        boolean isVisible = false;
        // The range likewise needs "-". "9-18" gives 9 and 18, while "9-" gives one part and
        // answers false.
        if (!TextUtils.isEmpty(hours) && hours.contains("-")) {
            final String[] times = hours.split("-");
            if (times != null && times.length > 1) {
                final String fromHour = times[0];
                final String toHour = times[1];
                return isHourInRange(fromHour, toHour);
            }
        }
        return isVisible;
    }


    /**
     * 判断当前时间是否在 startDate 与 endDate 范围内
     *
     * @param startDate yyyy-MM-dd
     * @param endDate   yyyy-MM-dd
     * @return true 表示在范围内，false 表示不在范围内
     */
    public static boolean isDateInRange(String startDate, String endDate) {
        // An unparseable bound makes parseDate return null, and then the whole window counts as
        // closed.
        final Date start = parseDate(startDate);
        final Date end = parseDate(endDate);
        if (start == null || end == null) {
            return false;
        }
        final Date nowDate = new Date();
        final Calendar now = Calendar.getInstance();
        now.setTime(nowDate);

        final Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(start);

        final Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTime(end);
        calendarTo.add(Calendar.DATE, 1);

        // Both bounds parse to local midnight. The end bound is moved to the next midnight, so with
        // "2020-01-01,2020-01-31" every moment of Jan 31 is still in range. The equality check
        // below only catches the exact millisecond of midnight.
        final boolean after = now.after(calendarFrom);
        final boolean before = now.before(calendarTo);
        if (after && before) {
            return true;
        }
        if (nowDate.compareTo(start) == 0 || nowDate.compareTo(end) == 0) {
            return true;
        }
        return false;
    }

    /**
     * 字符串转日期
     */
    public static Date parseDate(String date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. It is
        // lenient by default, so out-of-range fields roll over. Text after a valid date prefix is
        // ignored. Only ParseException is caught, so a null argument throws.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date parseDate = null;
        try {
            parseDate = formatter.parse(date);
        } catch (ParseException e) {
        }
        return parseDate;
    }

    /**
     * 判断当前小时是否在 startTime 与 endTime 范围内（含边界）
     */
    public static boolean isHourInRange(String startTime, String endTime) {
        //设置时间格式化格式为24小时
        final Date nowTime = new Date();
        // "HH" gives the local hour 0–23 as two digits, which parseInt turns into a plain number,
        // e.g. "09" becomes 9.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH");
        final String dateStr = sdf.format(nowTime);
        try {
            final int formatInt = Integer.parseInt(dateStr);
            // Both bounds must be plain integers; a space or any non-number throws, which is
            // caught and answers false.
            final int fromInt = Integer.parseInt(startTime);
            final int toInt = Integer.parseInt(endTime);
            // Both ends are inclusive. A range that wraps midnight, such as "22-2", can match only
            // at hours 22 and 2, because no hour is both above 22 and below 2.
            if (formatInt > fromInt && formatInt < toInt) {
                return true;
            }
            if (formatInt == fromInt || formatInt == toInt) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
