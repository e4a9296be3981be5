package ir.quavilin.smartwebservice;

import java.lang.reflect.Type;

/**
 * What a request asks for: the url, and the type its answer is read as.
 */
public class RequestBody {

    public final String url;

    public final Type type;

    public RequestBody(String url, Type type) {
        this.url = url;
        this.type = type;
    }
}
