/*
 * Pins timeDismiss, which gives a delay from a maximum, a window length and a point in time.
 */
package com.spring.boxes.dollar;

import java.util.Date;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DisperseUtilsTest {

    @Test
    void delayFallsLinearlyInsideTheWindowAndIsZeroOutside() {
        // 30000 is half of the 60000 window, and the expected 2500 is half of the 5000 maximum.
        assertEquals(2500, DisperseUtils.timeDismiss(5000, 60000, 30000));
        long delay = DisperseUtils.timeDismiss(new Date(System.currentTimeMillis() - 30000));
        // The 100 ms of slack above 2500 allows for time passing between creating the date and
        // making the call.
        assertTrue(delay >= 2500 && delay < 2600, "delay " + delay);
        // A date more than 60 seconds ahead falls outside the window and gives no delay.
        assertEquals(0, DisperseUtils.timeDismiss(new Date(System.currentTimeMillis() + 61000)));
    }
}
