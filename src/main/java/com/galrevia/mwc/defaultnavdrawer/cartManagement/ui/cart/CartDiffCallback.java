/*
 * Tells DiffUtil how two cart snapshots differ: rows match when their item ids are equal, and a
 * matched row counts as changed only when its cart quantity differs. getChangePayload defers to
 * the base class, so changed rows are rebound without a payload.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.ui.cart;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.galrevia.mwc.defaultnavdrawer.model.Item;

import java.util.List;

public class CartDiffCallback extends DiffUtil.Callback {
    List<Item> newItems;
    List<Item> oldItems;

    public CartDiffCallback(List<Item> newItems, List<Item> oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    /**
     * Price and other fields are not compared, so only a quantity change marks a row for
     * rebinding.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getQuantityInCart() == newItems.get(newItemPosition).getQuantityInCart();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).getId().equals(newItems.get(newItemPosition).getId());
    }
}
