package com.quatelin.baselibs.util;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The root of the app's activities: an AppCompatActivity that every screen is put on the stack
 * of ActivitiesManager by (the base screens add and finish themselves there).
 */
public class SysCompatActivity extends AppCompatActivity {

}
