package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.AppHost;
import com.galrevia.mwc.defaultnavdrawer.CartHost;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout.CheckoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * CartManager is shared through getOrCreateInstance, so setUp empties the cart before each test to
 * keep items from leaking between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    private Object server;

    @Before
    public void setUp() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
        CartHost.emptyCart();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.call(server, "stop");
    }

    /**
     * Child 0 of the number picker lowers the quantity and child 2 raises it, as the totals in the
     * first test show.
     */
    private static View button(RecyclerView list, int row, int index) {
        return ((ViewGroup) list.getChildAt(row).findViewById(R.id.number_picker)).getChildAt(index);
    }

    /**
     * Reads LiveData's private mObservers by reflection. getDeclaredField throws if androidx
     * renames that field.
     */
    private static int cartObservers() throws Exception {
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        return ((SafeIterableMap<?, ?>) observers.get(CartManager.getOrCreateInstance().getCartItems())).size();
    }

    @Test
    public void cartScreenChangesQuantitiesRemovesAndProceeds() throws Exception {
        // The total starts at 18,500 + 12,999 = 31,499.
        CartHost.add("1001", "18500", true, true);
        CartHost.add("1002", "12999", false, true);
        // The pool's thread count is taken before the screen opens and compared after the cart
        // changes.
        long threads = AppHost.poolThreads();
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The rows are laid out only after the main looper idles.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getChildCount());
        assertEquals("صنف 1001", CartHost.text(list.getChildAt(0), R.id.item_name));
        assertEquals("18,500 جنيه", CartHost.text(list.getChildAt(0), R.id.item_price));
        assertEquals("31,499 جنيه", CartHost.text(activity, R.id.total_price));
        assertTrue(activity.tooltipPopup.O());
        ImageView image = list.getChildAt(0).findViewById(R.id.item_image);
        AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable); // the stand-in's thumbnail, not the placeholder shape
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tooltip).getVisibility());
        // At a quantity of 1, the lower button is disabled.
        assertFalse(button(list, 0, 0).isEnabled());

        button(list, 0, 2).performClick();
        // Raising row 0 to 2 adds 18,500: 31,499 + 18,500 = 49,999. The update is asynchronous, so
        // the test waits for it.
        AppHost.waitFor(() -> "49,999 جنيه".equals(CartHost.text(activity, R.id.total_price)));
        assertTrue(button(list, 0, 0).isEnabled());
        button(list, 0, 0).performClick();
        // Lowering back to 1 restores 31,499 and disables the button again.
        AppHost.waitFor(() -> "31,499 جنيه".equals(CartHost.text(activity, R.id.total_price)));
        assertFalse(button(list, 0, 0).isEnabled());

        list.getChildAt(1).findViewById(R.id.remove).performClick();
        // Removing row 1 takes away 12,999, which leaves one row and 18,500.
        AppHost.waitFor(() -> list.getChildCount() == 1 && "18,500 جنيه".equals(CartHost.text(activity, R.id.total_price)));
        assertTrue(AppHost.poolThreads() <= threads); // the cart's changes left no threads behind
        assertEquals(1, cartObservers()); // the adapter's, however often its rows were bound

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the button ignores a click within a second of the last
        activity.findViewById(R.id.proceed_button).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyCartShowsItsTextAndTheTooltipShowsItselfOnce() throws Exception {
        // An empty cart shows its text and hides both the proceed button and the total.
        CartActivity empty = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertTrue(empty.findViewById(R.id.empty_cart).isShown());
        assertFalse(empty.findViewById(R.id.proceed_button).isShown());
        assertFalse(empty.findViewById(R.id.total_price).isShown());

        CartHost.add("1009", "16400", true, true);
        CartActivity first = Robolectric.buildActivity(CartActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(first.findViewById(R.id.empty_cart).isShown());
        assertTrue(first.tooltipPopup.O());
        // The popup appears by itself only on the first opening with items. On later openings it
        // is null until the tooltip is clicked.
        CartActivity second = Robolectric.buildActivity(CartActivity.class).setup().get();
        assertTrue(second.findViewById(R.id.tooltip).isShown());
        assertNull(second.tooltipPopup);
        second.findViewById(R.id.tooltip).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.tooltipPopup.O());
    }
}
