/*
 * Runs checkout for one order inside a WebView, with PaymentViewModel making the network calls and
 * this activity reacting through LiveData observers. The order id from the Intent goes to the
 * ViewModel, whose constructor asks the server for a payment page URL, which is then loaded in the
 * WebView. PaymentWebViewClient passes each page start to handleNavigationUrl, which reacts to the
 * server's return and cancel URLs. Return fetches the order: a purchased status leads to a success
 * dialog and then the order details screen, while any other status restarts payment. Cancel offers
 * buttons to leave or retry.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.payment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails.OrderHistoryDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

public class PaymentActivity extends AppCompatActivity {


    private WebView webView;
    private PaymentViewModel viewModel;
    Button finishButton;
    int orderId;
    TextView userCanceledText;
    Button continuePayButton;
    ProgressBar progressBar;
    ProgressDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Defaults to 0 when the extra is missing; the same id is used for every init and fetch
        // call below.
        orderId = getIntent().getIntExtra("order_id", 0);
        finishButton = findViewById(R.id.finishButton);
        webView = findViewById(R.id.webview);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        userCanceledText = findViewById(R.id.userCanceledPayment);
        continuePayButton = findViewById(R.id.continuePayButton);
        continuePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishButton.setVisibility(View.GONE);
                continuePayButton.setVisibility(View.GONE);
                userCanceledText.setVisibility(View.GONE);
                // Retrying asks for a fresh payment URL, and the init observer then makes the
                // WebView visible again.
                viewModel.initOrderPayment(orderId);
            }
        });
        progressBar = findViewById(R.id.progress_bar);


        webView.setWebViewClient(new PaymentWebViewClient());

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(R.string.loading);


        webView.getSettings().setJavaScriptEnabled(true);

        // ViewModelProvider calls this factory only when no PaymentViewModel exists for this
        // activity yet. The constructor's payment init therefore runs once per ViewModel, not on
        // every activity recreation. A factory is needed because the constructor takes orderId.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == PaymentViewModel.class) {
                    return (T) new PaymentViewModel(getApplication(), orderId);
                }
                return null;
            }
        }).get(PaymentViewModel.class);

        viewModel.getLoadingLiveData().observe(this, isLoading -> {
            if (isLoading)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.GONE);
        });


        // The initial value is null, so nothing loads until an init call succeeds.
        viewModel.getPaymentInitLiveData().observe(this, paymentResponse -> {
            if (paymentResponse != null) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(paymentResponse.getUrl());
            }
        });


        viewModel.getPaymentSuccessLiveData().observe(this, isSuccess -> {
            if (isSuccess)
                showSuccessDialog();
        });

        // Each failure retries by initializing payment again, then resets the flag. LiveData hands
        // its current value to observers that become active again, so a flag left true would
        // repeat the retry.
        viewModel.getPaymentFailedLiveData().observe(this, isFailure -> {
            if (isFailure) {
                Toast.makeText(PaymentActivity.this, getString(R.string.retry_payment), Toast.LENGTH_SHORT).show();
                viewModel.initOrderPayment(orderId);
                viewModel.resetPaymentFailed();
            }
        });

        // Clearing after the toast keeps the same message from being shown again when the stored
        // value is re-delivered.
        viewModel.getErrorMessageLiveData().observe(this, errorMessage -> {
            if (errorMessage != null) {
                Toast.makeText(PaymentActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                viewModel.clearErrorMessage();
            }
        });


    }


    @Override
    public void onBackPressed() {
        // The flag stays false until fetchOrderDetails sees a purchased order, so back asks for
        // confirmation first. After success, back just thanks the user and closes.
        if (!viewModel.getPaymentSuccessLiveData().getValue())
            showCancelConfirmation();
        else {
            Toast.makeText(this, getString(R.string.thanks), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Logs page events and lets the WebView load every URL itself. Its only effect on the flow is
     * handing each started page's URL to handleNavigationUrl.
     */
    public class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            AppLogger.log("PaymentActivity", "onPageFinished : " + url);
            super.onPageFinished(view, url);
        }

        /**
         * This overload is used on API 24 and later, and the string one below on older versions.
         * Both return false so the WebView keeps navigating in place.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            AppLogger.log("PaymentActivity", "shouldOverrideUrlLoading(WebView view, String url) called , url : " + request.getUrl().toString());
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLogger.log("PaymentActivity", "shouldOverrideUrlLoading(WebView view, String url) called , url : " + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLogger.log("PaymentActivity", "onPageStarted called : " + url);
            super.onPageStarted(view, url, favicon);
            // Checking at page start lets the app react to the return or cancel URL as soon as
            // that navigation begins.
            handleNavigationUrl(url);
        }

    }

    /**
     * Compares by exact string equality with the addresses built by ServerAddress.url, so a
     * variant with a query string does not match and simply loads. Return hides the WebView and
     * fetches the order to learn its status from the server. Cancel shows the finish, continue and
     * canceled-text views that the continue button hides again.
     */
    private void handleNavigationUrl(String url) {
        if (ServerAddress.url("https://payments.example:8084/store/api/payment/return").equals(url)) {
            webView.setVisibility(View.GONE);
            viewModel.fetchOrderDetails(orderId);
        } else if (ServerAddress.url("https://payments.example:8084/store/api/payment/cancel").equals(url)) {
            webView.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
            continuePayButton.setVisibility(View.VISIBLE);
            userCanceledText.setVisibility(View.VISIBLE);
        }
    }

    private void showCancelConfirmation() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("");


        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(R.string.confirm_cancel);


        dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Left empty because AlertDialog buttons dismiss the dialog on click, keeping the user on
        // the payment screen.
        dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        dialogBuilder.setIcon(null);

        dialogBuilder.show();
    }

    /**
     * Passes the fetched order under "order" with FROM_PAYMENT true, the pair
     * OrderHistoryDetailsActivity reads, then finishes so back does not return to the payment
     * page.
     */
    private void openOrderDetails() {
        Intent intent = new Intent(this, OrderHistoryDetailsActivity.class);
        intent.putExtra("FROM_PAYMENT", true);
        intent.putExtra("order", viewModel.getOrderDetailsLiveData().getValue());
        startActivity(intent);
        finish();
    }

    /**
     * Shown only after a purchased status. Cancelling is disabled, so its button is the only way
     * on: it dismisses the dialog before opening the details screen.
     */
    private void showSuccessDialog() {
        // create a dialog that shows the layout from the xml file
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.successful_payment_dialog);
        // set a title
        dialog.setTitle("");
        // set cancelable to false so that it can't disappear due to outside touch automatically
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);


        // find the dialog_button and set an Listener to it
        Button dialogButton = dialog.findViewById(R.id.dialog_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openOrderDetails();
            }
        });

        // display the dialog
        dialog.show();
    }
}
