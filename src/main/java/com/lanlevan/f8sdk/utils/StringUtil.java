package com.lanlevan.f8sdk.utils;

public class StringUtil {

    /**
     * True when version current is older than version latest. Versions are compared number by
     * number, each run of digits being one number ("V1.2.10" is newer than "1.2.9"); a missing
     * number counts as 0. A null version gives false.
     */
    public static boolean compareVersion(String current, String latest) {
        if (current == null || latest == null) {
            return false;
        }
        String[] cur = current.replaceAll("^\\D+", "").split("\\D+");
        String[] lat = latest.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(cur.length, lat.length); i++) {
            long c = i < cur.length && !cur[i].isEmpty() ? Long.parseLong(cur[i]) : 0;
            long l = i < lat.length && !lat[i].isEmpty() ? Long.parseLong(lat[i]) : 0;
            if (c != l) {
                return c < l;
            }
        }
        return false;
    }
}
