/*
 * Stand-in for the Persian date-time picker library's calendar, which no registry serves: now, with
 * its Persian (Solar Hijri) date. The calendar arithmetic is ICU's Persian calendar.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import android.icu.util.ULocale;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {
    private final android.icu.util.Calendar persian =
            android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    public PersianCalendar() {
        persian.setTimeInMillis(getTimeInMillis());
    }

    public int getPersianYear() {
        return persian.get(android.icu.util.Calendar.YEAR);
    }

    /**
     * Zero-based, as the date picker takes it.
     */
    public int getPersianMonth() {
        return persian.get(android.icu.util.Calendar.MONTH);
    }

    public int getPersianDay() {
        return persian.get(android.icu.util.Calendar.DAY_OF_MONTH);
    }
}
