/*
 * A Robolectric test with no assertions. It brings MainActivity2 up and walks the window's view
 * tree depth first from the decor view. Each visible TextView's class and text are printed,
 * indented two spaces per level.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does and prints what its main screen shows. Not part of the
 * plain test run: `mvn -q test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so the layout hangs under the decor view.
        MainActivity2 activity = Robolectric.setupActivity(MainActivity2.class);
        System.out.println("Screen of " + activity.getTitle() + ":");
        print(activity.getWindow().getDecorView(), "");
    }

    private void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with its whole subtree, even where its
        // children are visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        // Buttons are TextViews, so they print too; a group's children follow in index order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
