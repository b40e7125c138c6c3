/*
 * Keeps a shopping cart in ItemDatabase and publishes its running price, unit count and item list
 * as LiveData. Each add, increase, decrease, remove or clear is queued on one background thread
 * and changes rows through itemDao. It then queues updateTotals, which rereads every row, sums
 * price times quantity and posts the results. All cart state is static and shared through the one
 * instance that getOrCreateInstance makes. setAppContext must run before any item change, because
 * those open the database from appContext. init must run before totals are computed, because
 * updateTotals and clearCart use the database field it sets.
 */
package com.galrevia.mwc.defaultnavdrawer.cart;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.cartManagement.room.ItemDatabase;
import com.galrevia.mwc.defaultnavdrawer.logging.AppLogger;
import com.galrevia.mwc.defaultnavdrawer.model.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CartManager {
    private static CartManager instance;
    /**
     * Set only by init; updateTotals and clearCart read it, so init has to run before either of
     * them.
     */
    private static ItemDatabase database;
    /**
     * Set by setAppContext; item changes open the database from it, and vibration needs it to
     * reach the system service.
     */
    private static Context appContext;

    /**
     * Holds no value until the first getOrCreateInstance sets it to 0.0; after that, updateTotals
     * posts each new sum.
     */
    private static MutableLiveData<Double> totalPrice = new MutableLiveData<>();
    private static MutableLiveData<Integer> totalQuantity = new MutableLiveData<>();
    private static MutableLiveData<List<Item>> cartItems = new MutableLiveData<>(new ArrayList<>()); // Initialize cartItems with an empty list
    // Cart changes run on one thread, one after another, so none overwrites another's
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Private so that the only instance comes from getOrCreateInstance.
     */
    private CartManager() {}

    // Static variable to hold the current list of items
    private static List<Item> items = new ArrayList<>();

    private void vibrate() {
        Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) { // Vibrator availability checking
            // Android 8.0 (API 26) and later take a VibrationEffect, while older versions use the
            // plain duration overload; both vibrate for 300 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
            else
                vibrator.vibrate(300);
        }
    }

    private void addItemToDatabase(Item item) {
        executor.execute(() -> {
            ItemDatabase database = ItemDatabase.getInstance(appContext);
            AppLogger.log("CartManager", "addToDabase called : " + item.getNameAr());
            AppLogger.log("CartManager", "addItemToCArt call : " +item.getNameAr());
            AppLogger.log("CartManager", "size before add : " + items.size());
            AppLogger.log("CartManager", "num of items before add : " + totalQuantity.getValue());
            AppLogger.log("CartManager", "before add item quantity in cart : " + item.getQuantityInCart());
            // The stored row always starts at quantity one, whatever count the passed item
            // carried, and the caller's object is changed as well.
            item.setQuantityInCart(1);
            database.itemDao().insert(item);
            // Reloaded so getItems reflects the insert at once; the queued updateTotals then
            // reloads again after this task ends.
            items = database.itemDao().getAll();
            updateTotals();
            vibrateFeedback(R.string.added_to_cart);
            AppLogger.log("CartManager", "added to cart " + item.getNameAr());
            AppLogger.log("CartManager", "size after add : " + items.size());
            AppLogger.log("CartManager", "num of items after add : " + totalQuantity.getValue());
            AppLogger.log("CartManager", "after add item quantity in cart : " + item.getQuantityInCart());

        });
    }

    private void decreaseQuantityInDb(Item item) {
        // The database is obtained on the caller's thread; only the read and the update run on the
        // executor.
        ItemDatabase database = ItemDatabase.getInstance(appContext);
        AppLogger.log("CartManager", "decreaseItemQuantityInDb called : " + item.getNameAr());
        executor.execute(() -> {
            // Reads the stored row by id instead of trusting the caller's copy, so queued changes
            // build on each other: two decreases from 3 leave 1. An id that is not stored yields
            // null, and nothing changes.
            Item itemFromDataBase = database.itemDao().getById(item.getId());
            AppLogger.log("CartManager", "itemFromDataBase : " + itemFromDataBase);
            if (itemFromDataBase != null) {
                itemFromDataBase.setQuantityInCart(itemFromDataBase.getQuantityInCart() - 1);
                database.itemDao().update(itemFromDataBase);
                updateTotals();
            }
        });
    }

    /**
     * Returns null until getOrCreateInstance has run, and never creates an instance.
     */
    public static CartManager peekInstance() {
        return instance;
    }

    public static CartManager getOrCreateInstance() {
        if (instance == null) {
            instance = new CartManager();
            // setValue is synchronous and LiveData allows it only on the main thread, so the first
            // call must come from there.
            totalQuantity.setValue(0);
            totalPrice.setValue(0.0);
        }
        return instance;
    }

    private void increaseQuantityInDb(Item item) {
        ItemDatabase database = ItemDatabase.getInstance(appContext);
        AppLogger.log("CartManager", "increaseItemQuantityInDb called : " + item.getNameAr());
        executor.execute(() -> {
            Item itemFromDataBase = database.itemDao().getById(item.getId());
            AppLogger.log("CartManager", "itemFromDataBase : " + itemFromDataBase);
            if (itemFromDataBase != null) {
                // Uses the same read-modify-write as the decrease path, one unit up: a stored 2
                // becomes 3.
                itemFromDataBase.setQuantityInCart(itemFromDataBase.getQuantityInCart() + 1);
                database.itemDao().update(itemFromDataBase);
                updateTotals();
            }
        });
    }

    private static void publishItems() {
        // Posts the list object held in items, so observers receive the same reference that
        // getItems returns.
        cartItems.postValue(items);
    }

    private void removeFromDatabase(Item item) {
        executor.execute(() -> {
            ItemDatabase database = ItemDatabase.getInstance(appContext);

            AppLogger.log("CartManager", "removeFromDb called : " + item.getNameAr());
            // Totals are recomputed only when the DAO reports at least one row deleted; an item
            // not in the cart leaves everything as it was.
            boolean deleted = database.itemDao().delete(item) > 0;
            if (deleted) {
                items = database.itemDao().getAll();
                updateTotals();
            }
        });
    }

    private void vibrateFeedback(int feedbackType) {
        // Without a context there is no system service to ask, so the feedback is skipped.
        if (appContext != null)
            vibrate();
    }

    private static void updateTotals() {
        // Queued rather than run in place: when called from another executor task, it starts only
        // after that task ends, so it sees that task's writes.
        executor.execute(() -> {
            List<Item> itemsFromDatabase = database.itemDao().getAll();
            items = itemsFromDatabase;
            AppLogger.log("CartManager", "updateTotals called, itemsFromDatabase : " + itemsFromDatabase);
            double price = 0;
            int quantity = 0;
            for (Item i : itemsFromDatabase) {
                // For example, prices 2.5 and 4 with quantities 2 and 1 give a total of 9.0 and a
                // count of 3.
                price += Double.valueOf(i.getPrice()) * i.getQuantityInCart();
                quantity += i.getQuantityInCart();
            }
            // Uses postValue because this runs off the main thread; an empty cart posts 0.0 and 0.
            totalPrice.postValue(price);
            totalQuantity.postValue(quantity);
            publishItems();
        });
    }

    public void addItem(Item item) {
        addItemToDatabase(item);
    }

    public void decreaseItem(Item item) {
        decreaseQuantityInDb(item);
    }

    /**
     * Returns the last list loaded from the database, which starts empty and can lag behind
     * changes still queued on the executor.
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * Every caller gets the same shared object that updateTotals posts to.
     */
    public MutableLiveData<Integer> getTotalQuantity() {
        return totalQuantity;
    }

    public MutableLiveData<Double> getTotalPrice() {
        return totalPrice;
    }

    public LiveData<List<Item>> getCartItems() {
        return cartItems;
    }

    public void increaseItem(Item item) {
        increaseQuantityInDb(item);
    }

    public void init(Context context) {
        database = ItemDatabase.getInstance(context);
        // Publishes totals and items for whatever rows the database already holds.
        updateTotals();
    }

    public void clearCart() {
        executor.execute(() -> {
            // The follow-up recompute posts 0.0, 0 and an empty list once the rows are gone.
            database.itemDao().deleteAll();
            updateTotals();
        });
    }

    public void removeItem(Item item) {
        removeFromDatabase(item);
    }

    public void setAppContext(Context context) {
        appContext = context;
    }
}
