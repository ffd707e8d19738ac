/*
 * Shows an activity whose screen is only the activity_test_p layout, with no further setup.
 */
package com.quatelin.baselibs.sysPermissions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quatelin.baselibs.R;

public class TestPActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompatActivity base setup must run before setContentView inflates the layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_p);
    }
}
