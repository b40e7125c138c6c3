package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrevia.mwc.defaultnavdrawer.Activities.*;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.room.ItemDatabase;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart.CartActivity;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory.OrderHistoryActivity;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test gets a fresh server from startApp and stops it afterwards, so server state does not
 * carry over from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    static final String TYPE = "loadingType"; // R.string.GridActivityLoadingType
    private Object server;

    @Before
    public void setUp() throws Exception {
        server = startApp();
    }

    @After
    public void stopServer() throws Exception {
        AppHost.call(server, "stop");
    }

    /** Starts the stand-in and resets what the app keeps in statics between tests; type 1 chosen. */
    static Object startApp() throws Exception {
        AppHost.init();
        Object server = AppHost.startServer();
        // Room refuses database work on the main thread by default, and tests run on that thread,
        // so the cart is wiped on a thread of its own. join makes the wipe finish before any
        // screen reads the cart.
        Thread emptyCart = new Thread(() -> ItemDatabase.getInstance(RuntimeEnvironment.getApplication()).itemDao().deleteAll());
        emptyCart.start();
        emptyCart.join();
        ItemCache.setSelectedType(1); // as the landing screen's "new" button
        // These are statics that outlive a test. Without resetting them, a keyword, sort order,
        // brand list, page number or loading flag set by one test would reach the next.
        SearchFilter.resetFilters();
        GridActivity.currentPage = 0;
        GridActivity.isLoading = false;
        return server;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent grid(String loadingType) {
        return new Intent(RuntimeEnvironment.getApplication(), GridActivity.class).putExtra(TYPE, loadingType);
    }

    static Intent next(Class<?> expected) {
        // Takes the intent off the queue of started activities, so successive calls check launches
        // in the order they happened. If nothing was started, the intent is null and the next line
        // throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only an exact count ends the wait, so a load that adds more cards than expected never
     * matches.
     */
    static GridLayout cards(GridActivity g, int count) throws InterruptedException {
        GridLayout cards = g.findViewById(R.id.gridLayout);
        AppHost.waitFor(() -> cards.getChildCount() == count);
        return cards;
    }

    static void assertAllNamed(GridLayout cards, String word) {
        for (int i = 0; i < cards.getChildCount(); i++)
            assertTrue(((TextView) cards.getChildAt(i).findViewById(R.id.item_name)).getText().toString().contains(word));
    }

    static DialogFragment dialog(AppCompatActivity a) {
        // Fragment transactions are committed asynchronously. Idling the main looper lets a
        // pending show or dismiss land before the lookup. A null result means no dialog with that
        // tag is showing.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("action_bar_frag");
    }

    static void press(DialogFragment dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT also matches views whose text only contains the given text,
        // ignoring case. The exact equality check below picks out the button itself.
        dialog.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found)
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        // Reached only when no Button carries exactly this label.
        fail("no button " + text);
    }

    @Test
    public void landingScreen() throws Exception {
        LandingActivity a = start(LandingActivity.class, null);
        // Each pair is the tapped view and the type it must store in ItemCache.
        int[][] conditions = {{R.id.category_used, 2}, {R.id.category_stockBTextView, 3}, {R.id.category_new, 1}};
        for (int[] c : conditions) {
            a.findViewById(c[0]).performClick();
            next(StartActivity.class);
            assertEquals(c[1], ItemCache.getSelectedType());
        }
        ((SearchView) a.findViewById(R.id.search_view)).setQuery("ثلاجة", true);
        // A search starts the grid in search mode ("sfs") and keeps the query as SearchFilter's
        // keyword.
        assertEquals("sfs", next(GridActivity.class).getStringExtra(TYPE));
        assertEquals("ثلاجة", SearchFilter.keyword);

        CartManager.getOrCreateInstance().addItem(new com.galrevia.mwc.defaultnavdrawer.model.Item(
                "1001", "ثلاجة", "", "18500", "null", "null", "d", 7, false, true, false));
        AppHost.waitFor(() -> text(a, R.id.items_in_cart).equals("1"));
        a.findViewById(R.id.cart_image).performClick();
        next(CartActivity.class);

        Menu drawer = ((NavigationView) a.findViewById(R.id.nav_view_start)).getMenu();
        Object[][] items = {{R.id.landing_update_profile, UpdateUserProfile.class}, // the other entries: ContactScreensTest
                {R.id.landing_filter, FilterActivity.class}, {R.id.landing_order_history, OrderHistoryActivity.class}};
        for (Object[] item : items) {
            drawer.performIdentifierAction((int) item[0], 0);
            next((Class<?>) item[1]);
        }

        drawer.performIdentifierAction(R.id.landing_sort, 0);
        DialogFragment sort = dialog(a);
        // Picking a radio button sets the sort order at once, before the dialog's own button is
        // pressed.
        sort.getView().findViewById(R.id.radioButton2).performClick();
        assertEquals("2", SearchFilter.sortOrder);
        // Confirming opens the grid in search mode and closes the dialog. Cancelling below closes
        // it too.
        press(sort, "ترتيب");
        assertEquals("sfs", next(GridActivity.class).getStringExtra(TYPE));
        assertNull(dialog(a));
        drawer.performIdentifierAction(R.id.landing_sort, 0);
        press(dialog(a), "إلغاء");
        assertNull(dialog(a));

        // The first back press asks before leaving, and the "لا" answer leaves the screen in
        // place. The second back press asks again.
        a.onBackPressed();
        press(dialog(a), "لا");
        assertNull(dialog(a));
        a.onBackPressed();
        // The "نعم" answer ends in System.exit(0). This manager turns that call into an exception
        // so the test JVM keeps running.
        SecurityManager none = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission keeps the rest of the test from being refused, including
            // restoring the previous manager in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(dialog(a), "نعم");
            fail("yes did not leave");
        } catch (RuntimeException e) {
            // The SecurityException can arrive wrapped by the click path, so the status is read
            // from the innermost cause.
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            assertEquals("exit 0", cause.getMessage());
        } finally {
            // Restored even when the test fails. A leftover manager would keep throwing on exit
            // for every later test in the JVM.
            System.setSecurityManager(none);
        }

        a.findViewById(R.id.hotline).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1902", dial.getDataString());
    }

    @Test
    public void drawerOfTheCatalogueScreens() throws Exception {
        StartActivity s = start(StartActivity.class, null);
        Menu drawer = ((NavigationView) s.findViewById(R.id.nav_view)).getMenu();
        Menu categories = drawer.findItem(R.id.categories).getSubMenu();
        // The categories submenu is filled from the server, so its three entries are awaited.
        AppHost.waitFor(() -> categories.size() == 3);
        assertEquals("غسالات", categories.getItem(1).getTitle().toString());
        // Category entries use the category id as their menu id. The grid then receives that id as
        // its loading type.
        drawer.performIdentifierAction(12, 0);
        assertEquals("12", next(GridActivity.class).getStringExtra(TYPE));
        drawer.performIdentifierAction(R.id.nav_allproducts, 0);
        assertEquals("allCategories", next(GridActivity.class).getStringExtra(TYPE));
        drawer.performIdentifierAction(R.id.latest_products, 0);
        assertEquals("latestItems", next(GridActivity.class).getStringExtra(TYPE));
        Object[][] items = {{R.id.nav_landing, StartActivity.class}, {R.id.filter, FilterActivity.class},
                {R.id.order_history, OrderHistoryActivity.class}, {R.id.update_profile, UpdateUserProfile.class},
                {R.id.nav_map, StoresMapsActivity.class}, {R.id.nav_code, PromotionCodeActivity.class},
                {R.id.nav_feedback, FeedBackActivity.class}, {R.id.nav_info, InfoActivity.class}, {R.id.use_terms, UseTermsActivity.class}};
        for (Object[] item : items) {
            drawer.performIdentifierAction((int) item[0], 0);
            next((Class<?>) item[1]);
        }

        Toolbar toolbar = s.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.searchBox).getActionView()).setQuery("غسالة", true);
        assertEquals("sfs", next(GridActivity.class).getStringExtra(TYPE));
        assertEquals("غسالة", SearchFilter.keyword);

        drawer.performIdentifierAction(R.id.sort, 0);
        DialogFragment sort = dialog(s);
        sort.getView().findViewById(R.id.radioButton4).performClick();
        assertEquals("4", SearchFilter.sortOrder);
        press(sort, "ترتيب");
        assertEquals("sfs", next(GridActivity.class).getStringExtra(TYPE));

        // Home opens the landing screen and finishes this one.
        drawer.performIdentifierAction(R.id.nav_home, 0);
        next(LandingActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void startScreenShowsTheChosenTypesSections() throws Exception {
        AppHost.call(server, "clearStock", 1001); // answered as null: the item still shows
        StartActivity s = start(StartActivity.class, null);
        LinearLayout sections = s.findViewById(R.id.verticalMainLinearLayout);
        AppHost.waitFor(() -> sections.getChildCount() == 8); // latest items, then 3 categories: title and cards
        LinearLayout banners = s.findViewById(R.id.banners);
        AppHost.waitFor(() -> banners.getChildCount() == 2);
        assertEquals("جديد", text(s, R.id.conditionTag));
        assertEquals("0", text(s, R.id.items_in_cart));
        assertEquals(6, ((ViewGroup) ((ViewGroup) sections.getChildAt(1)).getChildAt(0)).getChildCount()); // 5 + show all
        assertEquals("ثلاجات", ((TextView) sections.getChildAt(2)).getText().toString());
        ViewGroup fridges = (ViewGroup) ((ViewGroup) sections.getChildAt(3)).getChildAt(0);
        // The last card in a category row is its show-all card, and it opens the grid with the
        // category id.
        fridges.getChildAt(fridges.getChildCount() - 1).performClick();
        assertEquals("11", next(GridActivity.class).getStringExtra(TYPE));

        // Keeping the old view lets the wait below tell a rebuilt screen apart from the same count
        // left in place.
        View before = sections.getChildAt(1);
        s.onRefresh(); // pull to refresh
        AppHost.waitFor(() -> sections.getChildCount() == 8 && sections.getChildAt(1) != before);
        assertEquals(View.GONE, s.findViewById(R.id.no_products_textView).getVisibility());
        // With that one page failing, both its title and its cards are missing, so 8 children
        // become 6.
        AppHost.call(server, "setFailing", "getLatestItem/0/10/1/13"); // one section's page fails: the rest still shows
        s.onRefresh();
        AppHost.waitFor(() -> sections.getChildCount() == 6);
        Object queue = RequestQueueManager.getInstance(s).getRequestQueue(); // each load's listener left it when done
        // The queue's private mFinishedListeners list is read by reflection. Renaming that field
        // in the queue class breaks this check. A listener left behind by each load would pile up
        // across refreshes.
        Field listeners = queue.getClass().getDeclaredField("mFinishedListeners");
        listeners.setAccessible(true);
        assertTrue(((List<?>) listeners.get(queue)).isEmpty());

        ItemCache.setSelectedType(4); // all types, as the landing screen leaves it: ItemCache keeps no categories for it
        StartActivity all = start(StartActivity.class, null);
        AppHost.waitFor(() -> all.findViewById(R.id.no_products_textView).isShown());
    }

    @Test
    public void gridLoadsItsTypePagesRefreshesAndShowsNoProducts() throws Exception {
        ItemCache.setSelectedType(4);
        GridActivity all = start(GridActivity.class, grid("allCategories"));
        GridLayout cards = cards(all, 10);
        // Scrolling to the bottom asks for the next page. Pages hold 10 cards, so two pages make
        // 20.
        all.findViewById(R.id.gridScrollView).scrollTo(0, cards.getHeight()); // to the bottom: the next page
        cards(all, 20);
        // A refresh starts again from the first page, giving 10 cards rather than 30.
        all.onRefresh();
        cards(all, 10);

        ItemCache.setSelectedType(1);
        AppHost.call(server, "clearStock", 1001); // answered as null: the card still shows
        GridActivity fridges = start(GridActivity.class, grid("11"));
        // Each card carries its item id as its tag.
        assertEquals("1001", cards(fridges, 2).getChildAt(0).getTag());
        ItemCache.setSelectedType(2);
        GridActivity latest = start(GridActivity.class, grid("latestItems"));
        assertEquals("1006", cards(latest, 3).getChildAt(0).getTag());

        // Searches made before this point are counted, so only this part's requests are compared
        // below.
        int searched = ((List<?>) AppHost.call(server, "searches")).size();
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        ((SearchView) landing.get().findViewById(R.id.search_view)).setQuery("مكواة", true);
        GridActivity irons = start(GridActivity.class, next(GridActivity.class));
        landing.pause().stop(); // covered by the grid: the landing's search box is emptied
        GridLayout found = cards(irons, 10);
        irons.findViewById(R.id.gridScrollView).scrollTo(0, found.getHeight());
        // 11 cards: the second page of this search adds only one.
        assertAllNamed(cards(irons, 11), "مكواة");
        irons.onRefresh();
        assertAllNamed(cards(irons, 10), "مكواة");
        List<?> searches = (List<?>) AppHost.call(server, "searches"); // the first page, the second, the refresh
        // The keyword survives the emptying of the landing's box, so the refresh still searches
        // with it.
        assertEquals(Arrays.asList("مكواة", "مكواة", "مكواة"), searches.subList(searched, searches.size()));

        SearchFilter.keyword = "مروحة";
        // No item matches this keyword, so the grid shows its no-products text.
        GridActivity none = start(GridActivity.class, grid("sfs"));
        AppHost.waitFor(() -> none.findViewById(R.id.no_products_textView).isShown());
    }

    @Test
    public void filterByBrandsAndPriceShowsTheResults() throws Exception {
        // The filter's rows come from the categories ItemCache holds, so these are loaded through
        // the start screen first.
        start(StartActivity.class, null); // loads the categories of type 1
        AppHost.waitFor(() -> ItemCache.getItemsByType().size() == 3);
        FilterActivity f = start(FilterActivity.class, null);
        RecyclerView rows = f.findViewById(R.id.categories_list);
        // Row 2 is tapped twice and ends unchecked. Rows 0 and 1 give brand ids 11 and 12, in tap
        // order.
        for (int row : new int[]{0, 1, 2, 2}) {
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
            // Runs what each tap posted before the next view holder is looked up.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("11", "12"), SearchFilter.brandIds);
        assertTrue(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checked).isShown());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checked).getVisibility());
        ((EditText) f.findViewById(R.id.max_price)).setText("15000");
        f.findViewById(R.id.filter_button).performClick();

        GridActivity results = start(GridActivity.class, next(GridActivity.class));
        GridLayout cards = cards(results, 2);
        assertEquals("1002", cards.getChildAt(0).getTag());
        assertEquals("1003", cards.getChildAt(1).getTag());
    }

    @Test
    public void itemDetailsShowTheCardsItemItsImageAndAddToCart() throws Exception {
        GridActivity g = start(GridActivity.class, grid("11"));
        cards(g, 2).findViewWithTag("1001").performClick();
        ItemDetailsActivity d = start(ItemDetailsActivity.class, next(ItemDetailsActivity.class));
        assertEquals("ثلاجة بيكو ١٨ قدم", text(d, R.id.item_name));
        assertEquals("ثلاجة نوفروست بابين، فضي", text(d, R.id.item_description));
        // The details screen puts a space before the currency, while the grid card writes it
        // without one.
        assertEquals("18,500 جنيه", text(d, R.id.item_price));
        d.findViewById(R.id.add_to_cart).performClick();
        AppHost.waitFor(() -> text(d, R.id.items_in_cart).equals("1"));
        assertEquals("1001", CartManager.getOrCreateInstance().getItems().get(0).getId());

        ((ViewPager) d.findViewById(R.id.item_images)).getChildAt(0).performClick();
        Intent image = next(ImageFullscreenActivity.class);
        // The fullscreen screen is given the thumbnail URL for the same item id.
        assertTrue(image.getStringExtra("imageURL").endsWith("/Item/getItemThumbnailImage/1001"));
        ImageView full = start(ImageFullscreenActivity.class, image).findViewById(R.id.fullscreen_image);
        AppHost.waitFor(() -> full.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xffcccccc, ((BitmapDrawable) full.getDrawable()).getBitmap().getPixel(0, 0)); // the stand-in's grey thumbnail
    }

    @Test
    public void cardButtonsPutTheItemInTheCartAndTakeItOut() throws Exception {
        GridActivity g = start(GridActivity.class, grid("11"));
        View card = cards(g, 2).findViewWithTag("1001");
        View add = card.findViewById(R.id.add), remove = card.findViewById(R.id.remove);
        assertTrue(add.isShown() && !remove.isShown());
        // Counted before the taps so that any growth can be measured.
        long threads = AppHost.poolThreads();
        // Two rounds show the buttons and the badge switching back and forth more than once.
        for (int i = 0; i < 2; i++) {
            add.performClick();
            AppHost.waitFor(() -> remove.isShown() && !add.isShown() && text(g, R.id.items_in_cart).equals("1"));
            remove.performClick();
            AppHost.waitFor(() -> add.isShown() && !remove.isShown() && text(g, R.id.items_in_cart).equals("0"));
        }
        assertTrue(AppHost.poolThreads() <= threads + 1); // the taps share one thread
        assertTrue(CartManager.getOrCreateInstance().getItems().isEmpty());
    }
}
