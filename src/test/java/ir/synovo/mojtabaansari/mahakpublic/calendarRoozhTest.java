package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class calendarRoozhTest {

    private static String persian(int year, int month, int day) {
        calendarRoozh calendar = new calendarRoozh();
        calendar.GregorianToPersian(year, month, day);
        return calendar.toString();
    }

    private static String gregorian(int year, int month, int day) {
        calendarRoozh calendar = new calendarRoozh();
        calendar.PersianToGregorian(year, month, day);
        return calendar.toString();
    }

    @Test
    public void convertsBothWaysAcrossYearAndLeapYearEnds() {
        assertEquals("1396-11-10", persian(2018, 1, 30));
        assertEquals("2018-01-30", gregorian(1396, 11, 10));
        // Nowruz, and the last day of the Persian leap years 1399 and 1403
        assertEquals("1403-01-01", persian(2024, 3, 20));
        assertEquals("1402-12-29", persian(2024, 3, 19));
        assertEquals("2021-03-20", gregorian(1399, 12, 30));
        assertEquals("1403-12-30", persian(2025, 3, 20));
        assertEquals("1404-01-01", persian(2025, 3, 21));
        // the 31-day and 30-day halves of the year, and a Gregorian leap day
        assertEquals("1405-06-31", persian(2026, 9, 22));
        assertEquals("1405-07-01", persian(2026, 9, 23));
        assertEquals("1402-12-10", persian(2024, 2, 29));
        assertEquals("2024-02-29", gregorian(1402, 12, 10));
    }
}
