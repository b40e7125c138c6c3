package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails.OrderHistoryDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.payment.PaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private Object server;
    private PaymentActivity activity;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
        CartHost.emptyCart();
        CartHost.login(server, "0912345678");
        CartHost.add("1001", "18500", true, true);
        // The order made from the cart goes in as "order_id", and the activity starts payment for
        // it on setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class).putExtra("order_id", CartHost.order());
        activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.webview);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.call(server, "stop");
    }

    /** The payment page from payment/init, once the web view has it. */
    private String page(String before) throws InterruptedException {
        // Payment start is asynchronous. Waiting for a URL other than before ignores the page
        // already loaded, and a null before accepts the first one.
        AppHost.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && !shadowOf(web).getLastLoadedUrl().equals(before));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** What the web view does on a link of the page: the stand-in redirects, the web view starts the next page. */
    private void follow(String url) throws Exception {
        String next = (String) CartHost.get(url);
        // Only a URL the client doesn't take over is reported as a started page.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next))
            shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
    }

    @Test
    public void paidOrderClearsTheCartAndOpensItsDetails() throws Exception {
        String page = page(null);
        assertTrue(page.startsWith(AppHost.call(server, "baseUrl") + "/store/api/payment/page/"));
        follow(page + "/pay");
        // The dialog and the emptied cart arrive separately, so both are waited for before the
        // button is used.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AppHost.waitFor(() -> Integer.valueOf(0).equals(CartManager.getOrCreateInstance().getTotalQuantity().getValue()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderHistoryDetailsActivity.class.getName(), next.getComponent().getClassName());

        OrderHistoryDetailsActivity details = Robolectric.buildActivity(OrderHistoryDetailsActivity.class, next).setup().get();
        assertEquals(details.getString(R.string.status_purchased), CartHost.text(details, R.id.status));
        // The total is grouped by thousands and has the currency word after it.
        assertEquals("18,500 جنيه", CartHost.text(details, R.id.total_price));
        assertEquals("ثلاجة بيكو ١٨ قدم - 1 وحدة", CartHost.text(details, R.id.item_name));
    }

    @Test
    public void cancelOffersContinueAndUnpaidReturnRetries() throws Exception {
        String page = page(null);
        follow(page + "/cancel");
        // Cancelling hides the web view and shows the canceled message along with a finish button.
        assertFalse(web.isShown());
        assertTrue(activity.findViewById(R.id.userCanceledPayment).isShown());
        assertTrue(activity.findViewById(R.id.finishButton).isShown());
        activity.findViewById(R.id.continuePayButton).performClick();
        assertFalse(activity.findViewById(R.id.continuePayButton).isShown());
        // Continue loads a fresh page, and waiting for a URL unlike the canceled page skips the
        // old one.
        String again = page(page);

        // Reaching the return URL unpaid makes the activity start payment again and say so in a
        // toast.
        shadowOf(web).getWebViewClient().onPageStarted(web, AppHost.call(server, "baseUrl") + "/store/api/payment/return", null);
        String retried = page(again); // a new payment/init: a new page of the stand-in's for the order, payable
        assertTrue(retried.startsWith(AppHost.call(server, "baseUrl") + "/store/api/payment/page/"));
        // Paying the retried page redirects to the return URL, so the new page can be paid.
        assertEquals(AppHost.call(server, "baseUrl") + "/store/api/payment/return", CartHost.get(retried + "/pay"));
        assertEquals(activity.getString(R.string.retry_payment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrderCheckAfterPayingSaysSo() throws Exception {
        // With the /orders/ calls failing, the payment goes through but the order check after it
        // shows the problem toast.
        AppHost.call(server, "setFailing", "/orders/");
        follow(page(null) + "/pay");
        AppHost.waitFor(() -> activity.getString(R.string.problem).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedPaymentStartSaysSo() throws Exception {
        // Once the order is paid, a second activity on the same intent can't start payment and
        // shows the problem toast.
        CartHost.get(page(null) + "/pay"); // paid: the stand-in refuses a new payment/init for the order
        Robolectric.buildActivity(PaymentActivity.class, activity.getIntent()).setup();
        AppHost.waitFor(() -> activity.getString(R.string.problem).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backAsksBeforeLeavingThePayment() throws Exception {
        // Back only asks at first. Finishing comes after the positive button, and asynchronously.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> activity.isFinishing());
    }
}
