package ir.synovo.mojtabaansari.mahakpublic;

import java.util.Locale;

/**
 * Converts dates between the Gregorian and the Persian (Solar Hijri) calendars through the Julian
 * day number, and keeps the date of the last conversion. Persian leap years follow the 33-year
 * arithmetic cycle; months 1-6 have 31 days, 7-11 have 30, and Esfand 29 (30 in a leap year).
 */
public class calendarRoozh {
    // Julian day number of 1 Farvardin of year 1
    private static final long PERSIAN_EPOCH = 1948320;

    private int year;
    private int month;
    private int day;

    public void GregorianToPersian(int gregorianYear, int gregorianMonth, int gregorianDay) {
        long daysSinceEpoch = gregorianToJulianDay(gregorianYear, gregorianMonth, gregorianDay) - PERSIAN_EPOCH;
        year = (int) (33 * daysSinceEpoch / 12053) + 1;
        while (persianYearStart(year + 1) <= daysSinceEpoch) {
            year++;
        }
        while (persianYearStart(year) > daysSinceEpoch) {
            year--;
        }
        int dayOfYear = (int) (daysSinceEpoch - persianYearStart(year));
        if (dayOfYear < 186) {
            month = dayOfYear / 31 + 1;
            day = dayOfYear % 31 + 1;
        } else {
            month = (dayOfYear - 186) / 30 + 7;
            day = (dayOfYear - 186) % 30 + 1;
        }
    }

    public void PersianToGregorian(int persianYear, int persianMonth, int persianDay) {
        long dayOfYear = persianMonth <= 6 ? (persianMonth - 1) * 31 : 186 + (persianMonth - 7) * 30;
        long julianDay = PERSIAN_EPOCH + persianYearStart(persianYear) + dayOfYear + persianDay - 1;
        // Julian day number to Gregorian date (Fliegel and Van Flandern)
        long a = julianDay + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        day = (int) (e - (153 * m + 2) / 5 + 1);
        month = (int) (m + 3 - 12 * (m / 10));
        year = (int) (100 * b + d - 4800 + m / 10);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The date of the last conversion as year-month-day, e.g. "1396-11-10" or "2018-01-30".
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    // Days from 1 Farvardin 1 to 1 Farvardin of the given year
    private static long persianYearStart(long persianYear) {
        return 365 * (persianYear - 1) + Math.floorDiv(8 * (persianYear - 1) + 29, 33);
    }

    private static long gregorianToJulianDay(long gregorianYear, long gregorianMonth, long gregorianDay) {
        long a = (14 - gregorianMonth) / 12;
        long y = gregorianYear + 4800 - a;
        long m = gregorianMonth + 12 * a - 3;
        return gregorianDay + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }
}
