/*
 * Shows one finished order read from the launching Intent: its total, creation date and status as
 * text, and one read-only card per ordered item. The order arrives as a Serializable
 * OrderDetailsResponse under a key chosen by the FROM_PAYMENT flag, so both the payment flow and
 * the order history can open this screen. All views are filled once in onCreate, and
 * addProductsToLayout relies on productsLayout having been looked up there first.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderItemResponse;
import com.travijuu.numberpicker.library.NumberPicker;

import java.util.List;

public class OrderHistoryDetailsActivity extends AppCompatActivity {

    TextView creationDateText;
    TextView statusText;
    TextView totalPriceText;
    LinearLayout productsLayout;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }


        Intent intent = getIntent();
        // A missing flag defaults to false and selects the history key; the payment screen sets it
        // to true and stores the order under "order".
        boolean fromPayment = intent.getBooleanExtra("FROM_PAYMENT", false);
        String orderKey = fromPayment ? "order" : "selected_order_key";
        OrderDetailsResponse selectedOrder = (OrderDetailsResponse) intent.getSerializableExtra(orderKey);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        creationDateText = findViewById(R.id.order_creation_date);
        statusText = findViewById(R.id.status);
        totalPriceText = findViewById(R.id.total_price);
        productsLayout = findViewById(R.id.products_linearLayout);



        totalPriceText.setText(String.format("%s جنيه", selectedOrder.getFormattedTotal()));

        String status = "";
        // Maps the numeric status to a label: 1 pending, 2 purchased, 3 payment failed, 4
        // delivered, 5 canceled. Any other value leaves status as the empty string, so the status
        // view shows nothing.
        switch (selectedOrder.getOrderStatus()) {
            case 1:
                status = getString(R.string.status_pending);
                break;
            case 2:
                status = getString(R.string.status_purchased);
                break;
            case 3:
                status = getString(R.string.status_payment_failed);
                break;
            case 4:
                status = getString(R.string.status_delivered);
                break;
            case 5:
                status = getString(R.string.status_canceled);
                break;
        }


        creationDateText.setText(selectedOrder.getFormattedOrderCreationDate());
        statusText.setText(status);

        addProductsToLayout(selectedOrder.getOrderItems());


    }

    /**
     * Reuses the cart card layout as a read-only row for each item. The remove icon, number picker
     * and quantity label are hidden and the image is removed, leaving only name and price. Cards
     * are appended in list order, and an empty list adds none.
     */
    private void addProductsToLayout(List<OrderItemResponse> orderItems) {

        for (OrderItemResponse productDTO : orderItems) {

            Log.e("HistoryDetails", "addProductsToLayout: " + productDTO.toString());

            // Passing productsLayout as parent with attachToRoot false lets the card's layout
            // params resolve against the LinearLayout, while addView below does the attaching.
            View card = LayoutInflater.from(this).inflate(
                    R.layout.cart_cardview, productsLayout, false);


            ImageView removeImg = card.findViewById(R.id.remove);
            NumberPicker numberPicker =  card.findViewById(R.id.number_picker);
            // INVISIBLE keeps the space these controls take so the card keeps its cart geometry,
            // whereas the image uses GONE and gives its space up.
            removeImg.setVisibility(View.INVISIBLE);
            numberPicker.setVisibility(View.INVISIBLE);



            TextView itemName = card.findViewById(R.id.item_name);
            TextView itemPrice = card.findViewById(R.id.item_price);



            ImageView itemImg = card.findViewById(R.id.item_image);
            itemImg.setVisibility(View.GONE);


            TextView quantityText = card.findViewById(R.id.quantity_text_cardView);
            quantityText.setVisibility(View.INVISIBLE);

            // The quantity moves into the name line instead, e.g. name "Rice" with quantity 3
            // gives "Rice - 3" followed by a fixed Arabic unit word.
            itemName.setText(String.format("%s - %d وحدة",
                    productDTO.getOrderItemName(), productDTO.getOrderItemQuantity()));
            itemPrice.setText(productDTO.getFormattedItemPrice() + " " + getString(R.string.pound_per_unit));

            productsLayout.addView(card);


        }


    }

}
