/*
 * Covers the market study screen from loading its lists through the upload the server receives. A
 * ContentProvider registered under MediaStore's authority serves a fixed set of pictures written
 * to the camera folder, so the image picker lists them in a known order. Helpers make the window
 * visible and focused, wait for the service's answers, pick brands in a set order, tap
 * autocomplete suggestions, and run the picker activity by hand, passing its result back to the
 * study. The tests check the stored fields and files after a full upload, the narrowed article
 * dropdown, and the save checks that stop before anything is sent.
 */
package com.tordalin.activity;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.text;
import static com.tordalin.AppRun.type;
import static com.tordalin.AppRun.waitUntil;
import static com.tordalin.activity.TransitDetailsActivityTest.choose;
import static com.tordalin.activity.TransitDetailsActivityTest.items;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.tordalin.AppRun;
import com.tordalin.retrofit.ApiClient;
import com.westerngroupmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.MarketServer;

/** A market study: the lists from the market service, the article search, photos from the gallery, the upload. */
@RunWith(RobolectricTestRunner.class)
public class MarketStudyActivityTest {

    /** The phone's gallery (MediaStore's images): the picture files, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so setUp can fill it before the provider instance exists; each row's _ID is its
         * index plus one.
         */
        static final List<File> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor's row builder ignores any column missing from the projection, so only
            // the columns the caller asked for are filled.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                // Rows follow the list's order; setUp adds the pictures newest first, so row 0 is
                // IMG_0003 and row 2 is IMG_0001.
                cursor.newRow().add(MediaStore.Images.Media._ID, i + 1L).add(MediaStore.Images.Media.DATA, pictures.get(i).getPath());
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The AppRun setup runs before the pictures are written and the provider is registered.
        AppRun.standIns();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs makes any missing parent folders, and the picture files below need the folder to
        // exist.
        camera.mkdirs();
        // Cleared first so a picture list left from an earlier test does not add duplicate rows.
        Gallery.pictures.clear();
        for (String name : new String[]{"IMG_0003.jpg", "IMG_0002.jpg", "IMG_0001.jpg"}) {
            File picture = new File(camera, name);
            // Each file's content includes its own name, so the upload's bytes show which picture
            // was sent.
            Files.write(picture.toPath(), ("picture " + name).getBytes(StandardCharsets.UTF_8));
            Gallery.pictures.add(picture);
        }
        // Registering under MediaStore.AUTHORITY sends the picker's MediaStore image queries to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The screen shown (its window visible and focused, as on a phone) with its lists loaded. */
    static MarketStudyActivity loaded(MarketStudyActivity study) {
        ViewRootImpl window = study.getWindow().getDecorView().getViewRootImpl();
        // Marks the window as visible to the app before focus is given, as a phone does when a
        // screen appears.
        window.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        // Both spinners are filled from the service's answers, so the wait ends only when each has
        // at least one item.
        waitUntil("the countries and our brands", () -> ((Spinner) study.findViewById(R.id.spCountry)).getCount() > 0
                && ((Spinner) study.findViewById(R.id.spOurBrand)).getCount() > 0);
        return study;
    }

    static void chooseBrands(MarketStudyActivity study, String ours, String competitor) {
        choose(study, R.id.spOurBrand, ours);
        // Robolectric reports the pick twice, so two answers come: wait for both before picking a competitor
        okhttp3.Dispatcher http = ((okhttp3.OkHttpClient) ApiClient.getClient2(study).callFactory()).dispatcher();
        // Checking only that the competitor is listed could pass after the first answer; requiring
        // zero running calls waits for both answers.
        waitUntil("the competitor brands", () -> http.runningCallsCount() == 0 && items(study, R.id.spCompetitorBrand).contains(competitor));
        // Idling runs the callbacks the finished calls posted to the main thread, so the
        // competitor list is not replaced after the pick.
        shadowOf(Looper.getMainLooper()).idle();
        choose(study, R.id.spCompetitorBrand, competitor);
    }

