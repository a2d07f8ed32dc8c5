/*
 * Covers sign-in through LogindoctorActivity. The @Before step clears the stored sign-in flag and
 * user id, then builds a fresh activity, so each test starts signed out. A valid sign-in stores
 * user id "1" and the flag, finishes the screen and opens MainActivity2 on the find tab; launching
 * the screen again while signed in finishes it at once and forwards to the main screen. Empty
 * fields are refused with a toast, and a wrong password shows the reply's message and leaves the
 * user signed out.
 */
package com.example.sx.sign;

import static com.example.sx.Robolectrics.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.sx.MainActivity2;
import com.example.sx.R;
import com.example.sx.ShopServerRule;
import com.example.sx.base.fragments.FindFragment;
import com.example.sx.utils.file.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogindoctorActivityTest {

    @Rule
    public ShopServerRule shop = new ShopServerRule();

    private LogindoctorActivity mActivity;

    @Before
    public void signedOut() {
        // The reset must come before the build, because a screen built while signed in finishes
        // straight away, as the second launch in the first test shows.
        SharedPreferenceUtils.setAppSign(false);
        SharedPreferenceUtils.setUserId(null);
        mActivity = Robolectric.buildActivity(LogindoctorActivity.class).setup().get();
    }

    /**
     * Fills both fields and taps the login button.
     */
    private void signIn(String phone, String password) {
        ((EditText) mActivity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) mActivity.findViewById(R.id.et_login_password)).setText(password);
        mActivity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signingInStoresTheUserAndLandsOnTheHomeTab() {
        assertFalse(mActivity.isFinishing());
        signIn("13800000001", "123456");
        // The screen finishes only after the sign-in reply has been handled.
        waitUntil(() -> mActivity.isFinishing());
        assertEquals("1", SharedPreferenceUtils.getUserId());
        assertTrue(SharedPreferenceUtils.getAppSign());

        Intent next = shadowOf(mActivity).getNextStartedActivity();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        // The wait covers the main screen's loading; relative_youhui becomes shown once it has
        // settled.
        waitUntil(() -> main.findViewById(R.id.relative_youhui).isShown());
        assertTrue(main.findViewById(R.id.tab_find).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof FindFragment);

        // 已登录时启动页直接进入主界面
        LogindoctorActivity again = Robolectric.buildActivity(LogindoctorActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity2.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefusedAndAWrongSignInShowsTheReplysMsg() {
        // These checks assert the toast with no wait, so an empty field is refused before any
        // request is made.
        signIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        signIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Only the wrong password reaches the server, and its reply message is what the toast
        // shows.
        signIn("13800000001", "000000");
        waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in leaves the stored flag false and the screen open.
        assertFalse(SharedPreferenceUtils.getAppSign());
        assertFalse(mActivity.isFinishing());

        mActivity.findViewById(R.id.tv_login_agreement).performClick();
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
