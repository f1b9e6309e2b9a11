/*
 * Drives the GRV screens through Robolectric, from the dashboard through the tabs screen to the
 * customers screen to the article screen. Each screen is rebuilt from the intent the app last
 * started, using open(). Lists fill from background loads, so loaded() waits for a new adapter
 * before rows are read. Rows are read either from fresh adapter views, which ignore scrolling, or
 * from on-screen children, which show recycling. setUp resets the GRV server data before each
 * test, because rejects change it and would change the next test's totals.
 */
package com.evvorix;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.text;
import static com.tordalin.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tordalin.AppRun;
import com.tordalin.DashboardActivity;
import com.westerngroupmanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GrvServer;

/** GRV requests from the dashboard's GRV button, against the GRV stand-in (stubs/data/grv.json). */
@RunWith(RobolectricTestRunner.class)
public class GRVTest {

    /**
     * Parsed once as an ARGB int; a 6-digit colour gets full alpha, so it compares equal to
     * getCurrentTextColor for rejected rows.
     */
    static final int RED = Color.parseColor("#e74545");

    @Before
    public void setUp() throws Exception {
        AppRun.standIns();
        GrvServer.reset();
    }

    /** Signs in, taps GRV on the dashboard and waits for the executives. */
    static ActivityController<GRVTabsActivity> openTabs() {
        // The wait ends when the view pager has an adapter, which the screen sets only after the
        // executive list has loaded.
        DashboardActivity dashboard = AppRun.signIn();
        click(dashboard, R.id.fa_grv);
        ActivityController<GRVTabsActivity> tabs = open(GRVTabsActivity.class);
        waitUntil("the executives", () -> ((ViewPager) tabs.get().findViewById(R.id.viewpager)).getAdapter() != null);
        return tabs;
    }