    /** Types into a field and taps a suggestion of its dropdown. */
    static void suggest(AutoCompleteTextView field, String typed, String suggestion) {
        // The dropdown opens only for the focused field, so focus comes before the text.
        field.requestFocus();
        field.setText(typed);
        // Waits until the popup is open and the filtered adapter holds the suggestion, since
        // filtering and the service answers arrive asynchronously.
        waitUntil("the suggestion " + suggestion, () -> field.isPopupShowing() && position(field, suggestion) >= 0);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The position is read again after the wait, against the adapter as it stands when the tap
        // happens.
        int position = position(field, suggestion);
        // The row's own view is passed to performItemClick so the item listener gets the view,
        // position and id of the chosen suggestion.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static int position(AutoCompleteTextView field, String item) {
        // ArrayAdapter.getPosition returns -1 when the item is absent; the cast assumes the
        // field's adapter is an ArrayAdapter of strings.
        return ((ArrayAdapter<String>) field.getAdapter()).getPosition(item);
    }

    /** Opens the gallery picker from the screen's button, ticks pictures, taps Done; the screen gets the result. */
    static void pickPictures(MarketStudyActivity study, int button, int... rows) {
        click(study, button);
        // The intent the button started for a result is taken back from the study; the same intent
        // is replayed below as the result's key.
        ShadowActivity.IntentForResult started = shadowOf(study).getNextStartedActivityForResult();
        ImagePickerActivity picker = AppRun.launch(ImagePickerActivity.class, started.intent);
        // the picker's screen: its list of the gallery's images above the count and Done
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int row : rows) {
            // Rows are ticked in the order given, and the picked files reach the upload in that
            // order.
            list.performItemClick(null, row, row);
        }
        ArrayList<View> done = new ArrayList<>();
        // The Done button is found by its text because its id is not used here; the first match is
        // tapped.
        picker.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // Delivers the picker's result code and intent to the study, as the system does when a
        // started activity finishes.
        shadowOf(study).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aManagerRecordsAStudyWithPhotosAndUploadsIt() throws Exception {
        click(AppRun.signIn(), R.id.fa_market_study);
        MarketStudyActivity study = loaded(next(MarketStudyActivity.class));
        // The first item of each list is "Select", which the save checks treat as no choice.
        assertEquals(Arrays.asList("Select", "UNITED ARAB EMIRATES", "KUWAIT", "OMAN"), items(study, R.id.spCountry));
        choose(study, R.id.spCountry, "KUWAIT");
        chooseBrands(study, "GEEPAS", "KENWOOD");
        assertEquals(Arrays.asList("Select", "PHILIPS", "KENWOOD"), items(study, R.id.spCompetitorBrand));
        choose(study, R.id.spCategory, "Price Issue");
        suggest(study.findViewById(R.id.actvCustomerArea), "DE", "DEIRA");
        suggest(study.findViewById(R.id.actvCustomerName), "AB", "ABC STORES");
        // Picking the model number fills the product category and description shown below.
        suggest(study.findViewById(R.id.actvOurModelNo), "100", "100003");
        assertEquals("IRONS", text(study, R.id.tvProductCategory));
        assertEquals("STEAM IRON 2200W", text(study, R.id.tvProductDescription));
        type(study, R.id.etCompetitorModelNo, "KW-2200");
        type(study, R.id.etDescription, "Steam iron, ceramic plate");
        type(study, R.id.etRegularPrice, "99");
        type(study, R.id.etPromoPrice, "79");
        type(study, R.id.etUniqueSellingPoint, "Two years warranty");
        type(study, R.id.etNote, "Shelf at the entrance");
        // The permissions are granted before the photo buttons, which open the picker only once
        // they are held.
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Rows 0 and 2 are IMG_0003 and IMG_0001 from the newest-first gallery; row 1 below is
        // IMG_0002.
        pickPictures(study, R.id.llProductPhoto, 0, 2);
        pickPictures(study, R.id.llProductPriceTag, 1);

        click(study, R.id.btnSave);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to submit ?", AppRun.dialogMessage());
        // The server's study count is taken first so the new study is found at that index,
        // whatever earlier tests stored.
        int before = MarketServer.studies.size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the upload", () -> "Successfully uploaded".equals(AppRun.dialogMessage()));
        // The toast numbers the study by the server's count after the save and counts all photos:
        // two product photos plus one price tag makes 3.
        assertEquals("Market study " + (before + 1) + " saved with 3 photo(s)", ShadowToast.getTextOfLatestToast());

        MarketServer.Study stored = MarketServer.studies.get(before);
        // Fields are checked by the names the server received, spelled as they arrive.
        Map<String, String> f = stored.fields;
        assertEquals(Arrays.asList("2", "1", "12", "Price Issue"),
                Arrays.asList(f.get("country"), f.get("our_brand"), f.get("competitor_brand"), f.get("Issue_category")));
        assertEquals(Arrays.asList("100003", "IRONS", "STEAM IRON 2200W", "KW-2200", "Steam iron, ceramic plate"),
                Arrays.asList(f.get("our_model_no"), f.get("product_category"), f.get("our_description"),
                        f.get("competitor_model_no"), f.get("product_description")));
        assertEquals(Arrays.asList("99", "79", "Two years warranty", "Shelf at the entrance"),
                Arrays.asList(f.get("regular_price"), f.get("promotion_price"), f.get("unique_selling_point"), f.get("note")));
        // The customer group and employee details are not entered on the screen, yet they are sent
        // with the study.
        assertEquals(Arrays.asList("DEIRA", "ABC STORES", "RETAIL", "501", "JOHN SMITH", "1000"),
                Arrays.asList(f.get("customer_area"), f.get("customer_name"), f.get("customer_group_name"),
                        f.get("employee_id"), f.get("employee_name"), f.get("employee_comapny")));
        List<String> files = new ArrayList<>();
        for (MarketServer.Upload u : stored.files) {
            files.add(u.part + " " + u.fileName);
        }
        // Product photos share one array part and keep the ticking order; the price tag goes in
        // its own part.
        assertEquals(Arrays.asList("product_image[] IMG_0003.jpg", "product_image[] IMG_0001.jpg", "mrp_image IMG_0002.jpg"), files);
        // Gallery picture 1 is IMG_0002, the price tag, so the third uploaded file must carry its
        // bytes.
        assertArrayEquals(Files.readAllBytes(Gallery.pictures.get(1).toPath()), stored.files.get(2).content);

        // OK on the success clears the study for the next one; country and our brand stay
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the clearing run before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(study, R.id.actvOurModelNo));
        assertEquals("", text(study, R.id.tvProductDescription));
        assertEquals("Select", ((Spinner) study.findViewById(R.id.spCompetitorBrand)).getSelectedItem());
        assertEquals("KUWAIT", ((Spinner) study.findViewById(R.id.spCountry)).getSelectedItem());
    }

    @Test
    public void anArticlePickedFromTheNarrowedDropdownShowsItsOwnDetails() {
        MarketStudyActivity study = loaded(AppRun.launch(MarketStudyActivity.class));
        AutoCompleteTextView model = study.findViewById(R.id.actvOurModelNo);
        model.requestFocus();
        model.setText("100");
        // the service finds the number anywhere: 110001, 100001, 100002, 100003
        waitUntil("the articles", () -> model.isPopupShowing() && model.getAdapter().getCount() == 4);
        // the user deletes back to "1" and types "0": the dropdown narrows to 100001, 100002, 100003
        model.setText("1");
        suggest(model, "10", "100002");
        // The category and description match the picked 100002, not the first article of the wider
        // list.
        assertEquals("BLENDERS", text(study, R.id.tvProductCategory));
        assertEquals("BLENDER 600W", text(study, R.id.tvProductDescription));
    }

    @Test
    public void anIncompleteStudyIsRefusedBeforeAnyUpload() {
        MarketStudyActivity study = loaded(AppRun.launch(MarketStudyActivity.class));
        int before = MarketServer.studies.size();
        // Nothing is chosen yet, so the first check, on country, answers.
        click(study, R.id.btnSave);
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
        choose(study, R.id.spCountry, "OMAN");
        click(study, R.id.btnSave);
        assertEquals("Select Our Brand", ShadowToast.getTextOfLatestToast());
        chooseBrands(study, "ROYALFORD", "TEFAL");
        // Going back to "Select" counts as no competitor brand even after one was picked.
        choose(study, R.id.spCompetitorBrand, "Select");
        click(study, R.id.btnSave);
        assertEquals("Select Competitor Brand", ShadowToast.getTextOfLatestToast());
        choose(study, R.id.spCompetitorBrand, "TEFAL");
        click(study, R.id.btnSave);
        assertEquals("Select Issue Category", ShadowToast.getTextOfLatestToast());
        // Each refusal shows only a toast; no confirm dialog opened, so nothing was sent and the
        // server's count is unchanged.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, MarketServer.studies.size());
    }
}
