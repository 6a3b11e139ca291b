/*
 * Exercises the settings page, pager page 3. It covers the language choice kept by SessionManager
 * and shown again after a restart through SplashScreen, and a PDF report of all transactions. That
 * report is written under VelletraReports in external storage and offered to a chooser through the
 * FileProvider. It also covers the refusal when there is no data, the support toggle, the Facebook
 * link and the second request for permissions. setUp gives each test a new database, and
 * settings() starts the app and shows page 3 after storing the activity in main.
 */
package com.velletra.dmtechnolab.fragments;

import static com.velletra.dmtechnolab.TestSupport.follow;
import static com.velletra.dmtechnolab.TestSupport.onDisk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.SessionManager.SessionManager;
import com.velletra.dmtechnolab.TestSupport;
import com.velletra.dmtechnolab.activities.MainActivity;
import com.velletra.dmtechnolab.activities.SplashScreen;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * The folder the PDF report must land in. The no-data test checks that this folder was never
     * created.
     */
    private final File reports = new File(Environment.getExternalStorageDirectory(), "VelletraReports");
    private AppDatabase appDatabase;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        appDatabase = TestSupport.newDatabase();
    }

    /**
     * Must run before any shadowOf(main), since this is where main is assigned.
     */
    private View settings() throws Exception {
        main = TestSupport.startApp();
        return TestSupport.showPage(main, 3);
    }

    @Test
    public void languageChoiceIsStoredAndTheRestartedAppShowsIt() throws Exception {
        View page = settings();
        page.findViewById(R.id.btnChangeLang).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llmainLanguage).getVisibility());
        // Choosing Hindi stores hi under selected_language at once and hides the English tick,
        // before the restart is confirmed.
        page.findViewById(R.id.llHindi).performClick();
        assertEquals("hi", new SessionManager(main).getPrefrence("selected_language", ""));
        assertEquals(View.GONE, page.findViewById(R.id.ivEnglish).getVisibility());

        // Confirming the dialog restarts the app: main starts SplashScreen, which then starts a
        // new MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity restarted = follow(follow(main, SplashScreen.class), MainActivity.class);
        TestSupport.settle();
        // On the restarted app, the page titles, the button texts and the Hindi tick on the
        // settings page must all show Hindi.
        assertEquals("लेन-देन", ((ViewPager) restarted.findViewById(R.id.viewPager)).getAdapter().getPageTitle(0));
        assertTrue(TestSupport.visibleTexts(restarted.getWindow().getDecorView()).contains("खर्च जोड़ें"));
        assertEquals(View.VISIBLE, TestSupport.showPage(restarted, 3).findViewById(R.id.ivHindi).getVisibility());
    }

    @Test
    public void pdfReportHoldsEveryTransactionAndIsOfferedThroughTheFileProvider() throws Exception {
        // 40 expense rows plus one income are enough that the rows run past the first PDF page
        // onto a second.
        onDisk(() -> {
            for (int i = 0; i < 40; i++) {
                appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 250, "Food", "Lunch", new Date(), "Expense"));
            }
            appDatabase.transactionDao().insertTransaction(new TransactionEntry(0, 1000, "Income", "Salary", new Date(), "Income"));
            return null;
        });
        // Nothing is awaited after the click: the chooser must already be started and the file
        // written when the click returns.
        settings().findViewById(R.id.cardCreatePDF).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual view intent, which must grant read access to its content
        // URI.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("com.velletra.dmtechnolab.fileprovider", view.getData().getAuthority());
        // Exactly one file must exist, its name must match KAPP…pdf, and the shared URI must end
        // with that same name.
        String[] files = reports.list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("KAPP.*\\.pdf"));
        assertEquals(files[0], view.getData().getLastPathSegment());

        // Page 1 of the file must hold the header, the labels and both kinds of row.
        PdfReader reader = new PdfReader(new File(reports, files[0]).getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        for (String expected : new String[]{"Velletra App Report system.", "Report created till", "Catagories",
                "Food", "Lunch", "250", "Income", "Salary", "1000"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
        // The logo, drawn at (25, 700).
        assertTrue(new String(reader.getPageContent(1)).contains(" 25 700 cm /img"));
        // The rows that do not fit on the first page.
        assertTrue(reader.getNumberOfPages() == 2 && PdfTextExtractor.getTextFromPage(reader, 2).contains("Lunch"));
    }

    @Test
    public void pdfWithoutTransactionsShowsTheMessageAndWritesNothing() throws Exception {
        main = TestSupport.startApp();
        // Tapped before the database has delivered the transactions.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // The click lands before the transactions arrive, so the page still has an empty list and
        // treats it as no data.
        TestSupport.fragment(main, 3).getView().findViewById(R.id.cardCreatePDF).performClick();
        assertEquals("Cant generate PDF, because there is no data available", ShadowToast.getTextOfLatestToast());
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(main).getNextStartedActivity().getAction()));
        // Not even the folder may exist, so the refusal comes before anything is written.
        assertFalse(reports.exists());
    }

    @Test
    public void supportCardShowsAndHidesTheSupportText() throws Exception {
        View page = settings();
        // On this page btnAddCatagory toggles the support text: each click flips tvGetSupport
        // between visible and gone.
        page.findViewById(R.id.btnAddCatagory).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvGetSupport).getVisibility());
        page.findViewById(R.id.btnAddCatagory).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.tvGetSupport).getVisibility());
    }

    @Test
    public void facebookIconOpensTheWebPageWhenTheAppIsAbsent() throws Exception {
        // Robolectric has no Facebook app installed, so the click must fall back to a view intent
        // for the web page.
        settings().findViewById(R.id.ivFacebook).performClick();
        assertEquals("https://www.facebook.com/example.user", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void refusedPermissionsWithRationaleAreAskedForAgain() throws Exception {
        settings();
        // Opening settings must ask for the camera permission and both storage permissions in one
        // request.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        List<String> asked = Arrays.asList(request.requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));

        // With a rationale to show for the first permission, the result must bring up the dialog
        // saying the permissions are mandatory.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(asked.get(0), true);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[asked.size()]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("These permissions are mandatory for the application. Please allow access.", shadowOf(dialog).getMessage());
        // The dialog's positive button must ask again for exactly the same permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(asked, Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }
}
