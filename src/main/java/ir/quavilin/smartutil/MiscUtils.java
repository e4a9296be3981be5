/*
 * Independent static helpers for elapsed time, connectivity, readable file sizes, the soft
 * keyboard, touch cancellation, cursors, SparseArray conversion and quiet stream closing. None of
 * them keeps state between calls.
 */
package ir.quavilin.smartutil;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MiscUtils {
	/**
	 * Uses wall-clock milliseconds, so a time in the future gives a negative result.
	 */
	public static long elapsedSince(long time) {
		return System.currentTimeMillis() - time;
	}

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network; a network that is still connecting
        // also counts as connected.
        return info != null && info.isConnectedOrConnecting();
    }
    public static String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        // e is the whole number of 1024 steps in the size and picks the prefix; 1536 gives e = 1,
        // "1.5 KB", and 5,000,000 gives e = 2, "4.8 MB". Sizes below 1024, including negative
        // ones, are shown in bytes.
        int e = (int) (Math.log(size) / Math.log(1024));
        char pre = "KMGTPE".charAt(e - 1);
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, e), pre);
    }
    
    public static void showKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        editText.requestFocus();
    }


    public static void showKeyboardDelayed(final Context context, final EditText editText, int time) {
        // A time of zero or less shows the keyboard at once; otherwise showing it is posted to the
        // EditText's handler after the given number of milliseconds.
        if(time > 0){
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard(context, editText);
                }
            }, time);
        }else{
            showKeyboard(context, editText);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
    }

    public static void cancelTouch(AbsListView listView) {
        // A cancel event at 0,0 makes the list drop any press or scroll gesture it is tracking.
        MotionEvent cancel = MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        listView.dispatchTouchEvent(cancel);
    }

    /**
     * On true, the cursor stays open at its first row. On false, a non-null cursor has been closed
     * and must not be used again; a null cursor gives false.
     */
    public static boolean moveToFirstOrClose(Cursor cursor) {
        if (cursor == null) return false;
        boolean success = cursor.moveToFirst();
        if (!success) {
            cursor.close();
        }
        return success;
    }

    /**
     * Values come in SparseArray index order, which is ascending key order, and the keys are
     * dropped; a null input gives null.
     */
    public static <C> List<C> toList(SparseArray<C> sparse) {
        if (sparse == null) {
            return null;
        }
        List<C> list = new ArrayList<>(sparse.size());
        for (int i = 0; i < sparse.size(); i++) {
            C value = sparse.valueAt(i);
            list.add(value);
        }
        return list;
    }

    /**
     * Only IOException is swallowed; a null stream throws NullPointerException.
     */
    public static void closeQuietly(InputStream ois) {
        try {
            ois.close();
        } catch (IOException ignored) {
        }
    }
}
