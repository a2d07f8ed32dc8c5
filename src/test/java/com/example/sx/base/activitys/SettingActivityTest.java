/*
 * Checks the settings screen: its title, and that the about entry opens AboutActivity. It then
 * checks that signing out clears the stored sign-in flag and starts the sign-in screen in a new,
 * cleared task, where the form stays open.
 */
package com.example.sx.base.activitys;

import static com.example.sx.Robolectrics.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.sx.R;
import com.example.sx.ShopServerRule;
import com.example.sx.sign.AboutActivity;
import com.example.sx.sign.LogindoctorActivity;
import com.example.sx.utils.file.SharedPreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    @Test
    public void signingOutGoesBackToTheSignInScreen() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        click(activity.findViewById(R.id.tv_about));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity.findViewById(R.id.btn_exit));
        // getAppSign reads the saved sign-in flag, which must already be false right after the
        // exit click.
        assertFalse(SharedPreferenceUtils.getAppSign());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to
        // screens opened while signed in.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // 登录标记已清除，登录页显示表单而不是直接进入主界面
        LogindoctorActivity login = Robolectric.buildActivity(LogindoctorActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
    }
}
