/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanravia.ace.core.content;

public class ContentPlaceholder {
}
