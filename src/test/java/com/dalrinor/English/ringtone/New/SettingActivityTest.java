/*
 * Switches the write-settings app op for this package between errored and allowed and taps the
 * same button each time. Each tap must either open the grant page or show the confirming toast,
 * never both.
 */
package com.dalrinor.English.ringtone.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.dalrinor.English.ringtone.Setting_Activity;
import com.dalrinor.english.ringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void allowButtonOpensTheGrantPageUntilGrantedThenSaysSo() {
        Setting_Activity activity = Robolectric.buildActivity(Setting_Activity.class).setup().get();
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        String pkg = activity.getPackageName();

        // Errored: the tap opens ACTION_MANAGE_WRITE_SETTINGS for "package:<name>" and no toast
        // appears.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg,
                AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.btn_allow_settings).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals("package:" + pkg, intent.getDataString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Allowed: no activity starts, and the settings_allowed text is shown instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), pkg,
                AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.btn_allow_settings).performClick();
        // The result is null because the earlier Intent was already consumed and none followed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Changing system settings is allowed", ShadowToast.getTextOfLatestToast());
    }
}
