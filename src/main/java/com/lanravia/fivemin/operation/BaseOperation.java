/*
 * Base for webservice tasks whose failures go through ErrorHandler. handleError lets ErrorHandler
 * try first and treats a DiscardOperationException as finishing the operation. If neither deals
 * with the error, it is passed to the subclass's onError with showToast true. The single-argument
 * onError skips ErrorHandler and reports with showToast false.
 */
package com.lanravia.fivemin.operation;

import com.android.volley.VolleyError;
import com.lanravia.fivemin.util.ErrorHandler;

import ir.quavilin.smartwebservice.WebserviceTask;

public abstract class BaseOperation<Param extends OperationParams, Resp>
		extends WebserviceTask<Param, Resp> implements ErrorHandler.ErrorCallback {

	public BaseOperation(Param param, Object... args) {
		super(param, args);
	}

	public void handleError(VolleyError e) {

		// Errors that arrive after cancellation are dropped without any callback.
		if (cancelled) return;

		boolean done = false;
		try {
			done = new ErrorHandler(this, this).handle(e);
		}
		catch (ErrorHandler.DiscardOperationException exception) {
			onFinish(param);
			done = true;
		}

		if (!done)
			onError(param, e, true);
	}

	@Override
	public void onError(VolleyError volleyError) {

		onError(param, volleyError, false);
	}

	/**
	 * Final, so every error reported through this overload goes through handleError.
	 */
	@Override
	public final void onError(Param param, VolleyError volleyError) {
		handleError(volleyError);
	}

	public abstract void onFinish(Param param);

	public abstract void onError(Param param, VolleyError volleyError, boolean showToast);
}
