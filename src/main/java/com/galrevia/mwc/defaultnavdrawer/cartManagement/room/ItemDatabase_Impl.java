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
  private volatile ItemDao _itemDao;

  @Override
  protected SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`ID` TEXT NOT NULL, `NamesAr` TEXT, `DescAr` TEXT, `Price` TEXT, `monthlyPrice` TEXT, `Discount` TEXT, `itemModeDate` TEXT, `counter` INTEGER NOT NULL, `installmentsFlag` INTEGER NOT NULL, `deliverableFlag` INTEGER NOT NULL, `hidePrice` INTEGER NOT NULL, `quantityICart` INTEGER NOT NULL, `deliverable` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb457fc7f16742aae37ef50bee21f0cc')");
      }

      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(SupportSQLiteDatabase _db) {
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(SupportSQLiteDatabase _db) {
        a_4 = _db;
        m(_db);
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        DBUtil.a(_db);
      }

      // Compares the expected `Item` table layout with the one found on disk.
      @Override
      protected RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(13);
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
        final TableInfo _existingItem = TableInfo.a(_db, "Item");
        if (! _infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "Item(com.galrevia.mwc.defaultnavdrawer.Objects.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cb457fc7f16742aae37ef50bee21f0cc", "574416d42841b820e0a1cc8f75016e32");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(config.b);
    _sqliteConfig.c(config.c);
    _sqliteConfig.b(_openCallback);
    return config.a.a(_sqliteConfig.a());
  }

  @Override
  protected InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Item");
  }

  @Override
  public ItemDao itemDao() {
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