    /** The screen the app started last, launched (and left resumed) as Android would. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // Asserts the started screen's class first, so a tap that opens the wrong screen fails
        // here. setup() then runs create through resume and makes the screen visible.
        Intent intent = AppRun.nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The list of the Pending (0) or Approved (1) tab. */
    static ListView tab(GRVTabsActivity tabs, int index) {
        // Pager fragments are found by the tag FragmentPagerAdapter gives them,
        // "android:switcher:" plus the pager id and the position. A tab must be created before its
        // list can be read.
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index)
                .getView().findViewById(R.id.listView1);
    }

    /** Waits for the list's (next) adapter. */
    static ListView loaded(Activity screen, int id, ListAdapter old) {
        // Pass null for a first load. After an action that reloads, pass the adapter from before,
        // so the wait ends only when a new adapter has been set. The idle then lays out the rows.
        ListView list = screen.findViewById(id);
        waitUntil("the list", () -> list.getAdapter() != null && list.getAdapter() != old);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static void tap(ListView list, int position) {
        // Builds a fresh row view from the adapter, so it works for rows off screen too. The
        // position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Ticks the article's box in the row the list shows for it now. */
    static void tick(ListView list, int position) {
        // Clicks the checkbox in the on-screen child, so the position must be visible at that
        // moment; otherwise getChildAt returns null.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.art_check).performClick();
    }

    static boolean ticked(ListView list, int position) {
        // Reads the box of the row as currently bound, which is what shows whether the ticked
        // state follows the article when rows are reused.
        return ((CheckBox) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.art_check)).isChecked();
    }

    /** Scrolls the list to its end (1) or start (-1) as a finger would. */
    static void scroll(ListView list, int direction) {
        // Three half-height steps move up to one and a half screens, with an idle after each so
        // rows are laid out and rebound as the list moves. Direction 1 scrolls toward the end and
        // -1 toward the start.
        for (int i = 0; i < 3; i++) {
            list.scrollListBy(direction * list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of each row the list's adapter shows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses fresh views per position, so the result does not depend on scrolling or on
            // which rows are laid out.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View view) {
        // Goes depth first through the views, trimming each text, skipping empty ones and joining
        // the rest with "|". A row with name, label and count views reads "name|Items:|16".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join("|", texts);
    }

    /** The positions of the articles shown in red (rejected). */
    static List<Integer> red(ListView list) {
        List<Integer> red = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Checks every position through a fresh view, so rows off screen count too.
            if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_article)).getCurrentTextColor() == RED) {
                red.add(i);
            }
        }
        return red;
    }

    @Test
    public void theTabsListTheManagersExecutivesWithPendingAndApprovedRequests() {
        GRVTabsActivity tabs = openTabs().get();
        assertEquals("GRV REQUEST", text(tabs, R.id.title));
        assertEquals(Arrays.asList("SAM PETERS( 502 )|Items:|16|Amount:|1123.00|2|Requests",
                "ALI HASSAN( 503 )|Items:|1|Amount:|50.00|1|Requests"), rows(tab(tabs, 0)));
        assertEquals(Arrays.asList("SAM PETERS( 502 )|Items:|1|Amount:|55.00|1|Requests",
                "OMAR FARUQ( 504 )|Items:|1|Amount:|150.00|1|Requests"), rows(tab(tabs, 1)));
    }

    @Test
    public void leavingTheTabsWhileTheyLoadClosesTheDialogAndEndsTheLoad() {
        click(AppRun.signIn(), R.id.fa_grv);
        ActivityController<GRVTabsActivity> tabs = Robolectric.buildActivity(GRVTabsActivity.class, AppRun.nextIntent()).create().start().resume();
        assertTrue(tabs.get().progressDialog.isShowing());
        tabs.pause().stop().destroy();
        assertFalse(tabs.get().progressDialog.isShowing());
        waitUntil("the load ended", () -> tabs.get().background_grv_executive_list.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void anExecutivesCustomersOpenTheirArticlesPendingOrApproved() {
        GRVTabsActivity tabs = openTabs().get();
        tap(tab(tabs, 0), 0);
        GRVCustomerActivity customers = open(GRVCustomerActivity.class).get();
        ListView list = loaded(customers, R.id.listView, null);
        assertEquals("SAM PETERS", text(customers, R.id.title));
        assertEquals(Arrays.asList("ABC STORES(10234)|Created Date: 2024-12-02|Approved Date:|2",
                "CITY HYPERMARKET(10235)|Created Date: 2024-12-03|Approved Date:|14"), rows(list));
        tap(list, 1);
        GRVViewActivity view = open(GRVViewActivity.class).get();
        ListView articles = loaded(view, R.id.my_list, null);
        assertEquals("CITY HYPERMARKET(10235)", text(view, R.id.title));
        // The article count matches the 14 shown for that customer's row.
        assertEquals(14, articles.getAdapter().getCount());
        assertEquals("100001|ELECTRIC KETTLE 1.7L", texts(articles.getChildAt(0)));
        // With nothing ticked, the button offers to reject the whole request.
        assertEquals("REJECT ALL", text(view, R.id.rejectbutton));

        // the Approved tab: the executive's approved requests, looked at only
        tap(tab(tabs, 1), 0);
        customers = open(GRVCustomerActivity.class).get();
        list = loaded(customers, R.id.listView, null);
        assertEquals(Arrays.asList("ABC STORES(10234)|Created Date: 2024-11-20|Approved Date: 2024-11-22|1"), rows(list));
        tap(list, 0);
        view = open(GRVViewActivity.class).get();
        assertEquals("100003|STEAM IRON 2200W", texts(loaded(view, R.id.my_list, null).getChildAt(0)));
        // For an approved request the reject button is GONE, so its articles can only be viewed.
        assertEquals(View.GONE, view.findViewById(R.id.rejectbutton).getVisibility());
    }

    @Test
    public void rejectSendsTheTickedArticlesAlsoAfterScrolling() {
        GRVTabsActivity tabs = openTabs().get();
        tap(tab(tabs, 0), 0);
        tap(loaded(open(GRVCustomerActivity.class).get(), R.id.listView, null), 1);
        GRVViewActivity view = open(GRVViewActivity.class).get();
        ListView articles = loaded(view, R.id.my_list, null);
        tick(articles, 1);
        tick(articles, 2);
        assertEquals("REJECT", text(view, R.id.rejectbutton));
        tick(articles, 2);
        tick(articles, 1);
        assertEquals("REJECT ALL", text(view, R.id.rejectbutton));
        tick(articles, 1);

        // the rows scrolled in are the rows scrolled out, bound again
        scroll(articles, 1);
        tick(articles, 12);
        assertTrue(ticked(articles, 12));
        scroll(articles, -1);
        assertTrue(ticked(articles, 1));
        assertFalse(ticked(articles, 2));
        assertFalse(ticked(articles, 3));

        ListAdapter before = articles.getAdapter();
        click(view, R.id.rejectbutton);
        articles = loaded(view, R.id.my_list, before);
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        // After the reload, exactly positions 1 and 12 are red, and the button is back to REJECT
        // ALL because the ticks were cleared.
        assertEquals(Arrays.asList(1, 12), red(articles));
        assertEquals("REJECT ALL", text(view, R.id.rejectbutton));
    }

    @Test
    public void rejectAllEndsTheRequestAndTheCustomerAndTabsScreensReload() {
        ActivityController<GRVTabsActivity> tabs = openTabs();
        tap(tab(tabs.get(), 0), 0);
        ActivityController<GRVCustomerActivity> customers = open(GRVCustomerActivity.class);
        ListView list = loaded(customers.get(), R.id.listView, null);
        tap(list, 0);
        GRVViewActivity view = open(GRVViewActivity.class).get();
        ListView articles = loaded(view, R.id.my_list, null);
        // the line without an article has no box and is not rejected
        assertEquals(View.INVISIBLE, articles.getChildAt(2).findViewById(R.id.art_check).getVisibility());
        ListAdapter before = articles.getAdapter();
        click(view, R.id.rejectbutton);
        articles = loaded(view, R.id.my_list, before);
        assertEquals(Arrays.asList(0, 1), red(articles));
        // The flag is still false after the reject; it changes only when the customers screen
        // reloads.
        assertFalse(DashboardActivity.data_changed_main);

        view.finish();
        before = list.getAdapter();
        // A pause and resume is enough to make the customers screen load again, and the old
        // adapter is passed to wait for the new one.
        customers.pause().resume();
        list = loaded(customers.get(), R.id.listView, before);
        assertEquals(Arrays.asList("CITY HYPERMARKET(10235)|Created Date: 2024-12-03|Approved Date:|14"), rows(list));
        assertTrue(DashboardActivity.data_changed_main);

        customers.get().finish();
        tabs.pause().resume();
        assertFalse(DashboardActivity.data_changed_main);
        waitUntil("the executives again", () -> rows(tab(tabs.get(), 0)).toString().contains("|14|"));
        // The first executive's totals drop by the rejected request: items from 16 to 14, amount
        // from 1123.00 to 1018.00 (105.00 less), and requests from 2 to 1.
        assertEquals(Arrays.asList("SAM PETERS( 502 )|Items:|14|Amount:|1018.00|1|Requests",
                "ALI HASSAN( 503 )|Items:|1|Amount:|50.00|1|Requests"), rows(tab(tabs.get(), 0)));
    }
}
