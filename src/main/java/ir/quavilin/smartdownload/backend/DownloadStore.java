/*
 * Keeps every download item in memory in a SparseArray keyed by download id, loaded once from a
 * SQLite table when the single instance is built. Inserts, updates and deletes are mirrored to
 * that table, while reads come from memory only. update rewrites a row only for an id the map
 * already holds. Dispatchers claim work through takeQueued, which scans items in state-then-name
 * order and marks the first QUEUED one REQUESTING while holding the map's lock.
 */
package ir.quavilin.smartdownload.backend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import ir.quavilin.smartdownload.model.DownloadItem;
import ir.quavilin.smartdownload.util.DownloadUtils;
import ir.quavilin.smartutil.MiscUtils;

import java.util.Collections;
import java.util.List;

public class DownloadStore {

    private static DownloadStore instance;
    /**
     * The database is read only at construction; after that, contains, get and the scans all
     * answer from this map.
     */
    private final SparseArray<DownloadItem> items;
    private DownloadDbHelper helper;

    private DownloadStore(Context context) {
        helper = new DownloadDbHelper(context);
        items = helper.loadAll();
    }

    /**
     * The first caller's context builds the instance, and later calls ignore their argument.
     */
    public static synchronized DownloadStore getInstance(Context context) {
        if (instance == null) instance = new DownloadStore(context);
        return instance;
    }

    public void save(DownloadItem item) {
        if (contains(item.getDownloadId())) {
            synchronized (items) {
                // The row is rewritten from this object, and the put then replaces the cached
                // object with it, so the previously stored instance is dropped from the map.
                update(item);
                items.put(item.getDownloadId(), item);
            }
        } else {
            insert(item);
        }
    }

    public void insert(DownloadItem item) {
        if (contains(item.getDownloadId())) {
            // Inserting an id that is already present throws instead of overwriting; save handles
            // either case.
            throw new RuntimeException("we assumed that the whenever add is called it mustn't have existed in our list");
        } else synchronized (items) {
            items.put(item.getDownloadId(), item);
        }

        helper.insertItem(item);
    }

    public boolean contains(int downloadId) {
        return items.get(downloadId) != null;
    }

    /**
     * Items unknown to the map are ignored rather than inserted, so update never creates a row.
     */
    public void update(DownloadItem item) {
        if (!contains(item.getDownloadId())) {
            return;
        }

        helper.updateItem(item);
    }

    public DownloadItem get(int downloadId) {
        synchronized (items) {
            return items.get(downloadId);
        }
    }

    public DownloadItem findByKey(String key) {
        synchronized (items) {
            for(int i = 0; i < items.size(); ++i){
               DownloadItem item = items.valueAt(i);
               // SparseArray keeps its keys in ascending order, so the first match is the item
               // with the lowest id whose tag equals key.
               if( key.equals(item.getTag()) ) return item;
            }
        }
        return null;
    }

    public List<DownloadItem> getAll() {
        List<DownloadItem> list = MiscUtils.toList(items);
        // Collections.sort is stable, so sorting by name and then by state gives enum state order
        // with names ordered inside each state; two QUEUED items named a and b come out as a, then
        // b.
        Collections.sort(list, DownloadUtils.byName);
        Collections.sort(list, DownloadUtils.byState);
        return list;
    }

    public void remove(int downloadId) {
        synchronized (items) {
            items.remove(downloadId);
        }
        helper.deleteItem(downloadId);
    }

    public DownloadItem takeQueued() {
        synchronized (items) {
            // The lock covers both the scan and the state change, so two dispatchers calling this
            // at once cannot both pick the same QUEUED item.
            for (DownloadItem item : getAll()) {
                if (item.getState() == DownloadItem.State.QUEUED) {

                    item.trySetState(DownloadItem.State.REQUESTING);
                    update(item);
                    return item;
                }
            }
        }
        // DownloadDispatcher treats this null as its signal to stop.
        return null;
    }

    private static class DownloadDbHelper extends SQLiteOpenHelper {

