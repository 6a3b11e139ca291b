package com.velletra.dmtechnolab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velletra.dmtechnolab.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric as its host, shows each page, prints its title and
 * the texts on screen and saves a screenshot to target/screenshots. Not a test: it asserts
 * nothing. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.newDatabase();
        MainActivity main = TestSupport.startApp();
        ViewPager viewPager = main.findViewById(R.id.viewPager);
        File folder = new File("target/screenshots");
        folder.mkdirs();
        for (int page = 0; page < viewPager.getAdapter().getCount(); page++) {
            TestSupport.showPage(main, page);
            String title = viewPager.getAdapter().getPageTitle(page).toString();
            View screen = main.getWindow().getDecorView();
            System.out.println("== page " + (page + 1) + ": " + title);
            for (String text : TestSupport.visibleTexts(screen)) {
                System.out.println("   " + text);
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(folder, title + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
