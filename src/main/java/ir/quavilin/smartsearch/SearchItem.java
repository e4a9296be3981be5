/*
 * Holds one query with its last search time and a recent-history flag.
 */
package ir.quavilin.smartsearch;

public class SearchItem {
    public String query;
    public long searchTime;
    public boolean recent;

    public SearchItem() {
    }

    public SearchItem(String query) {
        this.query = query;
    }
}
