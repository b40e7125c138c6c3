/*
 * Lists past orders fetched by OrderHistoryViewModel in a vertical RecyclerView and opens a
 * details screen when one is tapped. onCreate wires the views, obtains the view model through a
 * custom factory, and observes its orders and loading LiveData. The adapter it builds calls back
 * into onOrderClick with a row position. That position is looked up again in the view model's
 * current list, and the matching order is sent along in the Intent.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails.OrderHistoryDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import java.util.List;

public class OrderHistoryActivity extends AppCompatActivity implements OnOrderClickListener {


    private ProgressBar progressBar;
    RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView emptyText;
    private OrderHistoryViewModel viewModel;


    @Override
    public void onOrderClick(int position) {
        Intent intent = new Intent(this, OrderHistoryDetailsActivity.class);
        AppLogger.log("OrderHistoryActivity", "clicked postion : " + position);
        // Relies on orders already holding a list. That holds once rows exist, because the adapter
        // is only built from an emitted non-empty list.
        AppLogger.log("OrderHistoryActivity", "order from list : " + viewModel.orders.getValue().get(position));
        // The whole order object travels as an extra under this key, so its type must be storable
        // in an Intent.
        intent.putExtra("selected_order_key", viewModel.orders.getValue().get(position));
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);
        {
            // lay the window out over the whole screen
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Lets content extend under the system bars. The flag is applied only from KitKat
                // onward.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            // force Portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler);
        emptyText = findViewById(R.id.no_history);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A factory is needed because the view model constructor takes the Application.
        // ViewModelProvider returns the existing instance when the activity is recreated, so the
        // load in the view model's constructor runs once per owner.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == OrderHistoryViewModel.class)
                    return (T) new OrderHistoryViewModel(OrderHistoryActivity.this.getApplication());
                // Any other class yields null, so this factory serves only OrderHistoryViewModel.
                return null;
            }
        }).get(OrderHistoryViewModel.class);
        viewModel.orders.observe(this, new Observer<List<OrderDetailsResponse>>() {
            @Override
            public void onChanged(List<OrderDetailsResponse> orders) {
                // An empty list shows the placeholder but leaves any earlier adapter attached.
                if (orders.size() == 0)
                    emptyText.setVisibility(View.VISIBLE);
                else {
                    emptyText.setVisibility(View.GONE);
                    // Each emission gets a fresh adapter instead of updating the old one. The
                    // positions this adapter reports index into this same list.
                    adapter = new OrderHistoryAdapter(orders, OrderHistoryActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        viewModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                // Unboxes the Boolean. loading starts as false, so it is never null here.
                if (isLoading)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    progressBar.setVisibility(View.GONE);
            }
        });


    }
}
