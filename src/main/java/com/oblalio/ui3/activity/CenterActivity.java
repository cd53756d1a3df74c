package com.oblalio.ui3.activity;

import android.app.Activity;

// PLACEHOLDER, to be written
public class CenterActivity extends Activity {
}
