package ir.quavilin.smartdownload.backend;

/**
 * Defaults are an 8000 ms connect timeout, a 20000 ms read timeout, 3 retries and a backoff factor
 * of 2.
 */
public class RetryPolicy {

    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private final int maxRetries;
    private final float backoffFactor;

    public RetryPolicy() {
        this(8000, 20000, 3, 2.0F);
    }

    public RetryPolicy(int connectTimeout,int readTimeout,int maxRetries,float backoffFactor){
        this.connectTimeout=connectTimeout;
        this.readTimeout=readTimeout;
        this.maxRetries=maxRetries;
        this.backoffFactor=backoffFactor;
    }
    /**
     * Returns the current connection timeout.
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }
    /**
     * Returns the current read timeout.
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Returns the current retry count.
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Prepares for the next retry by applying a backoff to the timeout.
     * @param error The error of the last attempt, rethrown when no attempts remain.
     */
    public void recordFailure(Exception error) throws Exception {
        retryCount++;
        // Each failure multiplies a timeout by 1 + backoffFactor. With the defaults, the connect
        // timeout goes 8000, 24000, 72000, 216000.
        connectTimeout = (int) (connectTimeout + connectTimeout * backoffFactor);
        readTimeout = (int) (readTimeout + readTimeout * backoffFactor);
        // Because canRetry allows retryCount equal to maxRetries, the defaults allow three
        // retries, and the fourth failure rethrows. That is four attempts in all.
        if (!canRetry()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    protected boolean canRetry() {
        return retryCount <= maxRetries;
    }
}
