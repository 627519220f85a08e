/*
 * Checks StaticData's date parsing and shared formats with the JVM default zone pinned to
 * America/New_York, saved before and restored after each test so other tests keep their zone.
 */
package com.quadanex.utilities;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StaticDataTest {

    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    private static String local(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm aa", Locale.US).format(date);
    }

    @Test
    public void utcDateTimeIsShownInTheDeviceZone() {
        // January is UTC−5 there: 15:30 becomes 10:30 AM even without a Z, and 03:30Z becomes
        // 10:30 PM on the day before.
        assertEquals("01/15/2024 10:30 AM", local(StaticData.getLocalDate("2024-01-15T15:30:00", null)));
        assertEquals("01/14/2024 10:30 PM", local(StaticData.getLocalDate("2024-01-15T03:30:00.000Z", null)));
    }

    @Test
    public void localDateTimeIsKeptAsIs() {
        assertEquals("01/15/2024 03:30 PM", local(StaticData.getLocalDateNew("2024-01-15T15:30:00", null)));
    }

    @Test
    public void pickerDatesAndAmountsRoundTrip() throws Exception {
        // Cloned because the format is a shared static field; setting the zone on it directly
        // would carry over to every other user.
        SimpleDateFormat mmddyy = (SimpleDateFormat) StaticData.MMDDYY_DATE_FORMAT.clone();
        mmddyy.setTimeZone(TimeZone.getDefault());
        // A single-digit month and day are accepted and come back zero-padded.
        assertEquals("01/05/2024", mmddyy.format(mmddyy.parse("1/5/2024")));
        assertEquals("1234.50", StaticData.precision.format(1234.5));
    }
}
