/*
 * Drives the categories page, pager page 2, starting from an empty database. The no-data message
 * shows first, and a blank name is refused with a toast. Two names saved through AddCatagory then
 * appear in the list in order, and the message goes away. addCatagory clicks add on the page,
 * follows the AddCatagory that click started, types the name and presses save. It returns that
 * activity so the caller can check whether it finished.
 */
package com.velletra.dmtechnolab.fragments;

import static com.velletra.dmtechnolab.TestSupport.follow;
import static com.velletra.dmtechnolab.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.TestSupport;
import com.velletra.dmtechnolab.activities.AddCatagory;
import com.velletra.dmtechnolab.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CatagoryFragmentTest {

    private AddCatagory addCatagory(MainActivity main, View page, String name) {
        page.findViewById(R.id.btnAddCatagory).performClick();
        AddCatagory add = follow(main, AddCatagory.class);
        ((EditText) add.findViewById(R.id.etCatagoryName)).setText(name);
        add.findViewById(R.id.btnSaveCatagory).performClick();
        return add;
    }

    @Test
    public void listShowsNoDataUntilCategoriesAreAddedThroughAddCatagory() throws Exception {
        // Called only so that the test starts from an empty store; the empty store is what makes
        // tvNoDataFound visible.
        TestSupport.newDatabase();
        MainActivity main = TestSupport.startApp();
        View page = TestSupport.showPage(main, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoDataFound).getVisibility());

        // A name made only of spaces is refused the same way as an empty one, and its screen stays
        // open.
        AddCatagory refused = addCatagory(main, page, "  ");
        assertEquals("Please enter a category name", ShadowToast.getTextOfLatestToast());
        TestSupport.settle();
        assertFalse(refused.isFinishing());
        for (String name : new String[]{"Food", "Travel"}) {
            // Each save must finish its activity before the next one starts, so Food is stored
            // before Travel.
            waitFor(addCatagory(main, page, name)::isFinishing);
        }

        RecyclerView rvCatagories = page.findViewById(R.id.rvCatagories);
        waitFor(() -> rvCatagories.getChildCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.tvNoDataFound).getVisibility());
        // The list must hold exactly these two texts, in the order they were inserted.
        assertEquals(Arrays.asList("Food", "Travel"), TestSupport.visibleTexts(rvCatagories));
    }
}
