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
import androidx.appcompat.app.e_2;
import androidx.lifecycle.a0;
import androidx.lifecycle.t;
import androidx.lifecycle.z;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistorydetails.OrderHistoryDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;

import java.util.List;

public class OrderHistoryActivity extends e_2 implements OnOrderClickListener {


    private ProgressBar progressBar;
    RecyclerView recyclerView;
    private RecyclerView.g_2 adapter;
    private RecyclerView.o layoutManager;
    private TextView emptyText;
    private OrderHistoryViewModel viewModel;


    @Override
    public void onOrderClick(int position) {
        Intent intent = new Intent(this, OrderHistoryDetailsActivity.class);
        AppLogger.log("OrderHistoryActivity", "clicked postion : " + position);
        AppLogger.log("OrderHistoryActivity", "order from list : " + viewModel.orders.f().get(position));
        intent.putExtra("selected_order_key", viewModel.orders.f().get(position));
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);
        {
            // lay the window out over the whole screen
            if (Build.VERSION.SDK_INT >= 19) {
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
        viewModel = new a0(this, new a0.b() {
            @NonNull
            @Override
            public <T extends z> T a(@NonNull Class<T> modelClass) {
                if (modelClass == OrderHistoryViewModel.class)
                    return (T) new OrderHistoryViewModel(OrderHistoryActivity.this.getApplication());
                return null;
            }
        }).a(OrderHistoryViewModel.class);
        viewModel.orders.h(this, new t<List<OrderDetailsResponse>>() {
            @Override
            public void a(List<OrderDetailsResponse> orders) {
                if (orders.size() == 0)
                    emptyText.setVisibility(View.VISIBLE);
                else {
                    emptyText.setVisibility(View.GONE);
                    adapter = new OrderHistoryAdapter(orders, OrderHistoryActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });

        viewModel.loading.h(this, new t<Boolean>() {
            @Override
            public void a(Boolean isLoading) {
                if (isLoading)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    progressBar.setVisibility(View.GONE);
            }
        });


    }
}
