/*
 * Implements the cart-item store on a Room database. It binds Item fields to prepared SQLite
 * statements and maps cursor rows back into Item objects. The constructor builds four statement
 * holders (insert, delete, update and clear) that all share the one RoomDatabase. Every write runs
 * its statement inside a transaction, and both reads close their cursor before returning. An Item
 * travels as thirteen columns in a fixed order: seven text fields that may be null, a counter,
 * three boolean flags stored as 0 or 1, a cart quantity and a final flag.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galrevia.mwc.defaultnavdrawer.model.Item;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl implements ItemDao {
  // Database that every statement and transaction below runs against; the same instance is handed
  // to each adapter in the constructor.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<Item> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Item> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<Item> updateAdapter;

  // Reusable statement that empties the table; each acquire must be paired with a release so the
  // cached statement can be handed out again.
  private final SharedSQLiteStatement clearAllStatement;

  public ItemDao_Impl(RoomDatabase db) {
    this.db = db;
    // INSERT OR REPLACE makes insert overwrite any row that already has the same ID instead of
    // failing, so insert doubles as an upsert.
    this.insertionAdapter = new EntityInsertionAdapter<Item>(db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 13 follow this column list, and bind below must fill them in
        // exactly this order.
        return "INSERT OR REPLACE INTO `Item` (`ID`,`NamesAr`,`DescAr`,`Price`,`monthlyPrice`,`Discount`,`itemModeDate`,`counter`,`installmentsFlag`,`deliverableFlag`,`hidePrice`,`quantityICart`,`deliverable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Null text fields are bound as SQL NULL; ID is declared NOT NULL in the table, so SQLite
        // rejects an Item whose ID is null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNameAr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameAr());
        }
        if (value.getDescAr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescAr());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getMonthlyPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonthlyPrice());
        }
        if (value.getDiscount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDiscount());
        }
        if (value.getItemModeDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getItemModeDate());
        }
        // Counter and quantity are bound as plain integers; each boolean is stored as 1 for true
        // and 0 for false, and the readers turn it back with a non-zero test.
        stmt.bindLong(8, value.getCounter());
        final int _tmp;
        _tmp = value.isInstallments() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeliverable() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHidePrice() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, value.getQuantityInCart());
        final int _tmp_3;
        // Position 13, the `deliverable` column, carries isVisible; isDeliverable goes to
        // `deliverableFlag` at position 10, and both readers keep this same pairing.
        _tmp_3 = value.isVisible() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
      }
    };
    // Deletes by primary key only, so no field of the passed Item other than its ID has any
    // effect.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Item>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Item` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // UPDATE OR ABORT rewrites every column of the row whose ID matches and changes nothing when
    // no row matches; a constraint conflict aborts the statement.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Item>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Item` SET `ID` = ?,`NamesAr` = ?,`DescAr` = ?,`Price` = ?,`monthlyPrice` = ?,`Discount` = ?,`itemModeDate` = ?,`counter` = ?,`installmentsFlag` = ?,`deliverableFlag` = ?,`hidePrice` = ?,`quantityICart` = ?,`deliverable` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNameAr() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameAr());
        }
        if (value.getDescAr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescAr());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrice());
        }
        if (value.getMonthlyPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMonthlyPrice());
        }
        if (value.getDiscount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDiscount());
        }
        if (value.getItemModeDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getItemModeDate());
        }
        stmt.bindLong(8, value.getCounter());
        final int _tmp;
        _tmp = value.isInstallments() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDeliverable() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHidePrice() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, value.getQuantityInCart());
        final int _tmp_3;
        _tmp_3 = value.isVisible() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        // Position 14 is the WHERE key and repeats the ID, so the row is found by the same value
        // written to position 1 and its key stays the same.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // The lower-case name still targets `Item`, because SQLite table names are not case-sensitive.
    this.clearAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "delete from item";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // Room guard that runs before any statement is acquired, so a call made from inside a
    // suspending transaction fails early.
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the holder even if the delete throws.
    final SupportSQLiteStatement _stmt = clearAllStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking the transaction successful lets endTransaction commit; if executeUpdateDelete
      // throws, this step is skipped and endTransaction rolls back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(Item items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The adapter binds the Item and runs INSERT OR REPLACE; the change is kept only once
      // setTransactionSuccessful is reached.
      insertionAdapter.insert(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Item> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // rather than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "NamesAr");
      final int _cursorIndexOfDescAr = CursorUtil.getColumnIndexOrThrow(_cursor, "DescAr");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "Price");
      final int _cursorIndexOfMonthlyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "monthlyPrice");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "Discount");
      final int _cursorIndexOfItemModeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemModeDate");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "installmentsFlag");
      final int _cursorIndexOfDeliverable = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverableFlag");
      final int _cursorIndexOfHidePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "hidePrice");
      final int _cursorIndexOfQuantityInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityICart");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverable");
      // The list is presized to the row count, so an empty table gives an empty list and never
      // null.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Item _item;
        _item = new Item();
        final String _tmpId;
        // A NULL text column comes back as null, so nullable fields keep the value they were
        // stored with.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNameAr;
        _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
        _item.setNameAr(_tmpNameAr);
        final String _tmpDescAr;
        _tmpDescAr = _cursor.getString(_cursorIndexOfDescAr);
        _item.setDescAr(_tmpDescAr);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final String _tmpMonthlyPrice;
        _tmpMonthlyPrice = _cursor.getString(_cursorIndexOfMonthlyPrice);
        _item.setMonthlyPrice(_tmpMonthlyPrice);
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpItemModeDate;
        _tmpItemModeDate = _cursor.getString(_cursorIndexOfItemModeDate);
        _item.setItemModeDate(_tmpItemModeDate);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _item.setCounter(_tmpCounter);
        final boolean _tmpInstallments;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInstallments);
        // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
        _tmpInstallments = _tmp != 0;
        _item.setInstallments(_tmpInstallments);
        final boolean _tmpDeliverable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeliverable);
        _tmpDeliverable = _tmp_1 != 0;
        _item.setDeliverable(_tmpDeliverable);
        final boolean _tmpHidePrice;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidePrice);
        _tmpHidePrice = _tmp_2 != 0;
        _item.setHidePrice(_tmpHidePrice);
        final int _tmpQuantityInCart;
        _tmpQuantityInCart = _cursor.getInt(_cursorIndexOfQuantityInCart);
        _item.setQuantityInCart(_tmpQuantityInCart);
        final boolean _tmpVisible;
        final int _tmp_3;
        // The `deliverable` column fills setVisible, matching position 13 in both write adapters.
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_3 != 0;
        _item.setVisible(_tmpVisible);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Item getById(String id) {
    // ID is the primary key, so at most one row can match.
    final String _sql = "select * from item where ID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and `ID = NULL` never matches in SQL, so in that case the method
    // returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfNameAr = CursorUtil.getColumnIndexOrThrow(_cursor, "NamesAr");
      final int _cursorIndexOfDescAr = CursorUtil.getColumnIndexOrThrow(_cursor, "DescAr");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "Price");
      final int _cursorIndexOfMonthlyPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "monthlyPrice");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "Discount");
      final int _cursorIndexOfItemModeDate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemModeDate");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "installmentsFlag");
      final int _cursorIndexOfDeliverable = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverableFlag");
      final int _cursorIndexOfHidePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "hidePrice");
      final int _cursorIndexOfQuantityInCart = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityICart");
      final int _cursorIndexOfVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "deliverable");
      final Item _result;
      // moveToFirst is false when no row matches, so the result is null rather than an empty Item.
      if(_cursor.moveToFirst()) {
        _result = new Item();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpNameAr;
        _tmpNameAr = _cursor.getString(_cursorIndexOfNameAr);
        _result.setNameAr(_tmpNameAr);
        final String _tmpDescAr;
        _tmpDescAr = _cursor.getString(_cursorIndexOfDescAr);
        _result.setDescAr(_tmpDescAr);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result.setPrice(_tmpPrice);
        final String _tmpMonthlyPrice;
        _tmpMonthlyPrice = _cursor.getString(_cursorIndexOfMonthlyPrice);
        _result.setMonthlyPrice(_tmpMonthlyPrice);
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpItemModeDate;
        _tmpItemModeDate = _cursor.getString(_cursorIndexOfItemModeDate);
        _result.setItemModeDate(_tmpItemModeDate);
        final int _tmpCounter;
        _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        _result.setCounter(_tmpCounter);
        final boolean _tmpInstallments;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInstallments);
        _tmpInstallments = _tmp != 0;
        _result.setInstallments(_tmpInstallments);
        final boolean _tmpDeliverable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeliverable);
        _tmpDeliverable = _tmp_1 != 0;
        _result.setDeliverable(_tmpDeliverable);
        final boolean _tmpHidePrice;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHidePrice);
        _tmpHidePrice = _tmp_2 != 0;
        _result.setHidePrice(_tmpHidePrice);
        final int _tmpQuantityInCart;
        _tmpQuantityInCart = _cursor.getInt(_cursorIndexOfQuantityInCart);
        _result.setQuantityInCart(_tmpQuantityInCart);
        final boolean _tmpVisible;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
        _tmpVisible = _tmp_3 != 0;
        _result.setVisible(_tmpVisible);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int delete(Item item) {
    int _total = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of rows removed: 1 when the ID existed and 0 otherwise. That
      // count is what the method returns.
      _total +=deletionAdapter.handle(item);
      db.setTransactionSuccessful();
      // Returning inside try still runs finally, so the transaction is committed before the caller
      // receives the count.
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(Item items) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The row count from handle is discarded, so updating an ID that is not stored finishes with
      // no error and inserts nothing.
      updateAdapter.handle(items);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
