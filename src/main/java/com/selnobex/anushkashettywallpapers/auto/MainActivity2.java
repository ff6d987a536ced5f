/*
 * Builds the main screen from activity_main2 and starts ServiceImage on every creation. The
 * settings button opens SettingsAutoActivity.
 */
package com.selnobex.anushkashettywallpapers.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnobex.anushkashettywallpapers.R;

/**
 * The main screen: leads to the auto change settings.
 */
public class MainActivity2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Starting ServiceImage makes a running wallpaper engine draw its next picture, so each
        // time this screen is created the wallpaper advances.
        startService(new Intent(this, ServiceImage.class));

        findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity2.this, SettingsAutoActivity.class));
            }
        });
    }
}
