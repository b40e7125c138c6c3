/*
 * Builds the SQLite layer behind ItemDatabase: it creates the single `Item` table at schema
 * version 1 and checks an existing file against the expected columns when the database is opened.
 * createOpenHelper plugs a RoomOpenHelper delegate into the configured open-helper factory. The
 * delegate's hooks create or drop the table, forward lifecycle events to registered callbacks, and
 * validate the schema. itemDao creates one ItemDao_Impl bound to this database on first use and
 * reuses it after that. clearAllTables empties the table, then checkpoints the log and compacts
 * the file.
 */
package com.galrevia.mwc.defaultnavdrawer.cartManagement.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDatabase_Impl extends ItemDatabase {
  // volatile, so a DAO built inside the lock is visible to threads that take the unlocked fast
  // path.
  private volatile ItemDao _itemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version; the first hash string after the delegate
    // is the same value that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ID is a TEXT primary key and NOT NULL; the counter, quantity and flag columns are NOT
        // NULL too, which is why the writers always bind numbers for them, while text columns may
        // be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`ID` TEXT NOT NULL, `NamesAr` TEXT, `DescAr` TEXT, `Price` TEXT, `monthlyPrice` TEXT, `Discount` TEXT, `itemModeDate` TEXT, `counter` INTEGER NOT NULL, `installmentsFlag` INTEGER NOT NULL, `deliverableFlag` INTEGER NOT NULL, `hidePrice` INTEGER NOT NULL, `quantityICart` INTEGER NOT NULL, `deliverable` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the same hash string that is passed to RoomOpenHelper, so a later open can tell
        // whether the stored schema matches this one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb457fc7f16742aae37ef50bee21f0cc')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Dropping the table loses every cart row, and each registered callback is told about the
        // destructive migration afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the invalidation tracker is set up on this same
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected `Item` table layout with the one found on disk.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(13);
        // Each column records its type, whether it is NOT NULL, and its primary-key position: 1
        // for ID and 0 for every other column.
        _columnsItem.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, 1));
        _columnsItem.put("NamesAr", new TableInfo.Column("NamesAr", "TEXT", false, 0, null, 1));
        _columnsItem.put("DescAr", new TableInfo.Column("DescAr", "TEXT", false, 0, null, 1));
        _columnsItem.put("Price", new TableInfo.Column("Price", "TEXT", false, 0, null, 1));
        _columnsItem.put("monthlyPrice", new TableInfo.Column("monthlyPrice", "TEXT", false, 0, null, 1));
        _columnsItem.put("Discount", new TableInfo.Column("Discount", "TEXT", false, 0, null, 1));
        _columnsItem.put("itemModeDate", new TableInfo.Column("itemModeDate", "TEXT", false, 0, null, 1));
        _columnsItem.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
        _columnsItem.put("installmentsFlag", new TableInfo.Column("installmentsFlag", "INTEGER", true, 0, null, 1));
        _columnsItem.put("deliverableFlag", new TableInfo.Column("deliverableFlag", "INTEGER", true, 0, null, 1));
        _columnsItem.put("hidePrice", new TableInfo.Column("hidePrice", "INTEGER", true, 0, null, 1));
        _columnsItem.put("quantityICart", new TableInfo.Column("quantityICart", "INTEGER", true, 0, null, 1));
        _columnsItem.put("deliverable", new TableInfo.Column("deliverable", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(_db, "Item");
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // shows both the expected and the found layouts so the open can report the mismatch.
        if (! _infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "Item(com.galrevia.mwc.defaultnavdrawer.Objects.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cb457fc7f16742aae37ef50bee21f0cc", "574416d42841b820e0a1cc8f75016e32");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfig.name(config.name);
    _sqliteConfig.callback(_openCallback);
    // Only the configured name and this callback are passed to the factory, so the open helper
    // uses that name and this delegate's hooks.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig.build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `Item` is observed, with no shadow or view tables, so change notifications come from
    // writes to that one table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Item");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Item`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletes into the main file.
      // VACUUM then compacts the file, but only when no outer transaction is open, because SQLite
      // cannot VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ItemDao itemDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads from each building one.
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        return _itemDao;
      }
    }
  }
}
