/*
 * Callbacks a page loader uses to report a loaded page or a failure.
 */
package ir.quavilin.smartlist.paging;

import java.util.List;

public interface PagingListener {
    void onItemsLoaded(List<?> items);
    void onError(String errorMessage, int code);
}
