package com.selnobex.anushkashettywallpapers.auto;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens, which use the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
