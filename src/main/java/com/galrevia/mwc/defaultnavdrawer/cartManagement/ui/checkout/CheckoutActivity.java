/*
 * Collects checkout details (an email, pickup or delivery, and an address with an optional map
 * pin) and submits them through CheckoutViewModel. onCreate binds views, starts the MapView and
 * registers observers on the view model's LiveData. Those observers report the cart, validation
 * failures, the pinned location, the loading state and the order outcome. The pay button only
 * hands the current field values to submitOrder, and the observers handle the rest. A non-null
 * order-details result opens PaymentActivity with the order id and closes this screen.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.checkout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.payment.PaymentActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import androidx.core.content.ContextCompat;
import g.a.a.a.g_2;

public class CheckoutActivity extends AppCompatActivity implements OnMapReadyCallback {
    Button payButton;
    RadioGroup fulfillmentGroup;
    EditText emailField;
    AutoCompleteTextView addressField;
    MapView mapView;
    TextView addressLabel ,pinLocationLabel;
    CardView mapCard;
    GoogleMap googleMap;
    CheckoutViewModel viewModel;
    ProgressDialog progressDialog;
    AppPreferences preferences;
    ImageButton tooltipButton;
    LinearLayout storeContactLayout;
    ConstraintLayout checkoutLayout;
    TextView phoneNumbersLabel;
    g_2 tooltipPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // Fullscreen hides the status bar. Adjust-resize shrinks the layout when the keyboard
        // opens, so the lower fields and the pay button can be scrolled into view.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //initialize preferences
        preferences = new AppPreferences(this);

        // Bind Views
        bindViews();



        // MapView must receive onCreate with the saved state before use. getMapAsync later calls
        // onMapReady on this activity, which is where googleMap is set, so googleMap stays null
        // until then.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        // Opening the suggestion list on focus shows previously used addresses before anything is
        // typed.
        addressField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addressField.showDropDown();
                }
            }
        });

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String currentText = s.toString();
                if (currentText.length() > 0) {
                    if (currentText.contains(" ")) {
                        emailField.setError("الرجاء إدخال بريد إلكتروني صحيح");
                        emailField.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                if (modelClass == CheckoutViewModel.class) {
                    return (T) new CheckoutViewModel(getApplication());
                } else {
                    return null;
                }
            }
        };
        // The factory builds the view model with the Application; the provider keeps it for this
        // activity across configuration changes.
        viewModel = new ViewModelProvider(this, factory).get(CheckoutViewModel.class);

        // The first deliverable item selects delivery and returns; with none, pickup is selected
        // and the delivery option disabled. LiveData delivers values only once the activity is
        // started, after onCreate has attached the checked-change listener, so the check here also
        // runs updateFulfillmentLayout.
        viewModel.getCartManager().observe(this, new Observer<CartManager>() {
            @Override
            public void onChanged(CartManager cartManager) {
                //Delivery is chosen if any item is deliverable
                AppLogger.log("CheckoutActivity"," cart list contains : " + cartManager.getItems().size() + " items");
                for (Item item : cartManager.getItems()) {
                    if (item.isDeliverable()) {

                        fulfillmentGroup.check(R.id.delivery);
                        return;
                    }
                }
                //No item is deliverable! Choose store pick up
                fulfillmentGroup.check(R.id.pickup);
                showToast("التوصيل غير متوفر");
                findViewById(R.id.delivery).setEnabled(false);
            }
        });
        // Delivery, phone and address failures are each shown as a long toast, followed by the
        // view model's reset or clear call for that flag.
        viewModel.getDeliveryAvailable().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    showToast("لا يوجد توصيل");
                    viewModel.resetDeliveryAvailable();
                }
            }
        });
        viewModel.getPhoneValid().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    showToast(getString(R.string.phone_not_valid));
                    viewModel.resetPhoneValid();
                }
            }
        });

        viewModel.getAddressError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    showToast(getString(R.string.no_address));
                    viewModel.clearAddressError();
                }
            }
        });

        // Each new pin clears all markers first, so the map shows a single marker at the latest
        // location. A value is drawn only if the map is already ready.
        viewModel.getLocation().observe(this, new Observer<LatLng>() {
            @Override
            public void onChanged(LatLng latLng) {
                if (latLng != null) {
                    if (googleMap != null) {
                        googleMap.clear();
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.title("");
                        googleMap.addMarker(markerOptions);
                    }
                }
            }
        });

        // The dialog built in bindViews follows the view model's loading flag.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                if (isLoading) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            }
        });


        // A placed order saves the typed address into history for later suggestions. A failure
        // shows the pay button again and dismisses the dialog if it is still up.
        viewModel.getOrderPlaced().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    preferences.addAddressToHistory(addressField.getText().toString());
                } else {
                    payButton.setVisibility(View.VISIBLE);
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                }
            }
        });

        // Navigation waits for the order details rather than orderPlaced. finish closes checkout,
        // so going back from payment does not return to it.
        viewModel.getOrderDetails().observe(this, new Observer<OrderDetailsResponse>() {
            @Override
            public void onChanged(OrderDetailsResponse orderDetails) {
                if (orderDetails != null) {
                    Intent i = new Intent(CheckoutActivity.this, PaymentActivity.class);
                    i.putExtra("order_id", orderDetails.getOrderId());
                    startActivity(i);
                    finish();
                }
            }
        });

        // Sends raw values. The checked radio id stands for the fulfillment mode, and the location
        // is whatever the last map tap stored in viewModel.location, which is null if no pin was
        // set.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                payButton.setVisibility(View.VISIBLE);
              viewModel.submitOrder(emailField.getText().toString(),
                        fulfillmentGroup.getCheckedRadioButtonId(),
                        addressField.getText().toString(),
                        viewModel.location.getValue());
            }
        });

        fulfillmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateFulfillmentLayout(group);
            }
        });
        // Reveals the map card and re-anchors the pay button's top to the card's bottom with a
        // 30sdp margin, moving the button below the map.
        pinLocationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapCard.setVisibility(View.VISIBLE);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(checkoutLayout);
                constraintSet.connect(R.id.pay_button, ConstraintSet.TOP, R.id.map_card,
                        ConstraintSet.BOTTOM, (int) CheckoutActivity.this.getResources().getDimension(R.dimen._30sdp));
                constraintSet.applyTo(checkoutLayout);
            }
        });

        setupTooltip();
    }

    /**
     * The click handler calls M() on the existing popup when its O() returns true; otherwise it
     * builds a fresh one, including when none exists yet.
     */
    private void setupTooltip() {
        tooltipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tooltipPopup !=null ) {
                    if (tooltipPopup.O()){
                        tooltipPopup.M();
                    }
                    else showTooltip();
                }else showTooltip();
            }
        });
    }

    /**
     * preferences must already be set, because the address suggestions adapter is filled from its
     * saved history.
     */
    private void bindViews() {
        emailField = findViewById(R.id.email_editText);
        addressLabel = findViewById(R.id.address_label);
        addressField = findViewById(R.id.address_editText);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, preferences.getAddressHistory());
        addressField.setAdapter(adapter);
        pinLocationLabel = findViewById(R.id.pin_location_textView);
        payButton = findViewById(R.id.pay_button);

        fulfillmentGroup = findViewById(R.id.radioGroup);

        mapCard = findViewById(R.id.map_card);

        mapView = findViewById(R.id.search_mapView);

        // Created once here and shown or dismissed only by the loading and order observers.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.paymentProccessing);
        tooltipButton = findViewById(R.id.tooltip);

        //Stores Contact Layout
        phoneNumbersLabel = findViewById(R.id.phone_numbers_label);
        storeContactLayout = findViewById(R.id.stores_contact_linearLayout);
        addStoreContactField();

        checkoutLayout = findViewById(R.id.constraintLayout);


    }

    /**
     * Inflates one store phone-number row into the contacts layout. Passing the parent with
     * attachToRoot false resolves the row's layout params against that container before addView
     * attaches it.
     */
    private void addStoreContactField() {
        for(int index =0 ; index<1; index++){
            View storeContactField = LayoutInflater.from(this).inflate(R.layout.store_phone_number,storeContactLayout,false);
            storeContactLayout.addView(storeContactField);
        }
    }

    /**
     * Pickup hides the address inputs and the map, shows the store contacts and anchors the pay
     * button under them with 25sdp. Any other choice restores the address inputs, hides the
     * contacts and anchors the button under the pin label with 30sdp. The map card is not reopened
     * here; only the pin label shows it again.
     */
    private void updateFulfillmentLayout(RadioGroup group){
        if(group.getCheckedRadioButtonId() == R.id.pickup){
            addressField.setVisibility(View.GONE);
            pinLocationLabel.setVisibility(View.GONE);
            addressLabel.setVisibility(View.GONE);
            mapCard.setVisibility(View.GONE);
            //Show Stores Contact
            phoneNumbersLabel.setVisibility(View.VISIBLE);
            storeContactLayout.setVisibility(View.VISIBLE);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(checkoutLayout);
            constraintSet.connect(R.id.pay_button , ConstraintSet.TOP , R.id.stores_contact_linearLayout,ConstraintSet.BOTTOM,
                    (int)getResources().getDimension(R.dimen._25sdp));

            constraintSet.applyTo(checkoutLayout);


        }else {
            addressField.setVisibility(View.VISIBLE);
            pinLocationLabel.setVisibility(View.VISIBLE);
            addressLabel.setVisibility(View.VISIBLE);
            //hide stores Contact
            phoneNumbersLabel.setVisibility(View.GONE);
            storeContactLayout.setVisibility(View.GONE);


            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(checkoutLayout);
            constraintSet.connect(R.id.pay_button,ConstraintSet.TOP,R.id.pin_location_textView,
                    ConstraintSet.BOTTOM,(int)getResources().getDimension(R.dimen._30sdp));

            constraintSet.applyTo(checkoutLayout);


        }

    }

    /**
     * setMyLocationEnabled needs location permission, so this is called only after a permission
     * check or grant.
     */
    private void enableMyLocation() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setMyLocationEnabled(true);
    }
    /**
     * Request code 10009 ties the prompt to onRequestPermissionsResult, which acts on that code
     * only.
     */
    private void requestLocationPermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                "android.permission.ACCESS_FINE_LOCATION");
        // If the app does not have permission then the user will be prompted to grant permissions
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    10009
            );
        }
    }
    /**
     * Turns on the my-location layer or asks for permission, then records each map tap as the view
     * model's location, which the location observer turns into a marker.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
        if (permission == PackageManager.PERMISSION_GRANTED) {
            enableMyLocation();
        } else {
            requestLocationPermission();
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                viewModel.location.setValue(latLng);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if location permissions are granted
        if (requestCode == 10009) {
            // The grant can arrive before the map is ready, hence the null check; in that case
            // onMapReady sees the granted permission itself and enables the layer.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // If we have permission then enable the My Location layer on the map
                if (googleMap != null) {
                    enableMyLocation();
                }
            }
        }
    }

    /**
     * MapView does not follow the activity lifecycle on its own, so this callback and the next
     * three forward each one to it.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Long duration is used for every message shown by this screen.
     */
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Built like the cart screen's tooltip but placed with Gravity.BOTTOM; the new popup replaces
     * the stored one.
     */
    private void showTooltip(){
        g_2.j_2 builder = new g_2.j_2(this);
        builder.F(tooltipButton);
        builder.J(R.string.installments_through_stores);
        builder.I(Gravity.BOTTOM);
        builder.G(true);
        builder.L(true);

        tooltipPopup = builder.H();
        tooltipPopup.P();
    }
}
