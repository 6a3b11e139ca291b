/*
 * Builds the settings screen: taps toggle a support note and a language list, a chosen language is
 * saved and a restart is offered, social icons open profile pages, camera and storage permissions
 * are requested, and all stored transactions can be written to an A4 PDF report. onCreateView sets
 * up every view and listener and starts observing two ViewModels, and the latest transaction list
 * they deliver is what the report button later reads. generatePDF needs initializeFonts to set the
 * bold font before createHeadings draws text, and it then hands the file to a viewer through a
 * FileProvider URI. Permission requests go out from onCreateView, and their outcome comes back
 * through onRequestPermissionsResult.
 */
package com.velletra.dmtechnolab.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.velletra.dmtechnolab.R;
import com.velletra.dmtechnolab.SessionManager.SessionManager;
import com.velletra.dmtechnolab.activities.MainActivity;
import com.velletra.dmtechnolab.activities.SplashScreen;
import com.velletra.dmtechnolab.transactionDb.AppDatabase;
import com.velletra.dmtechnolab.transactionDb.CatagoryEntry;
import com.velletra.dmtechnolab.transactionDb.CatagoryViewModel;
import com.velletra.dmtechnolab.transactionDb.TransactionEntry;
import com.velletra.dmtechnolab.transactionDb.TransactionViewModel;
import com.velletra.dmtechnolab.utils.CustomFontRegular;
import com.velletra.dmtechnolab.utils.LocaleHelper;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the observed lists and the permission lists as fields so that click handlers and the
 * permission callback, which run after onCreateView returns, can read them.
 */
