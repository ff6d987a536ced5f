/*
 * Checks MainActivity2's two effects: creating it starts ServiceImage, and tapping btnSettings
 * starts SettingsAutoActivity. Robolectric records both intents instead of running them.
 */
package com.selnobex.anushkashettywallpapers.auto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selnobex.anushkashettywallpapers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void startsServiceImageAndItsButtonOpensTheSettings() {
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        // getNextStartedService takes the earliest service intent not yet read, which here is the
        // one from onCreate.
        assertEquals(ServiceImage.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // performClick runs the listener at once, so the activity intent is already recorded when
        // the next line reads it.
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsAutoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
