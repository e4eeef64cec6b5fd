package com.talnerix.zipfile.unzipfile.screen.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talnerix.zipfile.unzipfile.R;

/**
 * Launcher screen, also opened by the daily notification. It opens MainActivity at once and
 * finishes, so back from MainActivity leaves the app.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
