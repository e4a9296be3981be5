package ir.quavilin.smartwebservice;

import com.android.volley.VolleyError;

/**
 * A task that creates a request and delivers its result only while not cancelled.
 */
public abstract class WebserviceTask<Param, Resp> implements com.android.volley.gson.ResponseListener<Resp> {

    protected WebserviceRequest<Resp> request;

    /**
     * will be true if canceled! used internally!
     */
    protected boolean cancelled;

    /**
     * the param that used to create this task.
     */
    protected Param param;

    public WebserviceTask(Param param, Object... args) {
        this.param = param;
        // Runs in the superclass constructor, so subclass fields are not yet initialized inside
        // createRequest; param is already set.
        request = createRequest(param, args);
    }

    public abstract WebserviceRequest<Resp> createRequest(Param param, Object... args);

    public void execute() {
        // Each call sends a new request.
        request.send();
    }

    @Override
    public void onResponse(Resp response) {
        // Cancelling only suppresses these callbacks; the request itself still completes.
        if (!cancelled)
            onResult(param, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!cancelled) {
            onError(param, error);
        }
    }

    /**
     * will be called only if not canceled!
     */
    public abstract void onResult(Param param, Resp result);

    /**
     * will be called only if not canceled!
     */
    public abstract void onError(Param param, VolleyError error);

    public Param getParam() {
        return param;
    }
}
