/*
 * A single hook for running one processing step.
 */
package ir.quavilin.smartdownload.interfaces;

public interface Refreshable {
    void process();
}
