/*
 * Test helpers that drive the app under Robolectric. startApp follows the launcher intent through
 * SplashScreen to MainActivity, showPage switches the pager, and settle and waitFor alternate real
 * sleeps with idling of the main looper. The sleeps let the background threads of Room and
 * AppExecutors run, and the idling then runs what they posted to the main thread. onDisk runs DAO
 * calls on a helper thread and blocks for the result. visibleTexts collects the texts a page shows
 * on screen.
 */
package com.velletra.dmtechnolab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velletra.dmtechnolab.activities.MainActivity;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Starts the app as the launcher does and waits for what Room and AppExecutors do on their threads. */
public final class TestSupport {
    // Room refuses queries on the main thread.
    private static final ExecutorService DISK = Executors.newSingleThreadExecutor();

    // The instance would otherwise stay with an earlier test's application, as the view-model factory does.
    public static AppDatabase newDatabase() throws Exception {
        // The name must match the private field in AppDatabase; if it differs, getDeclaredField
        // throws NoSuchFieldException.
        Field instance = AppDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static <T> T onDisk(Callable<T> work) throws Exception {
        // get blocks until the work finishes and rethrows any failure from it wrapped in an
        // ExecutionException.
        return DISK.submit(work).get();
    }

    public static MainActivity startApp() throws Exception {
        // The launcher intent comes from the manifest, so this starts whichever activity the
        // manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and makes the activity visible. SplashScreen's
        // startActivity call is recorded by Robolectric rather than carried out.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // MainActivity has to be built from the recorded intent, because Robolectric never
        // launches it on its own.
        MainActivity main = follow(splash, MainActivity.class);
        settle();
        return main;
    }

    /** Starts the activity that the given one started last, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // When nothing was started, next is null and getComponent fails on it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Shows the pager's page at position and returns its fragment's view. */
    public static View showPage(MainActivity main, int position) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        // Settling lets the pager's fragment transactions and any LiveData deliveries run before
        // the view is read.
        settle();
        return fragment(main, position).getView();
    }

    public static Fragment fragment(MainActivity main, int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds a page without the adapter; the result is null if that page has not been
        // created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 steps of a 20 ms sleep each, which is about 10 seconds of real time and 50
        // seconds of looper time before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            step();
        }
        // Checked once more after the loop, since the last step may have met the condition.
        if (!condition.getAsBoolean()) {
            fail("condition not met in time");
        }
    }

    public static void settle() {
        try {
            // Fifteen steps give 300 ms of real sleep and 1.5 s of looper time, and no condition
            // is checked.
            for (int i = 0; i < 15; i++) {
                step();
            }
        } catch (InterruptedException e) {
            // Wrapped so that callers need not declare InterruptedException.
            throw new RuntimeException(e);
        }
    }

    private static void step() throws InterruptedException {
        // The sleep gives background threads real time to run; idleFor then moves the main
        // looper's clock 100 ms ahead and runs every task due by then, delayed ones included.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts of the TextViews on screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // getGlobalVisibleRect is false for a view clipped wholly off screen, such as a page
        // beside the current one, so that view and its children are skipped.
        if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect())) {
            // Empty texts are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            // Children are visited in index order, which gives layout order; for a view that is
            // not a ViewGroup, the instanceof test in the condition ends the loop at once.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