        public SQLiteDatabase db;

        public DownloadDbHelper(Context context) {
            // Schema version 5; opening the writable database here runs onCreate or onUpgrade
            // before loadAll reads any row.
            super(context, "downloads", null, 5);
            db = getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS downloads (" +
                    "id INTEGER PRIMARY KEY, " +
                    "state INTEGER, " +
                    "updateTime INTEGER, " +
                    "silent INTEGER, " +
                    "version INTEGER, " +
                    "name TEXT, " +
                    "url TEXT, " +
                    "key TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the 4 to 5 and 2 to 3 steps migrate in place; any other change, such as 3 to 5,
            // drops the table and with it all saved downloads.
            if (newVersion == 5 && oldVersion == 4) {
                db.execSQL("ALTER TABLE downloads ADD COLUMN key TEXT");
            } else if (newVersion == 3 && oldVersion == 2) {
                db.execSQL("ALTER TABLE downloads ADD COLUMN version INTEGER DEFAULT -1");
            } else {
                recreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            recreate(db);
        }

        public void insertItem(DownloadItem item) {
            ContentValues values = toValues(item);
            db.insert("downloads", null, values);
        }

        public void updateItem(DownloadItem item) {
            ContentValues values = toValues(item);
            db.update("downloads", values, "id = " + item.getDownloadId(), null);
        }

        public void deleteItem(int downloadId) {
            db.delete("downloads", "id = " + downloadId, null);
        }

        public SparseArray<DownloadItem> loadAll() {
            SparseArray<DownloadItem> array = new SparseArray<>();

            // Rows arrive ordered by state, but the SparseArray then re-keys them by id.
            Cursor cursor = db.rawQuery("SELECT * FROM downloads ORDER BY state", null);
            if (!hasRows(cursor)) return array;

            int columnId = cursor.getColumnIndex("id");
            int columnState = cursor.getColumnIndex("state");
            int columnStartTime = cursor.getColumnIndex("updateTime");
            int columnPkg = cursor.getColumnIndex("name");
            int columnJson = cursor.getColumnIndex("url");
            int columnSilent = cursor.getColumnIndex("silent");
            int columnPriority = cursor.getColumnIndex("version");
            int columnKey = cursor.getColumnIndex("key");

            do {
                DownloadItem.Builder builder = new DownloadItem.Builder();
                                             builder .setId(cursor.getInt(columnId))
                    .setState(DownloadItem.State.values()[cursor.getInt(columnState)])
                    .setStartTime(cursor.getLong(columnStartTime))
                    .setName(cursor.getString(columnPkg))
                    .setFiles(cursor.getString(columnJson))
                    .setResumable(cursor.getInt(columnSilent) == 1)
                    .setPriority(cursor.getInt(columnPriority))
                    .setTag(cursor.getString(columnKey));
                DownloadItem item = builder.build();
                array.put(item.getDownloadId(), item);
            } while (cursor.moveToNext());

            cursor.close();
            return array;
        }

        /**
         * moveToFirst leaves the cursor on the first row, which loadAll's do-while loop depends
         * on; an empty cursor is closed here.
         */
        private boolean hasRows(Cursor resultSet) {
            if (resultSet == null) return false;
            if (resultSet.moveToFirst()) return true;

            resultSet.close();
            return false;
        }

        /**
         * Some columns hold other fields: url stores toJson, silent stores isResumable, version
         * stores priority and updateTime stores the start time, and loadAll reads them back with
         * the same mapping.
         */
        ContentValues toValues(DownloadItem app) {
            ContentValues values = new ContentValues();
            values.put("id", app.getDownloadId());
            values.put("state", app.getState().ordinal());
            values.put("updateTime", app.getStartTime());
            values.put("name", app.getName());
            values.put("url", app.toJson());
            values.put("silent", app.isResumable());
            values.put("version", app.getPriority());
            values.put("key", app.getTag());
            return values;
        }

        private void recreate(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS downloads");
            onCreate(db);
        }
    }


}
