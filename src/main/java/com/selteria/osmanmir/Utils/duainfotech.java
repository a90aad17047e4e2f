package com.selteria.osmanmir.Utils;

import java.util.Locale;

public class duainfotech {

    /**
     * Formats a duration as "m:ss", or "h:mm:ss" from one hour on: 75000 gives "1:15".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
