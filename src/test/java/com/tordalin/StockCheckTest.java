/*
 * Drives the stock check from the dashboard: articles are picked on StockCheckActivity by search
 * and tap, then StockCheckDisplayActivity's list is read once its adapter is set or the screen
 * closes. The check and rows helpers are shared by the tests, and rows flattens each list row into
 * one string so a whole result compares as a list. The tests cover searching and ticking, stock
 * lines grouped per article, the holding dialog, a company whose prices use three decimals, and
 * the two messages that close the display.
 */
package com.tordalin;

import static com.tordalin.AppRun.click;
import static com.tordalin.AppRun.next;
import static com.tordalin.AppRun.type;
import static com.tordalin.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.westerngroupmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stock check over SAP from the dashboard: choosing articles, their stock, an article's holding. */
@RunWith(RobolectricTestRunner.class)
public class StockCheckTest {

    /** From the dashboard's stock-check button: ticks each article (found by search) and checks their stock. */
    static StockCheckDisplayActivity check(DashboardActivity dashboard, String... articles) {
        click(dashboard, R.id.fa_stock_check);
        StockCheckActivity choose = next(StockCheckActivity.class);
        for (String article : articles) {
            // Each article is typed into the search before its tap, so position 0 is the row the
            // search left rather than whichever row comes first in the full list.
            type(choose, R.id.stock_search, article);
            ((ListView) choose.findViewById(R.id.stock_list)).performItemClick(null, 0, 0);
        }
        click(choose, R.id.btn_check);
        StockCheckDisplayActivity display = next(StockCheckDisplayActivity.class);
        // The display either fills its list or finishes with a message, so either one ends the
        // wait; callers use isFinishing to tell the two apart.
        waitUntil("the stock", () -> display.isFinishing() || list(display).getAdapter() != null);
        return display;
    }

    static ListView list(StockCheckDisplayActivity display) {
        return display.findViewById(R.id.my_recycler_view);
    }

    /** The rows the display shows: article, description, then each stock line's columns. */
    static List<String> rows(StockCheckDisplayActivity display) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list(display).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null recycled view makes the adapter build a fresh row view for each index,
            // without the ListView having to lay itself out.
            View row = adapter.getView(i, null, list(display));
            StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.stock_article)).getText() + " "
                    + ((TextView) row.findViewById(R.id.stock_desc)).getText());
            ViewGroup lines = row.findViewById(R.id.stock_lines);
            // Example: the kettle with two stock lines gives "100001 ELECTRIC KETTLE 1.7L | DXB1 …
            // | JAF2 …", where each " |" opens one stock line and each of its columns follows
            // after a space.
            for (int j = 0; j < lines.getChildCount(); j++) {
                text.append(" |");
                ViewGroup line = (ViewGroup) lines.getChildAt(j);
                for (int k = 0; k < line.getChildCount(); k++) {
                    text.append(' ').append(((TextView) line.getChildAt(k)).getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }

    @Test
    public void theManagerSearchesAndTicksArticles() {
        DashboardActivity dashboard = AppRun.signIn();
        click(dashboard, R.id.fa_stock_check);
        StockCheckActivity choose = next(StockCheckActivity.class);
        ListView list = choose.findViewById(R.id.stock_list);
        // With no search typed, all three articles are offered.
        assertEquals(3, list.getAdapter().getCount());
        type(choose, R.id.stock_search, "kettle");
        assertEquals(1, list.getAdapter().getCount());
        // With "kettle" typed, one row is left, so position 0 ticks that article.
        list.performItemClick(null, 0, 0);
        type(choose, R.id.stock_search, "");
        // Clearing the search brings all three rows back; row 2 is then tapped twice, which ticks
        // and unticks it, so only the first two articles remain in checked_article.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("100001", "100002"), new ArrayList<>(StockCheckActivity.checked_article.keySet()));
        click(choose, R.id.btn_check);
        // The extra's value is compared exactly as the screen sends it.
        assertEquals("commen_stock", next(StockCheckDisplayActivity.class).getIntent().getStringExtra("stock_identification"));
    }

    @Test
    public void theStockOfTheTickedArticlesIsGroupedByArticle() {
        // The articles are ticked second first, and the expected rows keep that order.
        StockCheckDisplayActivity display = check(AppRun.signIn(), "100002", "100001");
        // ATP: the unrestricted stock less the open orders holding it
        assertEquals(Arrays.asList(
                "100002 BLENDER 600W | DXB1 B2310 EA 60 60 0 89.90",
                "100001 ELECTRIC KETTLE 1.7L | DXB1 K2401 EA 138 155 5 45.50 | JAF2 K2402 EA 36 40 0 45.50"), rows(display));
    }

    @Test
    public void tappingAnArticleShowsItsHoldingAndTotal() {
        StockCheckDisplayActivity display = check(AppRun.signIn(), "100001");
        ListView list = list(display);
        // Clicking the freshly built row view fires the listener the adapter set on it, even
        // though the view is not attached to the list.
        list.getAdapter().getView(0, null, list).performClick();
        // ProgressDialog extends AlertDialog, so it is excluded: the wait passes the loading
        // dialog and stops only at the holding message.
        waitUntil("the holding", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("DXB1 K2401: ATP 138\nJAF2 K2402: ATP 36\n\nHolding:\n"
                        + "0010004521 ABC STORES (SAM PETERS) K2401, N days: 12\n"
                        + "0010004533 AL NOOR ELECTRONICS (ALI HASSAN) K2402, N days: 4\nTotal 16",
                AppRun.dialogMessage().replaceAll("\\d+ days", "N days"));
    }

    @Test
    public void aThreeDigitCompanyShowsTenthsOfThePriceInThousandths() {
        DashboardActivity dashboard = AppRun.signIn();
        click(dashboard, R.id.btn_change);
        MaterialDialog companies = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Idling lets the company dialog's RecyclerView lay out its items, so a view holder exists
        // for position 1.
        shadowOf(Looper.getMainLooper()).idle();
        companies.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        // After switching to the second company, the price is printed with three decimals, 12.550
        // rather than 12.55.
        assertEquals(Arrays.asList("200001 COOKWARE SET 10PC | KWI1 C2403 SET 22 27 2 12.550"), rows(check(dashboard, "200001")));
    }

    @Test
    public void anEmptyOrFailedAnswerClosesTheStockWithItsMessage() throws Exception {
        DashboardActivity dashboard = AppRun.signIn();
        // For 100003 the display finishes rather than showing a list, and its toast names the
        // empty answer.
        assertTrue(check(dashboard, "100003").isFinishing());
        assertEquals("Stock Not Available", ShadowToast.getTextOfLatestToast());
        // the quality system's password, which the production gateway refuses (401)
        java.lang.reflect.Field system = MyApp.class.getDeclaredField("produtionOrQuality");
        // setAccessible lifts Java's access checks so the field can be written from the test.
        system.setAccessible(true);
        system.set(AppRun.app(), "quality");
        assertTrue(check(dashboard, "100001").isFinishing());
        assertEquals("Stock Check failed", ShadowToast.getTextOfLatestToast());
    }
}
