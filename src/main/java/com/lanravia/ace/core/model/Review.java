/*
 * Document subtype that adds no fields; it reuses Document's data and binder.
 */
package com.lanravia.ace.core.model;

public class Review
        extends Document
{

}