public class SettingFragment extends Fragment {
    public CatagoryViewModel catagoryViewModel;
    private List<CatagoryEntry> catagoryEntries;
    CardView cardGetSupport;
    CustomFontRegular tvGetSupport;
    private AppDatabase appDatabase;
    SessionManager sessionManager;
    LinearLayout llmainLanguage, llEnglish, llGujarati, llHindi;
    AppCompatImageView ivGujrati, ivEnglish, ivHindi;
    CardView btnChangeLang, cardCreatePDF;
    ImageView ivFacebook, ivInstagram, ivYoutube, ivLinkdin;
    public TransactionViewModel transactionViewModel;
    /**
     * Starts as an empty list so the report button's size check works before the first observer
     * update.
     */
    private List<TransactionEntry> transactionEntries = new ArrayList<>();
    private BaseFont bfBold;
    private File pdfFile;
    /**
     * Holds the permissions found ungranted when the view was created, and
     * onRequestPermissionsResult re-checks exactly this list. permissionsRejected is rebuilt on
     * each result and holds what the rationale dialog asks for again.
     */
    private ArrayList permissionsToRequest;
    private ArrayList permissionsRejected = new ArrayList();
    private ArrayList permissions = new ArrayList();
    /**
     * Request code that ties every requestPermissions call here to the single case handled in
     * onRequestPermissionsResult.
     */
    private final static int ALL_PERMISSIONS_RESULT = 107;
    private static final int IMAGE_RESULT = 200;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.setting_fragment,container,false);
        sessionManager = new SessionManager(getActivity());
        appDatabase = AppDatabase.getInstance(getActivity());
        cardGetSupport = v.findViewById(R.id.btnAddCatagory);
        tvGetSupport = v.findViewById(R.id.tvGetSupport);
        llmainLanguage = v.findViewById(R.id.llmainLanguage);
        llGujarati = v.findViewById(R.id.llGujarati);
        llEnglish = v.findViewById(R.id.llEnglish);
        ivGujrati = v.findViewById(R.id.ivGujrati);
        ivEnglish = v.findViewById(R.id.ivEnglish);
        btnChangeLang = v.findViewById(R.id.btnChangeLang);
        llHindi = v.findViewById(R.id.llHindi);
        ivHindi = v.findViewById(R.id.ivHindi);
        cardCreatePDF = v.findViewById(R.id.cardCreatePDF);
        ivFacebook = v.findViewById(R.id.ivFacebook);
        ivYoutube = v.findViewById(R.id.ivYoutube);
        ivInstagram = v.findViewById(R.id.ivInstagram);
        ivLinkdin = v.findViewById(R.id.ivLinkdin);
        // Hides the host activity's button layout, reached through a static field of MainActivity,
        // while this screen is shown.
        MainActivity.llBtnLayout.setVisibility(View.GONE);
        // Marks the current language: each check icon is visible only when the stored code matches
        // its language case-insensitively, so at most one of the three shows.
        ivGujrati.setVisibility(sessionManager.getPrefrence("selected_language", "").equalsIgnoreCase("gu") ? View.VISIBLE : View.GONE);
        ivEnglish.setVisibility(sessionManager.getPrefrence("selected_language", "").equalsIgnoreCase("en") ? View.VISIBLE : View.GONE);
        ivHindi.setVisibility(sessionManager.getPrefrence("selected_language", "").equalsIgnoreCase("hi") ? View.VISIBLE : View.GONE);
        // Each tap flips the support text between shown and gone.
        cardGetSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGetSupport.setVisibility(tvGetSupport.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
            }
        });
        // Shows or hides the list of language rows on each tap.
        btnChangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llmainLanguage.setVisibility(llmainLanguage.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
            }
        });

        // Each language row follows the same order: store the code, move the check icon, open the
        // restart dialog, then apply the locale. Any exception is printed, and the rest of that
        // tap's steps are skipped.
        llEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sessionManager.setPrefrences("selected_language", "en");
                    ivGujrati.setVisibility(View.GONE);
                    ivEnglish.setVisibility(View.VISIBLE);
                    ivHindi.setVisibility(View.GONE);
                    // The dialog is shown before setLocale runs, and its only button starts the
                    // splash screen.
                    showCustomDialog();
                    LocaleHelper.setLocale(getActivity(), "en");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The storage permissions cover the external storage folder that generatePDF writes its
        // report into.
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsToRequest = findUnAskedPermissions(permissions);
        // Runtime prompts exist only from API 23. Below that, hasPermission reports every
        // permission as granted, so the list is empty anyway.
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionsToRequest.size() > 0) {
                requestPermissions((String[]) permissionsToRequest.toArray(new String[permissionsToRequest.size()]), ALL_PERMISSIONS_RESULT);
            }
        }

        cardCreatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // transactionEntries starts empty and is replaced by the observer below.
                if (transactionEntries.size() > 0) {
                    generatePDF();
                } else {
                    MDToast.makeText(getActivity(), "Cant generate PDF, because there is no data available", MDToast.LENGTH_LONG, 3)
                            .show();
                }
            }
        });

        // Same steps as the English row, with the code "gu".
        llGujarati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sessionManager.setPrefrences("selected_language", "gu");
                    ivGujrati.setVisibility(View.VISIBLE);
                    ivEnglish.setVisibility(View.GONE);
                    ivHindi.setVisibility(View.GONE);
                    showCustomDialog();
                    LocaleHelper.setLocale(getActivity(), "gu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same steps with the code "hi". The icons are updated in a different order but end in the
        // same state.
        llHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sessionManager.setPrefrences("selected_language", "hi");
                    ivHindi.setVisibility(View.VISIBLE);
                    ivEnglish.setVisibility(View.GONE);
                    ivGujrati.setVisibility(View.GONE);
                    showCustomDialog();
                    LocaleHelper.setLocale(getActivity(), "hi");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getOpenFacebookIntent chooses between the app link and the web page before this
                // starts it.
                Intent intent = getOpenFacebookIntent(getActivity());
                startActivity(intent);
            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is pinned to the app's package so the profile opens in that app. If
                // the app is not installed, startActivity throws ActivityNotFoundException and the
                // catch opens the same profile in a browser.
                Uri uri = Uri.parse("https://www.instagram.com/example.user");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/example.user")));
                }
            }
        });

        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the channel page with a plain view intent and lets the system choose the
                // handler.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")));
            }
        });

        ivLinkdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Probes whether any installed activity handles the app's custom scheme. An empty
                // result from queryIntentActivities counts as the app being missing, and the
                // intent is swapped for the web profile before it is started.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("linkedin://you"));
                List<ResolveInfo> activities = getContext().getPackageManager().queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isAppMissing = activities.isEmpty();

                // If the LinkedIn app is not installed, open the profile in the browser
                if (isAppMissing) {
                    intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://in.linkedin.com/in/example-user"));
                }
                startActivity(intent1);
            }
        });

        // Both ViewModels are scoped to this fragment, and their observers are tied to its view's
        // lifecycle, so a new view does not add to the old observers.
        catagoryViewModel = ViewModelProviders.of(SettingFragment.this).get(CatagoryViewModel.class);
        // Stores the latest category list in a field on each emission.
        catagoryViewModel.getExpenseList().observe(getViewLifecycleOwner(), new Observer<List<CatagoryEntry>>() {
            @Override
            public void onChanged(@Nullable List<CatagoryEntry> taskEntries) {
                Log.i("tag", "Actively retrieving from DB");
                catagoryEntries = taskEntries;
            }
        });

        transactionViewModel = ViewModelProviders.of(this).get(TransactionViewModel.class);
        // Each emission replaces transactionEntries, so the report uses the most recently
        // delivered list.
        transactionViewModel.getExpenseList().observe(getViewLifecycleOwner(), new Observer<List<TransactionEntry>>() {
            @Override
            public void onChanged(@Nullable List<TransactionEntry> transactionEntries1) {
                Log.i("MPAndroidChart", "Actively retrieving from DB");
                transactionEntries = transactionEntries1;
            }
        });

        // Runs after the listeners are set, so the highlighted card is already in the inflated
        // layout.
        introCreatePDF();
        return v;
    }

    private void introCreatePDF() {
        MaterialIntroView.Builder introView = new MaterialIntroView.Builder(getActivity());
        // Shows a hint over the PDF card after a 500 ms delay, and the usage id "btn_pdf"
        // identifies this hint to the library. performClick(false) keeps a tap on the hint from
        // also clicking the card, and the empty listener ignores that tap.
        introView.enableDotAnimation(false)
                .enableIcon(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.MINIMUM)
                .setDelayMillis(500)
                .setListener(new MaterialIntroListener() {
                    @Override
                    public void onUserClicked(String materialIntroViewId) {
                    }
                }).enableFadeAnimation(true).performClick(false)
                .setInfoText("Click here to generate your expense report in pdf")
                .setTarget(cardCreatePDF)
                .setUsageId("btn_pdf")
                .show();
    }

    /**
     * Returns the entries of wanted that hasPermission reports as not granted, in the same order.
     * For example, with the camera granted and both storage permissions denied, the result holds
     * the two storage entries. If an exception interrupts the loop, the list built so far is
     * returned.
     */
    private ArrayList findUnAskedPermissions(ArrayList wanted) {
        ArrayList result = null;
        try {
            result = new ArrayList();
            Iterator iterator = wanted.iterator();
            while (iterator.hasNext()) {
                String perm = (String) iterator.next();
                if (!this.hasPermission(perm)) {
                    result.add(perm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true on API levels below 23 or when the check throws. Otherwise it asks the activity
     * whether the permission is granted. Both conditions in the if test the same API boundary,
     * because hasRuntimePermissions means SDK_INT > 22.
     */
    private boolean hasPermission(String permission) {
        try {
            if (this.hasRuntimePermissions() && Build.VERSION.SDK_INT >= 23) {
                return getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Two-button dialog: OK runs the given listener, and Cancel only dismisses it with no further
     * request.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        try {
            new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton("OK", okListener).setNegativeButton("Cancel", null).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Above 22 means API 23 and later, the level where permissions are granted at run time.
     */
    private boolean hasRuntimePermissions() {
        return Build.VERSION.SDK_INT > 22;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The current grant state is re-checked instead of reading grantResults.
            case ALL_PERMISSIONS_RESULT:
                try{
                    // Cleared first, so a repeated result does not add to entries from an earlier
                    // one.
                    this.permissionsRejected.clear();
                    Iterator iterator = this.permissionsToRequest.iterator();
                    while (iterator.hasNext()) {
                        String perms = (String) iterator.next();
                        if (!this.hasPermission(perms)) {
                            this.permissionsRejected.add(perms);
                        }
                    }
                    // The rationale check looks only at the first rejected permission. When it
                    // returns false, no dialog appears and the permissions stay denied.
                    if (this.permissionsRejected.size() > 0) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (this.shouldShowRequestPermissionRationale((String) this.permissionsRejected.get(0))) {
                                this.showMessageOKCancel("These permissions are mandatory for the application. Please allow access.", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            // Requests only the still-rejected permissions with
                                            // the same code, so their answer comes back into this
                                            // same case and the check repeats.
                                            requestPermissions((String[]) SettingFragment.this.permissionsRejected.toArray(new String[SettingFragment.this.permissionsRejected.size()]), ALL_PERMISSIONS_RESULT);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes every current transaction as a table row into a new A4 PDF in a folder on external
     * storage, then offers the file to a PDF viewer. The steps must run in this order: the writer
     * is bound to the document before open, the font is loaded before headings are drawn, and the
     * table is laid out before close. On any exception, it shows a toast and returns without
     * trying to open the file.
     */
    private void generatePDF() {
        Document doc = new Document();
        doc.setPageSize(PageSize.A4);
        File file = null;
        try {
            Date da = new Date();
            // The file name is a fixed prefix plus a timestamp to the minute. Two reports made in
            // the same minute get the same name, and FileOutputStream then replaces the earlier
            // file.
            String outpath = "KAPP" + new SimpleDateFormat("dd-MM-yyyyHH:mm").format(da) + ".pdf";
            // mkdir creates only this last folder level. If it fails, the failure surfaces when
            // FileOutputStream opens the file, and the catch below reports it.
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "VelletraReports");
            if (!f.exists()) {
                f.mkdir();
            }
            file = new File(f + File.separator + outpath);
            // The PdfWriter must be attached before doc.open. cb is its direct content layer,
            // where the headings are drawn at absolute coordinates outside the normal flow.
            PdfWriter pdfWriter = PdfWriter.getInstance(doc, new FileOutputStream(file));
            doc.open();
            PdfContentByte cb = pdfWriter.getDirectContent();
            // Sets bfBold before the first createHeadings call uses it.
            initializeFonts();
            AssetManager assetManager = getActivity().getAssets();
            InputStream is = assetManager.open("app_logo.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The asset is decoded to a Bitmap and re-encoded to PNG bytes so iText receives plain
            // image bytes. The quality value has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image myImg = Image.getInstance(stream.toByteArray());
            // Coordinates are in points from the bottom-left corner. A4 is 595 by 842 points, so
            // (25, 700) puts the logo's lower edge near the top-left, and scaling to 20 percent
            // draws it at a fifth of its pixel size.
            myImg.setAbsolutePosition(25, 700);
            myImg.scalePercent(20f);
            doc.add(myImg);

            Date dt = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy 'at' HH:mm");
            System.out.println(sdf.format(dt));

            // Both headings start at x = 350, on the right half of the page. The date line at y =
            // 765 sits above the title at y = 700, which is level with the logo's lower edge.
            createHeadings(cb, 350, 700, "Velletra App Report system.");
            createHeadings(cb, 350, 765, "Report created till - " + sdf.format(dt));

            if (transactionEntries.size() != 0) {
                // These relative widths sum to 8 and are spread over a fixed total of 520 points:
                // ID 65, category 97.5, description 130, amount 97.5 and date 130.
                float[] columnWidths = new float[]{1f, 1.5f, 2f, 1.5f, 2f};
                PdfPTable table = new PdfPTable(columnWidths);
                table.setTotalWidth(520);
                PdfPCell pdfPCell3 = new PdfPCell(new Phrase("ID"));
                pdfPCell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(pdfPCell3);
                PdfPCell pdfPCell1 = new PdfPCell(new Phrase("Catagories"));
                pdfPCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(pdfPCell1);
                PdfPCell pdfPCell2 = new PdfPCell(new Phrase("Description"));
                pdfPCell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(pdfPCell2);
                PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Amount"));
                pdfPCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(pdfPCell5);
                PdfPCell pdfPCell6 = new PdfPCell(new Phrase("Date"));
                pdfPCell6.setHorizontalAlignment(Element.ALIGN_CENTER);
                table.addCell(pdfPCell6);
                // Marks the first row, the five titles added above, as the header row.
                table.setHeaderRows(1);
                // Cells fill the five-column table left to right, so each pass of this loop adds
                // exactly one row.
                for (int i = 0; i < transactionEntries.size(); i++) {
                    // The ID column holds the 1-based row position, not a stored identifier: the
                    // third entry in the list gets "3".
                    PdfPCell pdfPCell7 = new PdfPCell(new Phrase(String.valueOf(i + 1)));
                    pdfPCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(pdfPCell7);
                    PdfPCell pdfPCell8 = new PdfPCell(new Phrase(transactionEntries.get(i).getCategory()));
                    pdfPCell8.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(pdfPCell8);
                    PdfPCell pdfPCell9 = new PdfPCell(new Phrase(transactionEntries.get(i).getDescription()));
                    pdfPCell9.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(pdfPCell9);

                    PdfPCell transAmount = new PdfPCell(new Phrase(String.valueOf(transactionEntries.get(i).getAmount())));
                    transAmount.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(transAmount);
                    // Formats each entry's date as day-month-year only, without the time.
                    SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
                    String mDate = s.format(transactionEntries.get(i).getDate());
                    PdfPCell date = new PdfPCell(new Phrase(mDate));
                    date.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(date);
                }
                // From y = 650, below the logo and titles; rows that do not fit go on to further
                // pages, under the header row again.
                table.setLockedWidth(true);
                // The table goes through ColumnText instead of doc.add, so the first page can
                // start it at an explicit height.
                ColumnText columnText = new ColumnText(cb);
                columnText.addElement(table);
                columnText.setSimpleColumn(doc.leftMargin(), doc.bottomMargin(), doc.leftMargin() + 520, 650);
                // go() lays out as much as fits in the current rectangle. While rows remain, a new
                // page is opened and the rectangle is reset to run from the bottom margin up to
                // doc.top().
                while (ColumnText.hasMoreText(columnText.go())) {
                    doc.newPage();
                    columnText.setSimpleColumn(doc.leftMargin(), doc.bottomMargin(), doc.leftMargin() + 520, doc.top());
                }
                // Closing the document writes out the pages and finishes the file. This happens
                // only in the branch that has rows to write.
                doc.close();
            } else {
                Toast.makeText(getActivity(), "Can't generate", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Every failure ends here, from creating the file to laying out the table. The return
            // keeps the viewer code below from running.
            e.printStackTrace();
            Toast.makeText(getActivity(), "Can't generate", Toast.LENGTH_SHORT).show();
            return;
        }

        // This runs unless the block above threw, also when it found no entries.
        try {
            Intent target = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under one of its configured paths. Otherwise getUriForFile throws, and the catch
            // only prints the error.
            Uri fileUri = FileProvider.getUriForFile(getActivity(),
                    "com.velletra.dmtechnolab.fileprovider",
                    file);
            target.setDataAndType(fileUri,"application/pdf");
            // Gives the chosen viewer read access to the content URI, which it needs to open the
            // file.
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick among the installed handlers for PDF files each time.
            Intent intent = Intent.createChooser(target, "Open File");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws one line of trimmed text in the bold font at size 12, with (x, y) as the baseline
     * start in points from the page's bottom-left. It needs bfBold set by initializeFonts. Any
     * failure is printed, and that heading is left out.
     */
    private void createHeadings(PdfContentByte cb, float x, float y, String text) {
        try {
            cb.beginText();
            cb.setFontAndSize(bfBold, 12);
            cb.setTextMatrix(x, y);
            cb.showText(text.trim());
            cb.endText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeFonts() {
        try {
            // Loads the built-in Helvetica Bold with the Cp1252 encoding, without embedding it in
            // the PDF. Errors are printed, and bfBold keeps its previous value.
            this.bfBold = BaseFont.createFont("Helvetica-Bold", "Cp1252", false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getPackageInfo as an install check: it throws when the package is absent, and the catch
     * then returns a web profile intent instead of the app's profile link. The method is static,
     * so it needs only a Context.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/000000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/example.user"));
        }
    }

    /**
     * Shows a notice that cannot be cancelled and offers a restart. Both the builder's listener
     * and the replaced button listener start the splash screen.
     */
    private void showCustomDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomDialogTheme);
            builder.setTitle(getActivity().getString(R.string.please));
            builder.setCancelable(false);
            builder.setMessage(getActivity().getString(R.string.restart_message));
            builder.setIcon(R.drawable.ic_app_logo);
            builder.setPositiveButton(getActivity().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getActivity(), SplashScreen.class));
                        }
                    });
            // The dialog's buttons exist only after show(), which is why the listener is replaced
            // afterwards.
            final AlertDialog dialog = builder.create();
            dialog.show();
            Button pbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // Setting the button's own click listener replaces the dialog's default handling, so a
            // tap does not dismiss the dialog. Together with setCancelable(false), the dialog
            // stays up while the splash screen is launched.
            pbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SplashScreen.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
