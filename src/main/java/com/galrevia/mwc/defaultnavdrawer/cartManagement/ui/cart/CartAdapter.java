/*
 * Binds cart items to card rows showing a name, price, thumbnail, remove control and quantity
 * picker. Row controls never edit the adapter's list directly; they call the cart manager. The
 * constructor's observer on the manager's cart LiveData then passes the new items to updateItems.
 * updateItems diffs them against the current rows and dispatches only the changes.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.ViewBuilders;
import com.galrevia.mwc.defaultnavdrawer.model.Item;
import com.galrevia.mwc.defaultnavdrawer.cart.CartManager;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;
import com.travijuu.numberpicker.library.NumberPicker;
import com.travijuu.numberpicker.library.a.a;
import com.travijuu.numberpicker.library.b.b;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    private ArrayList<Item> items;
    private CartManager repository;
    private CartActivity activity;

    /**
     * The given list becomes the backing list and is cleared and refilled in place on each update.
     * The observer is bound to the activity's lifecycle, so updates arrive only while it is active
     * and stop when it is destroyed.
     */
    public CartAdapter(ArrayList<Item> items, CartManager repository, CartActivity activity) {
        this.items = items;
        this.repository = repository;
        this.activity = activity;

        CartManager.getOrCreateInstance().getCartItems().observe(activity, cartItems -> {

            ArrayList<Item> list = new ArrayList<>();
            list.addAll(cartItems);
            updateItems(list);

        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (String key : ((Bundle) payloads.get(0)).keySet())
                if (key.equals("price")) {
                    holder.nameView.setText(items.get(position).getNameAr());
                    continue;
                }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View toReturn = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_cardview, parent, false);
        return new ViewHolder(toReturn);
    }

    /**
     * The diff must be computed before the list is replaced, because the callback reads its old
     * rows from this same list object. After the clear and addAll, the list holds the new items
     * and the result is dispatched as insert, remove, move and change notifications.
     */
    public void updateItems(ArrayList<Item> itemList) {
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new CartDiffCallback(itemList, items));
        items.clear();
        items.addAll(itemList);
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Captured final so the remove and picker listeners act on the item bound to this row at
        // bind time.
        final Item item = items.get(position);
        holder.nameView.setText(item.getNameAr());

        holder.priceView.setText(String.format("%s جنيه", item.getFormattedPrice()));

        ViewBuilders.loadImage(ServerAddress.url("https://shop.example:8084/catalog/api/Item/getItemThumbnailImage/") + item.getId(), holder.imageView, holder.imageView.getContext(), item.getItemModeDate());


        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repository.removeItem(item);
            }
        });

        if (item.getQuantityInCart() > 1) {
            holder.numberPicker.f(a.DECREMENT, true);
        } else holder.numberPicker.f(a.DECREMENT, false);
        holder.numberPicker.setValue(item.getQuantityInCart());
        // Each picker step becomes one increaseItem or decreaseItem call on the cart manager,
        // whose update then reaches updateItems and rebinds the row. Before setValue, f is called
        // with DECREMENT and true only above quantity 1. The listener repeats that call with true
        // after an increment past 1 and with false when a decrement lands on 1.
        holder.numberPicker.setValueChangedListener(new b() {
            @Override
            public void a(int value, a action) {
                if (action == a.INCREMENT) {
                    if (value > 1) {
                        holder.numberPicker.f(a.DECREMENT, true);
                    }
                    repository.increaseItem(item);
                } else if (action == a.DECREMENT) {
                    if (value == 1) {
                        holder.numberPicker.f(a.DECREMENT, false);
                    }
                    repository.decreaseItem(item);
                }
            }
        });
    }

    /**
     * Looks up the card's views once per inflated row so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView priceView;
        private ImageView imageView;
        private ImageView removeView;
        private NumberPicker numberPicker;

        public ViewHolder(View item) {
            super(item);
            nameView = item.findViewById(R.id.item_name);
            priceView = item.findViewById(R.id.item_price);
            imageView = item.findViewById(R.id.item_image);
            removeView = item.findViewById(R.id.remove);
            numberPicker = item.findViewById(R.id.number_picker);

        }
    }
}
