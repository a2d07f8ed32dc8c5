/*
 * Starts the app end to end against a local shop server and writes out its first screen. It
 * resolves the launcher activity through the package manager, as a real launch would, and drives
 * it through its lifecycle. It then drains the main looper, prints the visible texts and draws the
 * decor view into a bitmap. The server is stopped in `finally`, so a failure at any step still
 * frees its port.
 */
package com.example.sx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sx.config.IPerfectConfig;
import com.example.sx.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): the shop backend stand-in on 127.0.0.1, then the app as Android starts it,
 * the Application from the manifest and then the LAUNCHER activity, with the api host pointed at
 * the stand-in. Prints what the first screen shows and saves it as target/start.png.
 * Not a test (the name doesn't end in Test):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port; the one it got is read back through
        // `getPort`.
        final ShopServer server = new ShopServer().start(0);
        try {
            // Robolectric has made and started the manifest's Application
            final Application application = RuntimeEnvironment.getApplication();
            // This replaces whatever api host the Application set at startup, so every request
            // reaches the local server.
            IPerfectConfig.init(application).withApiHost("http://127.0.0.1:" + server.getPort()).configure();
            System.out.println("shop backend stand-in: " + IPerfectConfig.getApiHost());
            System.out.println("application: " + application.getClass().getName());

            final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(application.getPackageName());
            // Restricting the intent to the app's own package keeps launcher activities of other
            // packages out of the match.
            final ResolveInfo launcher = application.getPackageManager().resolveActivity(launch, 0);
            // Setting an explicit class turns the intent into the one the activity receives, as
            // Android would pass it.
            launch.setClassName(application, launcher.activityInfo.name);
            final Activity activity = Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            // Runs main-thread work that was posted during startup, such as network callbacks,
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();

            final View decor = activity.getWindow().getDecorView();
            System.out.println("first screen: " + activity.getClass().getName()
                    + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
            print(decor);

            // The bitmap matches the laid-out decor size; `GraphicsMode` `NATIVE` is what makes
            // `draw` produce real pixels.
            final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory.
            final File png = new File("target/start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    // 打印看得见的文字：文本框显示其内容或提示
    private static void print(View view) {
        // `isShown` is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            final EditText edit = (EditText) view;
            // An empty field prints its hint in parentheses instead of its text.
            System.out.println("  [input] " + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")"));
        } else if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            // Clickable text views are tagged as buttons. A `TextView` with empty text prints
            // nothing and is not searched further.
            System.out.println("  " + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, so lines come out in view order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
