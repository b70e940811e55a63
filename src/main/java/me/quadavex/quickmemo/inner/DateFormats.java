/*
 * Turns millisecond timestamps into text through Android's DateFormat: a long form with weekday
 * and full month name, or a short form with an abbreviated month; currentDate gives the long form
 * for now.
 */
package me.quadavex.quickmemo.inner;

import android.text.format.DateFormat;

public class DateFormats {

    public static CharSequence currentDate() {
        return formatFullDate(System.currentTimeMillis());
    }

    public static CharSequence formatFullDate(long time) {
        return DateFormat.format("E, LLLL d, yyyy", time);
    }

    public static CharSequence formatShortDate(long time) {
        return DateFormat.format("LLL d, yyyy", time);
    }
}
