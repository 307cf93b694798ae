/*
 * Holds one process-wide ad duration, default 5, read and set through static accessors on a
 * volatile field.
 */
package com.fennelin.ecom.mads;

public class AdConfig {

    public static class DurationConfig
    {
        private volatile static  int duration = 5;

        public static int getDuration() {
            return duration;
        }

        public static void setDuration(int duration) {
            DurationConfig.duration = duration;
        }
    }
}
