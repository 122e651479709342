/*
 * Exercises ThrottledClickListener and RegexInputFilter directly, without a screen. The listener
 * is tapped on a bare View while Robolectric's shadow clock is moved forward between taps. The
 * filter is called as an InputFilter with a null destination.
 */
package vng.com.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The rules that the SDK's forms rest on: taps on a button are throttled, typed text is filtered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputRulesTest {
    @Test
    public void aSecondTapWithinTheIntervalIsDropped() {
        AtomicInteger clicks = new AtomicInteger();
        ThrottledClickListener listener = new ThrottledClickListener(1000L, v -> {
            clicks.incrementAndGet();
            return kotlin.Unit.INSTANCE;
        });
        View button = new View(RuntimeEnvironment.getApplication());
        // Taps land at 1000, 1400 and 2100 ms. The second comes 400 ms after the first and is
        // dropped. The third comes 1100 ms after the counted first tap, though only 700 ms after
        // the dropped one, so it counts. The interval therefore runs from the last tap that
        // counted.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        listener.onClick(button);
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        listener.onClick(button);
        ShadowSystemClock.advanceBy(Duration.ofMillis(700));
        listener.onClick(button);
        assertEquals(2, clicks.get());
    }

    @Test
    public void inputThatDoesNotMatchTheWholePatternIsDropped() {
        RegexInputFilter digits = new RegexInputFilter("[0-9]*");
        // Under the InputFilter contract, null keeps the typed text. An empty string replaces the
        // whole typed range, so the single letter in 20a4 rejects all four characters.
        assertNull(digits.filter("2024", 0, 4, null, 0, 0));
        assertEquals("", digits.filter("20a4", 0, 4, null, 0, 0).toString());
    }
}
