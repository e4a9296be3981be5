/*
 * Single-method contract for objects that supply a string label through getLabel.
 */
package ir.quavilin.smartutil;

public interface TextProvider {
    public String getLabel();
}
