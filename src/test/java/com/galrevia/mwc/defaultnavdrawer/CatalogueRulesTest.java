package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.galrevia.mwc.defaultnavdrawer.CatalogueJobsTest.cards;
import static com.galrevia.mwc.defaultnavdrawer.CatalogueJobsTest.grid;
import static com.galrevia.mwc.defaultnavdrawer.CatalogueJobsTest.start;

import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.galrevia.mwc.defaultnavdrawer.Activities.GridActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Shares startApp with CatalogueJobsTest, so ItemCache starts at type 1 and SearchFilter at its
 * defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {
    private Object server;

    @Before
    public void setUp() throws Exception {
        server = CatalogueJobsTest.startApp();
    }

    @After
    public void stopServer() throws Exception {
        // System properties outlive the test. Clearing them keeps later tests from sending these
        // credentials.
        System.clearProperty("shop.api.user");
        System.clearProperty("shop.api.password");
        AppHost.call(server, "stop");
    }

    @Test
    public void queryPathCarriesTheFiltersAndBothPriceBounds() {
        // With nothing set, each filter segment is the literal "null", and the type segment holds
        // 1, the type startApp chose.
        assertEquals("Item/searchFilterSort/null/null/null/null/1/null/null/null/1/10", SearchFilter.buildQueryPath());
        // The space is sent form-encoded, as "+".
        SearchFilter.keyword = "beko 18";
        SearchFilter.brandIds.add("11");
        SearchFilter.brandIds.add("12");
        SearchFilter.sortOrder = "2";
        SearchFilter.maxPrice = "15000"; // only a maximum: from 0
        assertEquals("Item/searchFilterSort/beko+18/0/15000/11,12/1/null/null/2/1/10", SearchFilter.buildQueryPath());
        SearchFilter.maxPrice = ""; // only a minimum (an emptied box): up to the top
        SearchFilter.minPrice = "5000";
        assertEquals("Item/searchFilterSort/beko+18/5000/1000000/11,12/1/null/null/2/1/10", SearchFilter.buildQueryPath());
        SearchFilter.maxPrice = "9000";
        // The fifth segment carries the selected type. Under type 4 it becomes "null", while the
        // trailing 1/10 never changes.
        ItemCache.setSelectedType(4); // all types: no type filter
        assertEquals("Item/searchFilterSort/beko+18/5000/9000/11,12/null/null/null/2/1/10", SearchFilter.buildQueryPath());
    }

    @Test
    public void cardsShowPriceCounterAndCartButtonsByTheItem() throws Exception {
        GridActivity g = start(GridActivity.class, grid("13"));
        GridLayout cards = cards(g, 2);
        View screen = cards.findViewWithTag("1004"), soldOut = cards.findViewWithTag("1005");
        // Grid prices use digit grouping and keep a fraction, with no space before the currency.
        assertEquals("21,999.5جنيه", text(screen, R.id.item_price));
        // A stock of 4 shows as a remaining count. The sold-out card hides both cart buttons.
        assertEquals("4 متبقي", text(screen, R.id.product_counter));
        assertTrue(screen.findViewById(R.id.add).isShown());
        assertEquals("نفذ المخزون", text(soldOut, R.id.product_counter));
        assertTrue(!soldOut.findViewById(R.id.add).isShown() && !soldOut.findViewById(R.id.remove).isShown());

        // These cards are built straight from items, without the server, to reach each price rule.
        View noPrice = card(g, new Item("9001", "a", "b", "0", "null", "null", "d", 5, false, true, false));
        View hidden = card(g, new Item("9002", "a", "b", "100", "null", "null", "d", 5, false, true, true));
        View many = card(g, new Item("9003", "a", "b", "1000", "null", "1550", "d", 25, true, true, false));
        // A zero price and an item whose last flag is set both show the price-updating text. Their
        // add button is INVISIBLE, keeping its space, rather than GONE.
        for (View v : new View[]{noPrice, hidden}) {
            assertEquals(g.getString(R.string.price_updating), text(v, R.id.item_price));
            assertEquals(View.INVISIBLE, v.findViewById(R.id.add).getVisibility());
        }
        screen.findViewById(R.id.add).performClick(); // the cart's change leaves them hidden
        AppHost.waitFor(() -> screen.findViewById(R.id.remove).isShown());
        for (View v : new View[]{noPrice, hidden})
            assertEquals(View.INVISIBLE, v.findViewById(R.id.add).getVisibility());
        assertEquals("1,000جنيه", text(many, R.id.item_price));
        assertEquals("1,550 شهريا", text(many, R.id.installments));
        // With 25 in stock no counter shows, unlike the 4 on the first card.
        assertEquals(View.INVISIBLE, many.findViewById(R.id.product_counter).getVisibility());
    }

    @Test
    public void catalogueRequestsCarryTheConfiguredCredentials() throws Exception {
        // The server records each Basic login as user:password.
        System.setProperty("shop.api.user", "shop");
        System.setProperty("shop.api.password", "s3cret");
        cards(start(GridActivity.class, grid("13")), 2);
        assertTrue(((List<?>) AppHost.call(server, "basicLogins")).contains("shop:s3cret"));
    }

    private static View card(GridActivity g, Item item) {
        return ViewBuilders.createGridItemCard(g, g.findViewById(R.id.gridLayout), item, g);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
