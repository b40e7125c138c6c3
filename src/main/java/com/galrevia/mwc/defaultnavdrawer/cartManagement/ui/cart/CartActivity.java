/*
 * Shows the cart as a list with a running total and a button that moves on to checkout. onCreate
 * binds the views, takes the cart manager through getOrCreateInstance and builds a CartViewModel.
 * The view model's LiveData values drive the empty state and the total text. onCreate then either
 * shows the empty layout or hands a CartAdapter a copy of the cart's items. The adapter edits the
 * cart through the same manager, so quantity changes come back through those observers without
 * this activity refreshing anything itself.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout.CheckoutActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;

import g.a.a.a.g_2;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartActivity extends AppCompatActivity {


    RecyclerView recyclerView;
    TextView totalPriceView, serviceFeesView ,totalPriceLabel;
    Button proceedButton;
    ImageButton tooltipButton;
    TextView emptyCartView;
    CartManager cartRepository;
    CartViewModel viewModel;
    CartAdapter adapter;
    /**
     * Last popup built by showTooltip; it is null until the first one is built, which the click
     * handler checks before using it.
     */
    g_2 tooltipPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Layout-no-limits lets the window extend past the screen bounds, so content can draw
        // behind the system bars.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        serviceFeesView = findViewById(R.id.syperfees);
        emptyCartView = findViewById(R.id.empty_cart);
        totalPriceView = findViewById(R.id.total_price);
        totalPriceLabel = findViewById(R.id.total_price_label);
        proceedButton = findViewById(R.id.proceed_button);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted one are dropped so checkout cannot open
                // twice; e.g. a tap at 5200 ms after one at 4500 ms gives a gap of 700 and returns
                // early.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(CartActivity.this,CheckoutActivity.class));
                // Finishing removes the cart screen from the back stack, so leaving checkout does
                // not come back here.
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        tooltipButton = findViewById(R.id.tooltip);
        setupTooltip();

        cartRepository = CartManager.getOrCreateInstance();

        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == CartViewModel.class) {
                    return (T) new CartViewModel(getApplication());
                } else {
                    return null;
                }
            }
        };
        // The factory builds the view model with the Application; the provider keeps it for this
        // activity, so a rotation reuses the same instance.
        viewModel = new ViewModelProvider(this, factory).get(CartViewModel.class);

        // A total quantity of zero switches to the empty layout, which is how removing the last
        // item hides the checkout controls.
        viewModel.getItemCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if(integer == 0 ) showEmptyCart();
            }
        });

        viewModel.getTotalPrice().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double aDouble) {
                //Set Total Price Text View
                totalPriceView.setText(String.format("%s جنيه" , formatPrice(aDouble)));
            }
        });

        if (cartRepository.getItems().isEmpty()) {
            showEmptyCart();
        } else {
            emptyCartView.setVisibility(View.GONE);
            proceedButton.setVisibility(View.VISIBLE);
        //Set total Price textView.
        totalPriceView.setText(String.format("%s جنيه", cartRepository.getTotalPrice().getValue()));
        // The adapter clears and refills the list it is given on every cart update, so it gets
        // this copy rather than the list returned by getItems.
        ArrayList<Item> items = new ArrayList<>();
        items.addAll(cartRepository.getItems());
        AppPreferences preferences = new AppPreferences(this);
        // Any installment item shows the tooltip button. The popup opens on its own only while the
        // preference flag is set, and clearing the flag at once limits it to one showing.
        for (Item item : items) {
            Log.e("CartActivity", "onCreate: Items"+item.toString() );
            if (item.isInstallments()) {
                tooltipButton.setVisibility(View.VISIBLE);
                if (preferences.shouldShowMessage()){
                    showTooltip();
                    preferences.clearShowMessage();
                }
            }
        }

        adapter = new CartAdapter(items, cartRepository, CartActivity.this);
        recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The click handler calls M() on the existing popup when its O() returns true. Otherwise,
     * including the first click when no popup exists yet, it builds a fresh one.
     */
    private void setupTooltip() {
        tooltipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltipPopup != null) {
                    if (tooltipPopup.O()) {
                        tooltipPopup.M();
                    } else {
                        showTooltip();
                    }
                } else {
                    showTooltip();
                }
            }
        });
    }

    private void showTooltip() {
        g_2.j_2 builder = new g_2.j_2(this);
        builder.F(tooltipButton);
        builder.J(R.string.installments_through_stores);
        builder.I(Gravity.TOP);
        builder.G(true);
        builder.L(true);

        tooltipPopup = builder.H();
        tooltipPopup.P();
    }

    /**
     * Groups digits in threes and keeps at most two decimals, dropping trailing zeros and using
     * the default locale's symbols: with comma grouping, 1234567.5 gives 1,234,567.5 and 12.999
     * rounds to 13.
     */
    private String formatPrice(double actualValue) {
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###.##");

        return decimalFormat.format(actualValue);
    }

    /**
     * Called both at start-up for an empty cart and when the observed quantity reaches zero.
     */
    void showEmptyCart(){
        emptyCartView.setVisibility(View.VISIBLE);
        proceedButton.setVisibility(View.GONE);
        totalPriceView.setVisibility(View.GONE);
        totalPriceLabel.setVisibility(View.GONE);
        serviceFeesView.setVisibility(View.GONE);
    }

    /**
     * Compared with SystemClock.elapsedRealtime() in the proceed handler.
     */
    private long lastClickTime = 0;

}
