/*
 * Binds each order to a row showing its paid total, a status label from string resources and its
 * formatted creation date. Row taps are forwarded to an OnOrderClickListener as adapter positions.
 * The list is held by reference and is not modified here, and view lookups are cached in
 * OrderViewHolder.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.orderhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.data.dto.OrderDetailsResponse;

import java.text.DecimalFormat;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> {

    private List<OrderDetailsResponse> orders;
    private OnOrderClickListener listener;

    public OrderHistoryAdapter(List<OrderDetailsResponse> orders, OnOrderClickListener listener) {
        this.listener = listener;
        this.orders = orders;
    }

    private String formatPrice(double x) {
        // Groups thousands and keeps up to two decimals, dropping trailing zeros. For example,
        // 1234567.891 becomes "1,234,567.89" and 1500.0 becomes "1,500" in an English locale.
        // Separators follow the default locale.
        DecimalFormat df = new DecimalFormat("###,###,###,###.##");
        return df.format(x);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, final int position) {
        // The lambda captures the position at bind time, so a click reports the index the row had
        // when it was last bound.
        holder.rootLayout.setOnClickListener(v -> listener.onOrderClick(position));
        OrderDetailsResponse order = orders.get(position);
        // The price is followed by a fixed currency suffix rather than a resource string.
        holder.totalText.setText(String.format("%s جنيه", formatPrice(order.getOrderTotalPaidAmount())));
        String dbStatus;
        Context c = holder.dateText.getContext();
        // Status codes 1 through 5 map to string resources. Any other code leaves the status text
        // blank.
        switch (order.getOrderStatus()) {
            case 1:
                dbStatus = c.getString(R.string.status_pending);
                break;
            case 2:
                dbStatus = c.getString(R.string.status_purchased);
                break;
            case 3:
                dbStatus = c.getString(R.string.status_payment_failed);
                break;
            case 4:
                dbStatus = c.getString(R.string.status_delivered);
                break;
            case 5:
                dbStatus = c.getString(R.string.status_canceled);
                break;
            default:
                dbStatus = "";
        }
        holder.statusText.setText(dbStatus);
        holder.dateText.setText(order.getFormattedOrderCreationDate());
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.purchase_history, parent, false);
        return new OrderViewHolder(itemView);
    }

    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView statusText;
        private TextView totalText;
        private ConstraintLayout rootLayout;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.purchase_date);
            statusText = itemView.findViewById(R.id.status);
            totalText = itemView.findViewById(R.id.total_price);
            rootLayout = itemView.findViewById(R.id.root);
        }
    }
}
