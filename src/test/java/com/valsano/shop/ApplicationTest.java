/*
 * Checks, under Robolectric, that the application built from the manifest carries the app_name
 * label, icon drawable and AppTheme style, each compared by resource id with the ApplicationInfo
 * field.
 */
package com.valsano.shop;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestGivesTheApplicationItsLabelIconAndTheme() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.icon, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }
}
