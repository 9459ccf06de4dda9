// Stand-in for the SunDatePicker library (com.alirezaafkar.sundatepicker), written for this project:
// a Persian (Solar Hijri / Jalali) date that starts at today and converts to a Gregorian Calendar.
package com.alirezaafkar.sundatepicker.components;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateItem {

    // Leap years of the Solar Hijri calendar by the 33-year arithmetic rule: year mod 33 in this set.
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};

    // Epoch day (days since 1970-01-01) of 1 Farvardin of year 1, fixed from 1 Farvardin 1403 = 2024-03-20.
    private static final long FARVARDIN_1_YEAR_1 =
            gregorianToEpochDay(2024, 3, 20) - 365L * 1402 - leapYearsBefore(1403);

    private int day;
    private int month;
    private int year;

    public DateItem() {
        Calendar today = Calendar.getInstance();
        int[] p = epochDayToPersian(gregorianToEpochDay(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)));
        year = p[0];
        month = p[1];
        day = p[2];
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /** The same day as a Gregorian calendar, at midnight in the default time zone. */
    public Calendar getCalendar() {
        int[] g = epochDayToGregorian(persianToEpochDay(year, month, day));
        return new GregorianCalendar(g[0], g[1] - 1, g[2]);
    }

    // ---- Solar Hijri arithmetic ----

    /** Leap years among 1 .. year-1. */
    private static long leapYearsBefore(long year) {
        long n = year - 1;
        long cycles = Math.floorDiv(n, 33L);
        int rest = (int) Math.floorMod(n, 33L);
        long count = 8 * cycles;
        for (int leap : LEAP_REMAINDERS) {
            if (leap <= rest) {
                count++;
            }
        }
        return count;
    }

    private static long startOfPersianYear(long year) {
        return FARVARDIN_1_YEAR_1 + 365L * (year - 1) + leapYearsBefore(year);
    }

    private static long persianToEpochDay(int year, int month, int day) {
        int daysBeforeMonth = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        return startOfPersianYear(year) + daysBeforeMonth + (day - 1);
    }

    /** {year, month, day} of the Persian date on that epoch day. */
    private static int[] epochDayToPersian(long epochDay) {
        long year = 1 + (long) Math.floor((epochDay - FARVARDIN_1_YEAR_1) / 365.2422);
        while (startOfPersianYear(year + 1) <= epochDay) {
            year++;
        }
        while (startOfPersianYear(year) > epochDay) {
            year--;
        }
        int dayOfYear = (int) (epochDay - startOfPersianYear(year));
        int month;
        int day;
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
        return new int[]{(int) year, month, day};
    }

    // ---- proleptic Gregorian arithmetic (days since 1970-01-01) ----

    private static long gregorianToEpochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = Math.floorDiv(y, 400L);
        long yearOfEra = y - era * 400;
        long dayOfYear = (153L * (month > 2 ? month - 3 : month + 9) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }

    /** {year, month, day} of the Gregorian date on that epoch day. */
    private static int[] epochDayToGregorian(long epochDay) {
        long z = epochDay + 719468;
        long era = Math.floorDiv(z, 146097L);
        long dayOfEra = z - era * 146097;
        long yearOfEra = (dayOfEra - dayOfEra / 1460 + dayOfEra / 36524 - dayOfEra / 146096) / 365;
        long dayOfYear = dayOfEra - (365 * yearOfEra + yearOfEra / 4 - yearOfEra / 100);
        long mp = (5 * dayOfYear + 2) / 153;
        int day = (int) (dayOfYear - (153 * mp + 2) / 5 + 1);
        int month = (int) (mp < 10 ? mp + 3 : mp - 9);
        long year = yearOfEra + era * 400 + (month <= 2 ? 1 : 0);
        return new int[]{(int) year, month, day};
    }
}
