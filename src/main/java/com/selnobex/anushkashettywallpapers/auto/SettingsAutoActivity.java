/*
 * Settings screen for the auto-changing wallpaper, made of an enable switch, a refresh-time number
 * and a time-unit spinner. Each control writes its value straight to the "Store" preferences,
 * which MyWallpaperService reads on every draw. The defaults used here (enabled true, time 1, unit
 * index 1) match the service's, so the screen and the engine agree when nothing has been stored
 * yet. The screen also shows a banner ad and a hint that opens the live wallpaper picker. Both the
 * up button and back lead to MainActivity2.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.selnobex.anushkashettywallpapers.R;
import com.selnobex.anushkashettywallpapers.auto.db.DatabaseManager;
import com.selnobex.anushkashettywallpapers.models.TypefaceSpan;
import com.selnobex.anushkashettywallpapers.utils.Tools;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsAutoActivity extends BaseActivity {


    public static final int LANG_REQUEST_CODE = 105;
    MenuItem selectedWallpapersItem;

    Switch switch_enable;
    Spinner spinner_data;
    DatabaseManager dbMgr;
    SharedPreferences share;
    SharedPreferences.Editor ed;
    NumberPicker npTime;
    TextView txtTime, txtTimeDesc;
    LinearLayout llRefreshTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tools.getTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_final_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        customActionBar();

        loadAds();

        // Used only to count stored wallpapers when the switch is turned on.
        dbMgr = DatabaseManager.getInstance(SettingsAutoActivity.this);
        share = getSharedPreferences(prefs.StoreKey, MODE_PRIVATE);

        spinner_data = findViewById(R.id.spTimeUnit);
        switch_enable = findViewById(R.id.swEnable);
        txtTime = findViewById(R.id.txtTime);
        llRefreshTime = findViewById(R.id.llRefreshTime);
        txtTimeDesc = findViewById(R.id.txtTimeDesc);


        // The stored unit position is used by the service as an index into prefs.UnitTime, so the
        // spinner's entries must line up with its three multipliers.
        spinner_data.setSelection(share.getInt(prefs.AutoRefreshTimeUnit, 1));

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/JosefinSans-SemiBold.ttf");
        switch_enable.setTypeface(tf);
        txtTimeDesc.setTypeface(tf);
        txtTime.setText(String.valueOf(share.getInt(prefs.AutoRefreshTime, 1)));
        switch_enable.setChecked(share.getBoolean(prefs.EnableKey, true));
        // The refresh-time row is shown only while auto-change is enabled.
        llRefreshTime.setVisibility(switch_enable.isChecked() ? View.VISIBLE : View.GONE);


        // One listener is shared by the time value and its label, so tapping either opens the same
        // picker dialog.
        View.OnClickListener showEditDialog = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater li = getLayoutInflater();
                View dialogView = li.inflate(R.layout.number_picker, null);


                npTime = dialogView.findViewById(R.id.npTime);
                // Limits the choice to 1–59 units; the stored value preloads the picker.
                npTime.setMinValue(1);
                npTime.setMaxValue(59);
                npTime.setValue(share.getInt(prefs.AutoRefreshTime, 1));

                new AlertDialog.Builder(SettingsAutoActivity.this)
                        .setTitle(R.string.strAutoTime)
                        .setView(dialogView)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ed = share.edit();
                                // The draw already pending keeps its old delay; the new number
                                // applies from the delay computed after the next draw.
                                ed.putInt(prefs.AutoRefreshTime, npTime.getValue());
                                ed.apply();
                                txtTime.setText(String.valueOf(npTime.getValue()));
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        };

        txtTime.setOnClickListener(showEditDialog);
        txtTimeDesc.setOnClickListener(showEditDialog);


        spinner_data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                ed = share.edit();
                // Saved on every selection; the new unit takes effect when the service schedules
                // its next draw.
                ed.putInt(prefs.AutoRefreshTimeUnit, position);
                ed.apply();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        switch_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {


                // Enabling with no stored wallpapers is refused. The setChecked(false) call
                // re-enters this listener with isChecked false, which takes the else branch and
                // stores false.
                if (dbMgr.getWallpapersCount() == 0 && isChecked) {
                    Toast.makeText(getApplicationContext(), R.string.selctoneimg, Toast.LENGTH_LONG).show();
                    switch_enable.setChecked(false);
                    llRefreshTime.setVisibility(View.GONE);
                } else {
                    ed = share.edit();
                    ed.putBoolean(prefs.EnableKey, switch_enable.isChecked());
                    ed.apply();
                    ed = share.edit();
                    // The saved flag is read by the service at the start of each draw, so turning
                    // it off stops drawing from the next tick.
                    ed.putBoolean(prefs.EnableKey, isChecked);
                    ed.apply();
                    llRefreshTime.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the hint is re-evaluated when the user returns from the
        // wallpaper picker.
        checkWallpaper();
    }

    /**
     * Shows a hint if this app's live wallpaper is already active; a tap opens the live wallpaper picker
     */
    private void checkWallpaper() {
        WallpaperInfo wpInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
        TextView tvSetWallpaper = findViewById(R.id.tvSetWallpaper);

        // The hint changes only when the active live wallpaper belongs to this package; otherwise
        // the layout's own text and style stay.
        if (wpInfo != null && wpInfo.getPackageName().equals(getPackageName())) {

            tvSetWallpaper.setBackgroundColor(getResources().getColor(R.color.warning_hint));
            tvSetWallpaper.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_info),
                    null, null, null);
            tvSetWallpaper.setText(R.string.not_working_msg);

        }

        tvSetWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // From API 16 the picker opens preselected on MyWallpaperService; older versions
                // fall back to the generic live wallpaper chooser.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setAction(
                            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(SettingsAutoActivity.this,
                                    MyWallpaperService.class));
                } else {
                    intent.setAction(
                            WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                startActivity(intent);
            }
        });

    }

    private void customActionBar() {
        SpannableString s = new SpannableString(getString(R.string.app_name));
        // Both spans cover the whole title, from 0 to its length.
        s.setSpan(new TypefaceSpan(this, "JosefinSans-SemiBold.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // TextUtils.concat returns a CharSequence that keeps the spans set above.
            actionBar.setTitle(TextUtils.concat(s));

            /** Enabling upper left side icon.*/
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setIcon(R.drawable.app_logo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // CLEAR_TOP finishes any activities stacked above an existing MainActivity2 in the
            // task instead of adding another copy.
            case android.R.id.home:
                Intent i = new Intent(SettingsAutoActivity.this, MainActivity2.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen, and MainActivity2 is then started with
        // the same CLEAR_TOP flag as the up button.
        super.onBackPressed();
        Intent i = new Intent(SettingsAutoActivity.this, MainActivity2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void loadAds() {
        // Requests a fresh banner ad each time the screen is created.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
