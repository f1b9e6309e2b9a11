/*
 * Tests the goods-in-transit screen, whose table is split into two lists that show the same rows:
 * one with article and category, one with description, order number, ETA, indicator and division.
 * Helpers read a cell from every row, list and pick spinner items, and fill a date picker, so
 * filters can be checked by the articles left. The tests show that the search, both spinners and
 * the ETA range narrow the rows together, and that clearing one filter keeps the others.
 */
package com.tordalin.activity;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalin.AppRun;
import com.tordalin.custom.CustomTransitDetailsDateFilterDialog;
import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Goods in transit: the purchase orders of the download's POSTAT files, their filters and the article search. */
@RunWith(RobolectricTestRunner.class)
public class TransitDetailsActivityTest {

    static TransitDetailsActivity open() {
        // Signs in and opens the screen from the dashboard's transit button.
        click(AppRun.signIn(), R.id.fa_transit_details);
        return next(TransitDetailsActivity.class);
    }

    /** The text of one cell in every row the list shows. */
    static List<String> column(Activity screen, int list, int cell) {
        ListView view = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter with no recycled view, so every row counts,
            // not only those laid out on screen.
            texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(cell)).getText().toString());
        }
        return texts;
    }

    static List<String> items(Activity screen, int spinner) {
        AdapterView<?> view = screen.findViewById(spinner);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < view.getCount(); i++) {
            // toString is used so spinners backed by other item types still compare as text.
            items.add(view.getItemAtPosition(i).toString());
        }
        return items;
    }

    /** Picks an item of a spinner, as a tap on it does. */
    static void choose(Activity screen, int spinner, String item) {
        int position = items(screen, spinner).indexOf(item);
        if (position < 0) {
            // fail throws, so setSelection is never reached with -1.
            fail(item + " is not offered");
        }
        ((AdapterView<?>) screen.findViewById(spinner)).setSelection(position);
        // Idling runs the selection callback the spinner posts, so the rows are filtered before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The articles shown; both halves of the table show the same rows. */
    static TreeSet<String> articles(Activity screen) {
        List<String> shown = column(screen, R.id.my_list, R.id.article);
        // The halves must hold the same number of rows; a filter that changed only one half fails
        // here.
        assertEquals(shown.size(), column(screen, R.id.my_list2, R.id.description).size());
        // A TreeSet drops order and duplicates, so the checks compare which articles are shown,
        // not how many rows each has.
        return new TreeSet<>(shown);
    }

    @Test
    public void transitDetailsShowTheOrdersInTransitAndSearchTheirArticles() {
        TransitDetailsActivity screen = open();

        // Each spinner starts with "All", which removes that filter.
        assertEquals(Arrays.asList("All", "BLENDERS", "IRONS", "KETTLES", "POTS"), items(screen, R.id.spinner_subcategory));
        assertEquals(Arrays.asList("All", "GEEPAS TRADING LLC", "ROYALFORD KUWAIT"), items(screen, R.id.spinner_division));
        // the third-party order (1070) is left out; rows by category
        assertEquals(Arrays.asList("COOKWARE", "HOME APPLIANCES", "KITCHEN APPLIANCES", "KITCHEN APPLIANCES"),
                column(screen, R.id.my_list, R.id.category));
        List<String> articles = column(screen, R.id.my_list, R.id.article);
        assertEquals(new TreeSet<>(Arrays.asList("100001", "100002", "100003", "200001")), new TreeSet<>(articles));
        // The kettle's index in the first half is used to read the matching row in the second
        // half, since both halves list rows in the same order.
        int kettle = articles.indexOf("100001");
        assertEquals("ELECTRIC KETTLE 1.7L", column(screen, R.id.my_list2, R.id.description).get(kettle));
        assertEquals("4500012345", column(screen, R.id.my_list2, R.id.po_number).get(kettle));
        assertEquals("2024-11-25", column(screen, R.id.my_list2, R.id.eta).get(kettle));
        assertEquals("New Product", column(screen, R.id.my_list2, R.id.new_product_indicator).get(kettle));
        assertEquals("GEEPAS TRADING LLC", column(screen, R.id.my_list2, R.id.division).get(kettle));

        click(screen, R.id.searchbutton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LinearSearch).getVisibility());
        EditText search = screen.findViewById(R.id.SearchEdit);
        search.setText("1000");
        // "1000" keeps the three articles starting 1000 and drops 200001; "10009" below matches
        // none.
        assertEquals(new TreeSet<>(Arrays.asList("100001", "100002", "100003")), articles(screen));
        search.setText("10009");
        assertEquals(new TreeSet<>(), articles(screen));
        click(screen, R.id.SearchClose);
        // Closing the search brings all four rows back.
        assertEquals(4, articles(screen).size());

        // a spinner's pick and the date filter keep the search typed
        search.setText("1000");
        choose(screen, R.id.spinner_division, "ROYALFORD KUWAIT");
        // No article left by the search belongs to the second division, so nothing is shown.
        assertEquals(new TreeSet<>(), articles(screen));
        choose(screen, R.id.spinner_division, "All");
        click(screen, R.id.fabDate);
        ((CustomTransitDetailsDateFilterDialog) ShadowDialog.getLatestDialog()).btnCancel.performClick();
        // After the spinner goes back to "All" and the date filter is cancelled, the typed search
        // still leaves the same three articles.
        assertEquals(new TreeSet<>(Arrays.asList("100001", "100002", "100003")), articles(screen));
    }

    static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so month 10 shows as 11 in the field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSpinnersAndTheEtaRangeNarrowTheRowsUntilNoneIsLeft() {
        TransitDetailsActivity screen = open();
        choose(screen, R.id.spinner_subcategory, "IRONS");
        // Only one article is an iron.
        assertEquals(new TreeSet<>(Arrays.asList("100003")), articles(screen));
        choose(screen, R.id.spinner_division, "ROYALFORD KUWAIT");
        assertEquals(new TreeSet<>(), articles(screen));
        choose(screen, R.id.spinner_subcategory, "All");
        // With the subcategory back to "All", the second division's one article appears.
        assertEquals(new TreeSet<>(Arrays.asList("200001")), articles(screen));
        choose(screen, R.id.spinner_division, "All");

        click(screen, R.id.fabDate);
        CustomTransitDetailsDateFilterDialog dates = (CustomTransitDetailsDateFilterDialog) ShadowDialog.getLatestDialog();
        pickDate(dates.tvDateFrom, 2024, 10, 20);
        dates.btnSubmit.performClick();
        // Submitting with only the start date set leaves the dialog open and the rows unchanged.
        assertTrue("a range needs both dates", dates.isShowing());
        assertEquals(4, articles(screen).size());
        pickDate(dates.tvDateTo, 2024, 10, 30);
        assertEquals("2024-11-20", dates.tvDateFrom.getText().toString());
        assertEquals("2024-11-30", dates.tvDateTo.getText().toString());
        dates.btnSubmit.performClick();
        assertFalse(dates.isShowing());
        // ETA 25.11. and 30.11. (the last day counts); 15.12. and an unknown ETA stay out
        assertEquals(new TreeSet<>(Arrays.asList("100001", "200001")), articles(screen));
        choose(screen, R.id.spinner_division, "GEEPAS TRADING LLC");
        // The division filter works on top of the date range, leaving one of its two articles.
        assertEquals(new TreeSet<>(Arrays.asList("100001")), articles(screen));

        click(screen, R.id.fabDate);
        dates = (CustomTransitDetailsDateFilterDialog) ShadowDialog.getLatestDialog();
        dates.btnCancel.performClick();
        // Cancelling the dates lifts the range, but the division pick stays, so the second
        // division's 200001 does not return.
        assertEquals(new TreeSet<>(Arrays.asList("100001", "100002", "100003")), articles(screen));
    }
}
