/*
 * Keeps one process-wide cart database named cart_items_database and builds it from the
 * application context on the first request. Every caller of getInstance receives that same
 * instance along with its ItemDao.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class ItemDatabase extends RoomDatabase {
    public abstract ItemDao itemDao();

    /**
     * volatile lets other threads see the fully built instance after the locked check.
     */
    private static volatile ItemDatabase INSTANCE = null;

    // Lazily builds the single shared database instance (double-checked locking).
    public static ItemDatabase getInstance(Context context) {

        if (INSTANCE == null) {
            synchronized (ItemDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(
                            context.getApplicationContext(), ItemDatabase.class, "cart_items_database")
                            .build();

                }
            }
        }
        return INSTANCE;
    }


}
