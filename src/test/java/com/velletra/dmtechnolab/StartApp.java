/*
 * Resets the database singleton and launches the app through its launcher intent. It then visits
 * every page the adapter reports, letting the loopers settle before it prints each page's visible
 * texts, so lists filled from the database have had time to load.
 */
package com.velletra.dmtechnolab;

import androidx.viewpager.widget.ViewPager;

import com.velletra.dmtechnolab.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app under Robolectric as its host, shows each page and prints its title and
 * the texts on screen. Not a test: it asserts nothing. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.newDatabase();
        MainActivity main = TestSupport.startApp();
        ViewPager viewPager = main.findViewById(R.id.viewPager);
        for (int page = 0; page < viewPager.getAdapter().getCount(); page++) {
            TestSupport.showPage(main, page);
            System.out.println("== page " + (page + 1) + ": " + viewPager.getAdapter().getPageTitle(page));
            // Reading from the decor view also prints the button row and every other view outside
            // the pager.
            for (String text : TestSupport.visibleTexts(main.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
    }
}
