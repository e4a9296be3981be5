/*
 * Tagged logger that writes to Android logcat under the given tag prefixed with "ia-". It stays
 * silent for every instance until setEnabled(true) sets the shared static flag. Each level method
 * also forwards to an optional PrintWriterSink when one is set. The sink prints lines built by
 * formatMessage, which contain the time, the level letter and the calling class and method found
 * from the stack trace.
 */
package ir.quavilin.smartutil;

import android.util.Log;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Logger {

	/**
	 * Static, so one call to setEnabled turns logging on or off for every Logger at once; it is
	 * off by default.
	 */
	private static boolean enabled = false;


	private String tag;
	private PrintWriterSink sink;
	private HashMap<Object, ArrayList<String>> tags = new HashMap<>();

	public Logger(String tag) {
		this.tag = "ia-" + tag;
	}
	public static String formatMessage(String label, String msg) {
		Throwable fakeError = new Throwable();
		fakeError.fillInStackTrace();
		StackTraceElement[] stack = fakeError.getStackTrace();
		String tag;
		// Frame 0 is formatMessage itself. Scanning starts at 2 and skips Logger and sink frames;
		// for formatMessage, then sink.debug, Logger.debug, then MainActivity.onCreate, it stops
		// at depth 3.
		int depth = 2;
		// skip the logger's own frames to find the caller
		for (;; depth++) {
			if (depth >= stack.length) break;
			String frameClass = stack[depth].getClassName();
			if (frameClass.equals(PrintWriterSink.class.getName())) continue;
			if (frameClass.equals(Logger.class.getName())) continue;
			break;
		}
		// If every remaining frame belongs to the logger, the caller is reported as "<unknown>".
		if (depth >= stack.length) {
			tag = "<unknown>";
		} else {
			String classname = stack[depth].getClassName();
			// Both the package and any outer-class prefix are stripped, so a.b.Outer$Inner becomes
			// Inner and an anonymous Outer$1 becomes "1".
			classname = classname.substring(classname.lastIndexOf('.') + 1);
			classname = classname.substring(classname.lastIndexOf('$') + 1);
			tag = classname + '.' + stack[depth].getMethodName();
		}
		return String.format(Locale.US, "[%s] %s/%s: %s",
				new Date(System.currentTimeMillis()), label, tag,
				msg);
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	public void verbose(String msg) {
		if (!enabled) return;
		Log.v(tag, msg);
		if (sink != null) {
			sink.verbose(msg);
		}
	}

	public void debug(String msg) {
		if (!enabled) return;
		Log.d(tag, msg);
		if (sink != null) {
			sink.debug(msg);
		}
	}

	public void info(String msg) {
		if (!enabled) return;
		Log.i(tag, msg);
		if (sink != null) {
			sink.info(msg);
		}
	}

	public void warn(String msg) {
		if (!enabled) return;
		Log.w(tag, msg);
		if (sink != null) {
			sink.warn(msg);
		}
	}

	public void error(String msg) {
		if (!enabled) return;
		Log.e(tag, msg);
		if (sink != null) {
			sink.error(msg);
		}
	}

	private class PrintWriterSink {
		PrintWriter writer;

		public void verbose(String msg) {
			if (writer != null) {
				writer.println(formatMessage("V", msg));
			}
		}

		public void debug(String msg) {
			if (writer != null) {
				writer.println(formatMessage("D", msg));
			}
		}

		public void info(String msg) {
			if (writer != null) {
				writer.println(formatMessage("I", msg));
			}
		}

		public void warn(String msg) {
			if (writer != null) {
				writer.println(formatMessage("W", msg));
			}
		}

		public void error(String msg) {
			if (writer != null) {
				writer.println(formatMessage("E", msg));
			}
		}

	}
}
