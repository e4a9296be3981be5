package com.lanravia.ace.core.model;

import com.android.volley.gson.b;

/**
 * Adds no members of its own; all behaviour comes from b, parameterized by T.
 */
public class AceResponse<T>
        extends b<T>
{
}
