package ir.quavilin.smartsearch.suggest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import ir.quavilin.smartsearch.SearchItem;
import ir.quavilin.smartutil.MiscUtils;

import java.util.ArrayList;

/**
 * Responsible for storing and retrieving user's recent queries
 *
 */
public class HistoryStore {
    /**
     * Created on the first getInstance call and reused afterwards. The database opened in the
     * constructor is kept for as long as the instance.
     */
    private static HistoryStore instance;
    private final String queryColumn = "query";
    private final String timeColumn = "searchTime";
    SQLiteDatabase db;

    private HistoryStore(Context context) {
        HistoryHelper helper = new HistoryHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * get an instance of HistoryStore
     * @param context The context to be used for data handlers
     * @return the store instance
     */
    public static HistoryStore getInstance(Context context) {
        // Only the first caller's context is used to open the database.
        if (instance == null)
            instance = new HistoryStore(context);
        return instance;
    }

    /**
     * search the database for previous queries
     * @param query query string to be searched for
     * @param pageSize max number of rows being retrieved
     * @param offset skip this number of rows
     * @return An array of SearchItems which correspond the current page
     */
    public ArrayList<SearchItem> search(String query, int pageSize, int offset) {
        ArrayList<SearchItem> queries = new ArrayList<>();
        // An empty query matches every row through LIKE '%%', so the page is capped at the two
        // most recent entries whatever pageSize is, e.g. search("", 20, 0) gives at most 2.
        if (TextUtils.isEmpty(query)) {
            pageSize = 2;
        }

        // Single quotes are doubled to keep the text inside the SQL literal, e.g. it's becomes
        // 'it''s'. A % or _ in the query still acts as a LIKE wildcard.
        String queryText = "SELECT query FROM search WHERE query LIKE '%" +
                query.replace("'", "''") +
                "%' ORDER BY searchTime DESC LIMIT " +
                pageSize +
                " OFFSET " +
                offset;
        Cursor cursor = db.rawQuery(queryText, null);

        // When no row matches, an empty list is returned.
        if (!MiscUtils.moveToFirstOrClose(cursor)) {
            return queries;
        }

        do {
            SearchItem item = new SearchItem();
            // Every row from the table is marked recent, which shows the history icon in
            // CompletionAdapter.
            item.recent = true;
            item.query = cursor.getString(cursor.getColumnIndex(queryColumn));
            queries.add(item);
        } while (cursor.moveToNext());
        cursor.close();
        return queries;
    }

    /**
     * insert a query to history, replace if exists
     * @param item the SearchItem to be inserted
     */
    public void insert(SearchItem item) {
        // query is the primary key, so a repeated query replaces the old row and only searchTime
        // changes.
        db.insertWithOnConflict("search", null, buildValues(item), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates query's timestamp if exists
     * @param item the SearchItem which corresponds the updating row
     */
    public void update(SearchItem item) {

        // Refreshes searchTime of an existing row only; a query not already in the table is not
        // added.
        db.update("search",
                buildValues(item),
                "query = ?",
                new String[]{item.query});
    }

    /**
     * Values builder to fill the table fields
     * @param item the data holder
     * @return The built ContentValues
     */
    private ContentValues buildValues(SearchItem item) {
        ContentValues values = new ContentValues();
        values.put(queryColumn, item.query);
        // Also stamps the passed item, so the caller's SearchItem carries the stored time.
        item.searchTime = System.currentTimeMillis();
        values.put(timeColumn, item.searchTime);
        return values;
    }

    private class HistoryHelper extends SQLiteOpenHelper {
        public HistoryHelper(Context context) {
            // Database file "search", schema version 1.
            super(context, "search", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS search (" +
                    queryColumn + " TEXT UNIQUE NOT NULL PRIMARY KEY , " +
                    timeColumn + " INTEGER" +
                    ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
