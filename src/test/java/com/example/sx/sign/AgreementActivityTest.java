/*
 * Builds AgreementActivity without any server. It checks the agreement text, the toolbar title and
 * the URL recorded by the web view's shadow, then checks that the toolbar back control closes the
 * page.
 */
package com.example.sx.sign;

import static com.example.sx.Robolectrics.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void theAgreementShowsItsText() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        String text = activity.agree.getText().toString();
        // The text uses CRLF line breaks between its numbered headings.
        assertTrue(text.startsWith("1.特别提示\r\n1.1\r\n"));
        assertTrue(text.contains("点击\"同意\"按钮"));
        // No backslash remains, so escaped quotes appear as plain quote marks.
        assertFalse(text.contains("\\"));
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The web view shadow records the last URL it was asked to load without fetching it.
        assertEquals("https://www.agreement-host.example/agreement.html", shadowOf(activity.web).getLastLoadedUrl());

        // 工具栏的返回：字在控件下面，点它关掉这一页
        View back = activity.findViewById(R.id.iv_toolbar_back);
        // The "返回" label is the first child of the back control's parent.
        assertEquals("返回", ((TextView) ((ViewGroup) back.getParent()).getChildAt(0)).getText().toString());
        click(back);
        assertTrue(activity.isFinishing());
    }
}
