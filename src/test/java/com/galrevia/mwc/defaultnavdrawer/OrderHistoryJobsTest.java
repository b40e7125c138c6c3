package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.InitPaymentRequest;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory.OrderHistoryActivity;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails.OrderHistoryDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryJobsTest {
    /**
     * Held untyped and driven by method name through AppHost.call.
     */
    private Object server;

    @Before
    public void setUp() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
        CartHost.emptyCart();
        CartHost.login(server, "0912345678");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.call(server, "stop");
    }

    private static OrderHistoryActivity history() throws InterruptedException {
        OrderHistoryActivity activity = Robolectric.buildActivity(OrderHistoryActivity.class).setup().get();
        // The list is read only once the progress bar is hidden, that is, once loading is over.
        AppHost.waitFor(() -> !activity.findViewById(R.id.progress_bar).isShown());
        return activity;
    }

    @Test
    public void historyListsTheOrdersAndOpensOne() throws Exception {
        // The first order is paid through its page's /pay and the second is left unpaid, giving
        // one purchased and one pending order.
        CartHost.add("1012", "2899", false, true);
        int first = CartHost.order();
        String page = ApiClient.getCartService(RuntimeEnvironment.getApplication())
                .initOrderPayment(new InitPaymentRequest(first)).execute().body().getData().getUrl();
        CartHost.get(page + "/pay");
        CartHost.add("1011", "3350", false, true);
        CartHost.order();

        OrderHistoryActivity activity = history();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Newest first: row 0 is the unpaid second order, whose 6,249 is 2,899 + 3,350 because
        // both items were in the cart when it was ordered.
        assertEquals(2, list.getChildCount());
        assertEquals(activity.getString(R.string.status_pending), CartHost.text(list.getChildAt(0), R.id.status));
        assertEquals("6,249 جنيه", CartHost.text(list.getChildAt(0), R.id.total_price));
        assertEquals(activity.getString(R.string.status_purchased), CartHost.text(list.getChildAt(1), R.id.status));
        assertEquals("2,899 جنيه", CartHost.text(list.getChildAt(1), R.id.total_price));
        // The date uses Arabic-Indic digits, and four in a row match at least the year.
        assertTrue(CartHost.text(list.getChildAt(1), R.id.purchase_date).matches(".*[٠-٩]{4}.*"));

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The row click hands the order to the details screen in the intent, so that screen shows
        // the same date, status and total.
        OrderHistoryDetailsActivity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, next).setup().get();
        assertEquals(CartHost.text(list.getChildAt(1), R.id.purchase_date), CartHost.text(details, R.id.order_creation_date));
        assertEquals(activity.getString(R.string.status_purchased), CartHost.text(details, R.id.status));
        assertEquals("2,899 جنيه", CartHost.text(details, R.id.total_price));
        assertEquals("مكنسة سامسونج ٢٠٠٠ وات - 1 وحدة", CartHost.text(details, R.id.item_name));
    }

    @Test
    public void noOrdersShowsTheEmptyText() throws Exception {
        // With no orders, the empty text shows instead of the list.
        assertTrue(history().findViewById(R.id.no_history).isShown());
    }

    @Test
    public void eachOrderStatusHasItsText() {
        int[] texts = {R.string.status_pending, R.string.status_purchased, R.string.status_payment_failed,
                R.string.status_delivered, R.string.status_canceled};
        // Status codes 1 to 5 map to the texts in array order, so code n reads texts[n - 1].
        for (int status = 1; status <= 5; status++) {
            OrderDetailsResponse order = new OrderDetailsResponse();
            order.setOrderStatus(status);
            order.setOrderCreationDate("2024-05-20 10:00:00");
            // An order with no items and a date in yyyy-MM-dd HH:mm:ss is enough for the screen to
            // set up.
            order.setOrderItems(new ArrayList<>());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryDetailsActivity.class)
                    .putExtra("selected_order_key", order);
            OrderHistoryDetailsActivity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, intent).setup().get();
            assertEquals(details.getString(texts[status - 1]), CartHost.text(details, R.id.status));
        }
    }
}
