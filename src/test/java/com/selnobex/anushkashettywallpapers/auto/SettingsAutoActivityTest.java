/*
 * Robolectric tests of SettingsAutoActivity: the toolbar and saved values on opening, the enable
 * switch that needs a stored wallpaper, the 1 to 59 refresh-time picker, the unit spinner, the
 * live-wallpaper hint, and up and back. Settings live under the prefs keys in one
 * shared-preferences file, and the selection in the DataManger table. Each test seeds these before
 * open() builds the activity, then acts and checks both the views and the stored values.
 */
package com.selnobex.anushkashettywallpapers.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.selnobex.anushkashettywallpapers.R;
import com.selnobex.anushkashettywallpapers.auto.db.DatabaseManager;
import com.selnobex.anushkashettywallpapers.models.TypefaceSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsAutoActivityTest {

    /**
     * The prefs file the activity reads and writes; values seeded before open() show up in
     * onCreate.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        // DatabaseManager keeps its instance for the process; each test has a new app and database.
        Field instance = DatabaseManager.class.getDeclaredField("instance");
        // setAccessible is needed because the field is private; with a static field, set ignores
        // its first argument.
        instance.setAccessible(true);
        instance.set(null, null);
        settings = RuntimeEnvironment.getApplication().getSharedPreferences(prefs.StoreKey, Context.MODE_PRIVATE);
    }

    private SettingsAutoActivity open() {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // action bar and views are ready.
        return Robolectric.buildActivity(SettingsAutoActivity.class).setup().get();
    }

    private static void assertOpensMainScreen(Intent intent) {
        assertEquals(MainActivity2.class.getName(), intent.getComponent().getClassName());
        // The flags are compared as a whole, so FLAG_ACTIVITY_CLEAR_TOP must be the only one set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
    }

    @Test
    public void opensWithItsToolbarAndTheSavedValues() {
        // Time 7, unit position 2 (Hours, as the spinner test shows), and auto change off.
        settings.edit().putInt(prefs.AutoRefreshTime, 7).putInt(prefs.AutoRefreshTimeUnit, 2)
                .putBoolean(prefs.EnableKey, false).commit();
        SettingsAutoActivity activity = open();

        ActionBar bar = activity.getSupportActionBar();
        CharSequence title = bar.getTitle();
        assertEquals(activity.getString(R.string.app_name), title.toString());
        // The title is a Spanned carrying exactly one TypefaceSpan over its text, so the font
        // applies to the action bar title itself.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), TypefaceSpan.class).length);
        int shown = ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME;
        // The mask keeps only the two bits under test, so other display options may be set as
        // well.
        assertEquals(shown, bar.getDisplayOptions() & shown);
        assertNotNull(activity.findViewById(R.id.adView));

        assertEquals("7", ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spTimeUnit)).getSelectedItemPosition());
        assertFalse(((Switch) activity.findViewById(R.id.swEnable)).isChecked());
        // With auto change off, the refresh-time row is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.llRefreshTime).getVisibility());
    }

    @Test
    public void enablingIsRefusedUntilAWallpaperIsSelected() {
        settings.edit().putBoolean(prefs.EnableKey, false).commit();
        SettingsAutoActivity activity = open();
        Switch enable = activity.findViewById(R.id.swEnable);
        View refreshRow = activity.findViewById(R.id.llRefreshTime);

        // The table is empty, so the tap is refused: a toast appears, the switch flips back off,
        // and the row stays hidden.
        enable.performClick();
        assertEquals(activity.getString(R.string.selctoneimg), ShadowToast.getTextOfLatestToast());
        assertFalse(enable.isChecked());
        // Reading with a default of true passes only if false is really stored.
        assertFalse(settings.getBoolean(prefs.EnableKey, true));
        assertEquals(View.GONE, refreshRow.getVisibility());

        // Only path is set; the row is enough to allow enabling without any info.
        ContentValues values = new ContentValues();
        values.put(DataManger.PATH, "/sdcard/a.jpg");
        // The row goes straight into the table the activity counts through DatabaseManager. The
        // activity is not reopened, so the count is taken when the switch is tapped.
        try (SQLiteDatabase database = new DataManger(activity).getWritableDatabase()) {
            database.insert(DataManger.TABLE, null, values);
        }
        enable.performClick();
        assertTrue(enable.isChecked());
        assertTrue(settings.getBoolean(prefs.EnableKey, false));
        assertEquals(View.VISIBLE, refreshRow.getVisibility());
    }

    @Test
    public void theRefreshTimeIsPickedFrom1To59AndSavedOnOkOnly() {
        settings.edit().putInt(prefs.AutoRefreshTime, 5).commit();
        SettingsAutoActivity activity = open();
        TextView time = activity.findViewById(R.id.txtTime);

        time.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker belongs to the dialog's own layout, so it is found on the dialog, not the
        // activity.
        NumberPicker picker = dialog.findViewById(R.id.npTime);
        assertEquals(1, picker.getMinValue());
        assertEquals(59, picker.getMaxValue());
        assertEquals(5, picker.getValue());
        // 12 lies inside the 1 to 59 range.
        picker.setValue(12);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, settings.getInt(prefs.AutoRefreshTime, 0));
        assertEquals("12", time.getText().toString());

        // The description label opens the same picker dialog as the time itself.
        activity.findViewById(R.id.txtTimeDesc).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.npTime)).setValue(30);
        // Cancel leaves the stored 12 and the shown text unchanged, though the picker moved to 30.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, settings.getInt(prefs.AutoRefreshTime, 0));
        assertEquals("12", time.getText().toString());
    }

    @Test
    public void choosingHoursSavesItsPositionInUnitTime() {
        Spinner unit = open().findViewById(R.id.spTimeUnit);
        // The unit list's third entry is Hours.
        assertEquals("Hours", unit.getItemAtPosition(2));

        unit.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The stored int is the spinner position, used as an index into prefs.UnitTime; position 2
        // gives "3600", the seconds in an hour.
        assertEquals("3600", prefs.UnitTime[settings.getInt(prefs.AutoRefreshTimeUnit, 0)]);
    }

    @Test
    public void theHintOpensThePickerOnThisWallpaperAndWarnsWhenItIsActive() throws Exception {
        SettingsAutoActivity activity = open();
        ComponentName wallpaper = new ComponentName(activity, MyWallpaperService.class);
        // Tapping the hint opens the system live-wallpaper chooser for this service, passed as a
        // ComponentName extra.
        activity.findViewById(R.id.tvSetWallpaper).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(wallpaper, intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Granted so that setWallpaperComponent below is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(activity).setWallpaperComponent(wallpaper);
        // A second, freshly opened activity sees this service as the active wallpaper. The hint
        // then shows the not-working message with the warning background and a left drawable.
        TextView hint = open().findViewById(R.id.tvSetWallpaper);
        assertEquals(activity.getString(R.string.not_working_msg), hint.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.warning_hint),
                ((ColorDrawable) hint.getBackground()).getColor());
        assertNotNull(hint.getCompoundDrawables()[0]);
    }

    @Test
    public void upAndBackReturnToTheMainScreen() {
        SettingsAutoActivity activity = open();
        // The action bar's up button reaches the activity as the android.R.id.home menu item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertOpensMainScreen(shadowOf(activity).getNextStartedActivity());

        // Back starts the same intent as up and also finishes the activity.
        activity.onBackPressed();
        assertOpensMainScreen(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
