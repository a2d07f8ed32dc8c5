package com.example.sx;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sx.base.fragments.EmptyFragment;
import com.example.sx.core.net.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Helpers shared by the tests: waiting for the main thread, clicking, posting to the api host and
 * reading lists.
 */
public final class Robolectrics {

    /**
     * Runs the main looper until a condition holds: RestClient answers on a background thread and
     * posts its callbacks to the main thread.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        // Gives up after 10 seconds.
        final long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the main thread");
                }
                // Runs posted callbacks, then sleeps briefly so the background reply can arrive.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition and interrupts become test failures. The timeout's
            // AssertionError is an Error, not an Exception, so it passes through as it is.
            throw new AssertionError(e);
        }
        // One more run for callbacks posted after the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a view, then runs the main looper once: ButterKnife's bound clicks are debounced by a
     * static flag that only a main-thread run sets back, so without it the next click (in this
     * test or a later one) would be dropped.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts a raw body through RestClient to a path on the api host and waits for the reply.
     */
    public static String post(String url, String raw) {
        final AtomicReference<String> reply = new AtomicReference<>();
        // Only success sets the reply. On a failure the reply stays null and waitUntil times out
        // after 10 seconds.
        RestClient.builder().url(url).raw(raw).success(reply::set).build().post();
        waitUntil(() -> reply.get() != null);
        return reply.get();
    }

    /**
     * Measures and lays out a list at 480 x 1600 px, so that its rows are child views.
     */
    public static void layout(RecyclerView list) {
        // Exact specs, so the size doesn't depend on a parent or the window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /**
     * The row at an adapter position, after laying the list out.
     */
    public static View row(RecyclerView list, int position) {
        layout(list);
        // findViewHolderForAdapterPosition gives null for a position not laid out, such as a row
        // below 1600 px, and then this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The list of a pager's page; the pages are EmptyFragments.
     */
    public static RecyclerView tab(ViewPager pager, int position) {
        return ((EmptyFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(position)).getRecyclerView();
    }

    /**
     * The text of each row of a list: the texts of its text views in view order, joined by spaces.
     */
    public static List<String> rows(RecyclerView list) {
        final List<String> rows = new ArrayList<>();
        // Only rows that are laid out are child views, so call layout first.
        for (int i = 0; i < list.getChildCount(); i++) {
            final List<CharSequence> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(TextUtils.join(" ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<CharSequence> texts) {
        // Text views with empty text are skipped. A text view's own text is taken, and nothing
        // below it is searched.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
