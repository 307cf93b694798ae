/*
 * Checks TimeUtil's local-day rules and StringUtil's phone-number test, digest and percent
 * formatting against fixed inputs.
 */
package cn.cydevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class UtilRulesTest {

    /**
     * Builds a local-time timestamp. clear() drops the current time's seconds and milliseconds, so
     * every value is an exact minute.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void daysSplitAtLocalMidnight() {
        // 5:07 is 5*60+7 = 307 minutes, or 18,420,000 ms after local midnight.
        assertEquals((5 * 60 + 7) * 60000L, TimeUtil.millisOfDay(at(3, 5, 7)));
        assertTrue(TimeUtil.isSameDay(at(3, 0, 0), at(3, 23, 59)));
        assertFalse(TimeUtil.isSameDay(at(3, 23, 59), at(4, 0, 0)));
    }

    @Test
    public void phoneNumbersDigestsAndPercents() {
        assertTrue(StringUtil.isPhoneNumber("13812345678"));
        // An eleven-digit number starting with 12 is rejected, and so are a ten-digit number and
        // null.
        assertFalse(StringUtil.isPhoneNumber("12812345678"));
        assertFalse(StringUtil.isPhoneNumber("1381234567"));
        assertFalse(StringUtil.isPhoneNumber(null));
        // The expected value is the MD5 digest of "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.encode("abc"));
        // 1234 of 10000 at two decimals gives 12.34%; with 0 decimals a full share prints as 100%.
        assertEquals("12.34%", StringUtil.formatPercent(1234, 10000, 2));
        assertEquals("100%", StringUtil.formatPercent(10000, 10000, 0));
    }
}
