package com.melnetro.app.modelcard.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the chat lists and the auction countdowns.
 */
public class TimeUtils {

    /**
     * A countdown as "HH:mm:ss", with "N天" before it from one day on. The auction callers pass
     * the difference of two server timestamps, which count seconds.
     */
    public static String formatDurationMillis(long duration) {
        long days = duration / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", duration % 86400 / 3600, duration % 3600 / 60, duration % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /** A video length in seconds as "mm:ss". */
    public static String formatDurationSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Today "HH:mm", yesterday "昨天 HH:mm", this year "MM月dd日 HH:mm", else with the year. */
    public static String formatChatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年MM月dd日 HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM月dd日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Two message times (milliseconds) less than 30 seconds apart. */
    public static boolean isWithin30Seconds(long time1, long time2) {
        return Math.abs(time1 - time2) < 30000;
    }
}
