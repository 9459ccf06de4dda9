// Stand-in for the SunDatePicker library (com.alirezaafkar.sundatepicker), written for this project:
// told the day the user accepted in the Persian date picker.
package com.alirezaafkar.sundatepicker.interfaces;

import java.util.Calendar;

public interface DateSetListener {
    /**
     * @param id       always 0 in this stand-in
     * @param calendar the chosen day as a Gregorian calendar (midnight, local time zone)
     * @param day      Persian day of month, 1..31
     * @param month    Persian month, 1..12
     * @param year     Persian (Solar Hijri) year
     */
    void onDateSet(int id, Calendar calendar, int day, int month, int year);
}
