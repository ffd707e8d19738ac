package com.quatelin.baselibs.sysPermissions;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H2: the permissions screen opens from its manifest entry with its own layout. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsScreenTest {

    @Test
    public void opensWithItsLayout() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), TestPActivity.class.getName());
        Activity shown = new HostDriver().start(intent);

        assertTrue(HostDriver.describe(shown), shown instanceof TestPActivity);
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, root.getOrientation());
        assertEquals(0, root.getChildCount());
    }
}
