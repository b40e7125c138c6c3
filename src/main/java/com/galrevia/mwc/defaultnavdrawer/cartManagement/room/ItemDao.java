/*
 * Declares the cart-item store operations: insert or replace, update, delete by key, read all or
 * one, and clear.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.room;

import com.galrevia.mwc.defaultnavdrawer.model.Item;

import java.util.List;

public interface ItemDao {
    void insert(Item items);

    void update(Item items);

    int delete(Item item);

    List<Item> getAll();

    Item getById(String id);

    void deleteAll();


}
