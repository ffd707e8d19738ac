package com.quatelin.baselibs.util;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's activities (through AnalyticsFragmentActivity): an AppCompatActivity.
 */
public class SysCompatActivity extends AppCompatActivity {

}
