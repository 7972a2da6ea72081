package com.pelrelor.karnopluse.useful;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The common parent of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
