/*
 * Robolectric tests of the mall screens: Directory with its pager pages, category and tenant
 * details, and the online tenant list. Helpers open the Directory from home, search and open a
 * tenant, and tap list rows with real touch events. texts() flattens visible TextViews so
 * assertions can compare what a screen shows. Tests check both the screens and the local
 * SecureOpenHelper tables. Several change backend rows and restore them in finally. Two tests hold
 * AsyncTasks in a PausedExecutorService to fix the order in which loads run.
 */
package obbedex.data.sency.obbedex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import obbedex.data.sency.obbedex.Activity.MainMenu;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Fragment.PromoBanner;
import obbedex.data.sency.obbedex.Fragment.PromoFragment;
import obbedex.data.sency.obbedex.Fragment.TenantFragment;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Mall.DetailTenant;
import obbedex.data.sency.obbedex.Mall.DetailTenantCategory;
import obbedex.data.sency.obbedex.Mall.Directory;
import obbedex.data.sency.obbedex.Mall.OnlineTenantActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-tall screen lets RecyclerViews lay out more rows as children; rowShowing and the grid
 * lookups find only laid-out rows.
 */
@Config(qualifiers = "h2000dp")
public class MallTest extends AppTest {

    /**
     * Opened on the application context, this reads the same local tables the screens fill.
     */
    private final SecureOpenHelper db = new SecureOpenHelper(RuntimeEnvironment.getApplication());

    /**
     * Unlike the home screen tests, this does not wait for the grid; callers wait for what they
     * need.
     */
    private MainMenu home() {
        loggedIn();
        return Robolectric.buildActivity(MainMenu.class).setup().get();
    }

    /** Home, "Promo" card, Directory with its categories and tenants loaded. */
    private Directory directory() {
        MainMenu menu = home();
        menu.findViewById(R.id.card_view_portal_promo).performClick();
        Directory dir = follow(menu, Directory.class);
        // The directory JSON in the session is non-empty only once the load has stored it, so
        // callers start from a loaded Directory.
        waitUntil(() -> !new SessionManager(dir).getJsonDirectory().isEmpty());
        return dir;
    }

    /**
     * The SearchView exists only once the toolbar menu is built, hence the wait. setQuery with
     * submit false filters on text change alone. The tapped row must open DetailTenant showing
     * that exact name.
     */
    private DetailTenant searchAndOpen(Directory dir, String query, String name) {
        RecyclerView rv = dir.findViewById(R.id.recyclerView);
        waitUntil(() -> !Directory.findChildrenByClass(dir.getWindow().getDecorView().findViewById(R.id.toolbar), SearchView.class).isEmpty());
        Directory.findChildrenByClass(dir.findViewById(R.id.toolbar), SearchView.class).iterator().next().setQuery(query, false);
        tap(rv, name);
        DetailTenant tenant = follow(dir, DetailTenant.class);
        waitUntil(() -> name.equals(text(tenant, R.id.nmtenant_id)));
        return tenant;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Walks depth-first in child order and keeps only visible TextViews. The result follows screen
     * order and leaves out hidden labels, for example letter headers before the tenant names in a
     * category list.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Waits for the row showing the text and taps it as a finger would. */
    private static void tap(RecyclerView rv, String text) {
        waitUntil(() -> rowShowing(rv, text) != null);
        View row = rowShowing(rv, text);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the first laid-out child whose visible texts include the text, or null while the row
     * is off-screen or not yet bound.
     */
    private static View rowShowing(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Clicks the first TextView in the dialog whose text equals the argument exactly; dialog
     * buttons such as Cancel are TextViews too. If none matches, it fails and lists the dialog's
     * texts.
     */
    private static void tap(Dialog dialog, String text) {
        for (TextView v : Directory.findChildrenByClass((ViewGroup) dialog.getWindow().getDecorView(), TextView.class)) {
            if (v.getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(dialog.getWindow().getDecorView()));
    }

    /** The screen an activity started last, past the home screen's permission request. */
    private static Intent started(Activity a) {
        Intent next;
        do {
            next = shadowOf(a).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    @Test
    public void promoCardOpensDirectoryThatStoresCategoriesAndTenantsAndSearches() throws Exception {
        Directory dir = directory();
        // With empty arguments, the local tables must hold three categories and four tenants.
        assertEquals("Food & Beverage", db.getCategory("").get(0).getKategory());
        assertEquals(3, db.getCategory("").size());
        assertEquals(4, db.getTenant("", "", "").size());
        RecyclerView rv = dir.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);

        // A fourth category added on the server must appear after a refresh.
        backend.update("INSERT INTO mall_category VALUES ('4', 'Sport')");
        try {
            SwipeRefreshLayout swipe = dir.findViewById(R.id.swiperefresh);
            // mListener is SwipeRefreshLayout's private listener field; calling its onRefresh
            // directly stands in for the pull gesture.
            java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
            waitUntil(() -> rv.getAdapter().getItemCount() == 4);
            // The new category is stored last, at index 3.
            assertEquals("Sport", db.getCategory("").get(3).getKategory());
        } finally {
            // Deleting it keeps other tests at three categories.
            backend.update("DELETE FROM mall_category WHERE keyid = '4'");
        }

        DetailTenant tenant = searchAndOpen(dir, "kopi", "Kopi Senja");
        // The floor label joins the level and the unit in parentheses.
        assertEquals("Level : L3 (3-01)", text(tenant, R.id.floor_id));
        // a search with no match empties the list
        Directory.findChildrenByClass(dir.findViewById(R.id.toolbar), SearchView.class).iterator().next().setQuery("zzz", false);
        // Both the adapter and the laid-out rows must reach zero.
        waitUntil(() -> rv.getAdapter().getItemCount() == 0 && rv.getChildCount() == 0);
    }

    @Test
    public void categoryOpensItsOwnTenantsUnderLetters() {
        Directory dir = directory();
        RecyclerView rv = dir.findViewById(R.id.recyclerView);
        waitUntil(() -> rv.getChildCount() > 0);
        // Taps the centre of the first category row, using the row's own width for x.
        View first = rv.getChildAt(0);
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, first.getWidth() / 2f, y, 0));
        DetailTenantCategory cat = follow(dir, DetailTenantCategory.class);
        assertEquals("Food & Beverage", text(cat, R.id.jdl_dir));
        RecyclerView list = cat.findViewById(R.id.recyclerView2);
        waitUntil(() -> texts(list).contains("Kopi Senja"));
        // Only this category's two tenants appear, each under a letter header, in alphabetical
        // order.
        assertEquals(Arrays.asList("D", "Dapur Nusantara", "K", "Kopi Senja"), texts(list));

        tap(list, "Kopi Senja");
        DetailTenant tenant = follow(cat, DetailTenant.class);
        waitUntil(() -> "Kopi Senja".equals(text(tenant, R.id.nmtenant_id)));
    }

    @Test
    public void tenantPageShowsDetailsAndOpensDialerWhatsAppAndCatalogue() {
        DetailTenant tenant = searchAndOpen(directory(), "sepatu", "Sepatu Jaya");
        assertEquals("Level : L1 (1-12)", text(tenant, R.id.floor_id));
        assertEquals("021-5550201", text(tenant, R.id.phone_id));
        assertEquals("081200000201", text(tenant, R.id.waphone_id));
        assertEquals(View.VISIBLE, tenant.findViewById(R.id.catalog_id).getVisibility());
        // The description is loaded into a WebView with loadDataWithBaseURL, so the loaded data
        // holds its text.
        assertTrue(shadowOf((WebView) tenant.findViewById(R.id.descs_id)).getLastLoadDataWithBaseURL().data.contains("Sepatu dan tas."));

        tenant.findViewById(R.id.phone_id).performClick();
        Intent dial = started(tenant);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The landline opens the dialer with a tel: URI of the number as shown.
        assertEquals("tel:021-5550201", dial.getData().toString());
        tenant.findViewById(R.id.waphone_id).performClick();
        // The mobile number 081200000201 loses its leading 0 and gains 62, giving 6281200000201 in
        // the chat link.
        assertEquals("https://api.whatsapp.com/send?phone=6281200000201", started(tenant).getData().toString());
        tenant.findViewById(R.id.catalog_id).performClick();
        // The catalogue view opens the tenant's PDF address.
        assertEquals("http://mall.example/catalog/sepatu-jaya.pdf", started(tenant).getData().toString());
    }

    @Test
    public void menu09ListsOnlineTenantsUnderCategoriesAndSearches() {
        MainMenu menu = home();
        RecyclerView grid = menu.findViewById(R.id.recyclerViewButton);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Scrolls one position at a time, idling the main looper so the grid lays out, until the
        // online tenant tile is a laid-out row.
        for (int i = 0; rowShowing(grid, "Tenant Online") == null; i++) {
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        rowShowing(grid, "Tenant Online").findViewById(R.id.img_bn).performClick();
        OnlineTenantActivity online = follow(menu, OnlineTenantActivity.class);
        RecyclerView list = online.findViewById(R.id.recyclerView2);
        waitUntil(() -> texts(list).contains("Gadget Corner"));
        assertEquals(4, db.getTenant("", "", "").size());
        assertEquals(Arrays.asList("Dapur Nusantara", "Kopi Senja", "Sepatu Jaya", "Gadget Corner"), texts(list));
        // The adapter holds seven items, more than the four tenant names the list shows as text.
        assertEquals(7, list.getAdapter().getItemCount());

        waitUntil(() -> !Directory.findChildrenByClass(online.findViewById(R.id.toolbarpp), SearchView.class).isEmpty());
        Directory.findChildrenByClass(online.findViewById(R.id.toolbarpp), SearchView.class).iterator().next().setQuery("gadget", false);
        // The search must leave exactly one visible text.
        waitUntil(() -> texts(list).equals(Collections.singletonList("Gadget Corner")));
        tap(list, "Gadget Corner");
        DetailTenant tenant = follow(online, DetailTenant.class);
        waitUntil(() -> "Gadget Corner".equals(text(tenant, R.id.nmtenant_id)));
    }

    /**
     * Selecting the tab and idling the looper moves the pager. For a position already created,
     * instantiateItem returns the existing fragment, so its view is the one on screen.
     */
    private static <T extends Fragment> T page(Directory dir, int position, Class<T> type) {
        ViewPager pager = dir.findViewById(R.id.pager);
        ((TabLayout) dir.findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position));
    }

    @Test
    public void mallPagesListTenantsPromosEventsAndOpenTheWebPages() {
        Directory dir = directory();
        View tenants = page(dir, 0, TenantFragment.class).getView();
        waitUntil(() -> texts(tenants).contains("Kopi Senja"));
        assertTrue(texts(tenants).contains("Lantai L3 | F&B"));
        View promos = page(dir, 1, PromoFragment.class).getView();
        waitUntil(() -> texts(promos).contains("Diskon 30% semua sepatu"));
        // The promo page lists promos; a tenant name must not appear on it.
        assertFalse(texts(promos).contains("Kopi Senja"));
        View events = page(dir, 2, PromoBanner.class).getView();
        waitUntil(() -> texts(events).contains("Pameran otomotif di atrium"));

        String[] urls = {"http://mall.example/whats-on", "http://mall.example/whats-new",
                "https://m.21cineplex.com/gui.schedule.php?cinema_id=JKTSECI&find_by=2",
                "https://m.21cineplex.com/gui.schedule.php?cinema_id=JKTPRSC&find_by=2"};
        // Pages 3 to 6 each hold a WebView whose last loaded URL must match the array entry at the
        // same index.
        for (int i = 0; i < urls.length; i++) {
            ViewGroup web = (ViewGroup) page(dir, 3 + i, Fragment.class).getView();
            assertEquals(urls[i], shadowOf(Directory.findChildrenByClass(web, WebView.class).iterator().next()).getLastLoadedUrl());
        }
    }

    @Test
    public void phoneListFormatsNumbersAndSendsMobilesToWhatsApp() throws Exception {
        // Three numbers separated by " & " and " / " replace the tenant's phone field.
        backend.update("UPDATE mall_tenant SET phone = ? WHERE keyid = '102'", "55501020 & 0812 0000 0102 / 021-5550103");
        try {
            DetailTenant tenant = searchAndOpen(directory(), "dapur", "Dapur Nusantara");
            // With no separate mobile number, the field shows " - ", and a click starts nothing.
            assertEquals(" - ", text(tenant, R.id.waphone_id));
            tenant.findViewById(R.id.waphone_id).performClick();
            assertNull(started(tenant));

            tenant.findViewById(R.id.phone_id).performClick();
            Dialog list = ShadowDialog.getLatestDialog();
            // Each number is formatted for the list. 55501020 gains the 021 prefix, giving
            // 02155501020. "0812 0000 0102" loses its spaces and its leading 0 becomes 62, giving
            // 6281200000102. 021-5550103 keeps its hyphen. Cancel is listed too.
            assertTrue(texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("02155501020", "6281200000102", "021-5550103", "Cancel")));
            // Choosing the mobile number closes the list and opens the chat link.
            tap(list, "6281200000102");
            assertFalse(list.isShowing());
            assertEquals("https://api.whatsapp.com/send?phone=6281200000102", started(tenant).getData().toString());

            tenant.findViewById(R.id.phone_id).performClick();
            // Choosing a landline opens the dialer with that number.
            tap(ShadowDialog.getLatestDialog(), "02155501020");
            Intent dial = started(tenant);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:02155501020", dial.getData().toString());
        } finally {
            // Restores the original two-number field.
            backend.update("UPDATE mall_tenant SET phone = ? WHERE keyid = '102'", "021-5550102 / 021-5550103");
        }
    }

    @Test
    public void onlineTenantsShowTheCacheFirstThenTheRefresh() throws Exception {
        SessionManager sesi = loggedIn();
        OnlineTenantActivity first = Robolectric.buildActivity(OnlineTenantActivity.class).setup().get();
        // On the first open there is no cached list, so a progress dialog shows until the load
        // ends.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
        waitUntil(() -> texts(first.findViewById(R.id.recyclerView2)).contains("Gadget Corner"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        backend.update("UPDATE mall_tenant SET name = ? WHERE keyid = '301'", "Gadget Corner Baru");
        try {
            ShadowDialog.reset();
            OnlineTenantActivity again = Robolectric.buildActivity(OnlineTenantActivity.class).setup().get();
            // On the second open the cached JSON fills the list at once, so no progress dialog is
            // shown.
            assertNull(ShadowDialog.getLatestDialog());
            RecyclerView list = again.findViewById(R.id.recyclerView2);
            // the list may show the new name while the refresh is still storing it
            waitUntil(() -> sesi.getJsonDirectory().contains("Gadget Corner Baru") && texts(list).contains("Gadget Corner Baru"));
            // The refresh also updates the local tenant table.
            assertEquals("Gadget Corner Baru", db.getTenant("", "301", "").get(0).getNama());
        } finally {
            backend.update("UPDATE mall_tenant SET name = ? WHERE keyid = '301'", "Gadget Corner");
        }
    }

    @Test
    public void emptyAndFailedAnswers() throws Exception {
        // An empty directory keeps the stored tenants.
        directory();
        // The tenants are copied aside before the table is emptied, so finally can restore them.
        backend.update("CREATE TABLE mall_tenant_keep AS SELECT * FROM mall_tenant");
        backend.update("DELETE FROM mall_tenant");
        try {
            OnlineTenantActivity online = Robolectric.buildActivity(OnlineTenantActivity.class).setup().get();
            // The stored JSON holds the empty answer, yet the local table keeps its four tenants.
            waitUntil(() -> new SessionManager(online).getJsonDirectory().contains("[]"));
            assertEquals(4, db.getTenant("", "", "").size());
        } finally {
            backend.update("INSERT INTO mall_tenant SELECT * FROM mall_tenant_keep");
            backend.update("DROP TABLE mall_tenant_keep");
        }

        // A category call that fails ends in the error message.
        String url = Directory.url_categ;
        // The port is one nothing listens on, so the category call fails. The toast must name
        // ConnectException.
        Directory.url_categ = "http://mall.example:1/api/v5/category.php";
        try {
            ShadowToast.reset();
            Robolectric.buildActivity(Directory.class).setup();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        } finally {
            Directory.url_categ = url;
        }

        // The promo search keyword filters only the page whose load ends first: the tenant page
        // finds no match (an empty list and no message), the promo page after it loads unfiltered.
        // The pages' loads run one at a time, in the order they start, after the earlier screens'
        // loads (which also clear the keyword) have ended.
        finishBackgroundTasks();
        // A second promo, for a tenant that does not match the keyword, shows the promo page was
        // loaded unfiltered.
        backend.update("INSERT INTO tenant_promo (registerref, modul, trade, floor, productitem, descpromo, category)"
                + " VALUES ('R004', 'infopromo', 'Kopi Senja', 'L3', 'Kopi', 'Beli 2 gratis 1', 'F&B')");
        // The paused executor holds each AsyncTask until runNext runs it. Idling the main looper
        // after each run delivers its result before the next task starts.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        SessionManager sesi = loggedIn();
        sesi.setPromoSearch("sepatu");
        ShadowToast.reset();
        Directory dir = Robolectric.buildActivity(Directory.class).setup().get();
        RecyclerView tenants = page(dir, 0, TenantFragment.class).getView().findViewById(R.id.recycler);
        View promos = page(dir, 1, PromoFragment.class).getView();
        while (tasks.runNext()) shadowOf(Looper.getMainLooper()).idle();
        // The tenant page, filtered by the keyword, ends with an empty adapter and no toast.
        assertEquals(0, tenants.getAdapter().getItemCount());
        waitUntil(() -> texts(promos).containsAll(Arrays.asList("Sepatu Jaya", "Kopi Senja")));
        assertNull(ShadowToast.getTextOfLatestToast());
        // After the loads, the keyword has been cleared.
        assertEquals("", sesi.getPromoSearch());
    }

    @Test
    public void mallPagesLeftWhileTheirLoadFailsEndQuietly() throws Exception {
        loggedIn();
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        org.robolectric.android.controller.ActivityController<Directory> dir = Robolectric.buildActivity(Directory.class).setup();
        // Building page 0 queues its load behind the paused executor.
        assertNotNull(page(dir.get(), 0, TenantFragment.class));
        // the screen is turned or closed while the pages' loads wait for a server that is gone
        backend.stop();
        try {
            // The activity is taken down before any held load runs, so each load ends after its
            // screen is gone.
            dir.pause().stop().destroy();
            while (tasks.runNext()) shadowOf(Looper.getMainLooper()).idle();
        } finally {
            startBackend();
        }
    }
}
