package com.lanravia.ace.core.model;

import com.android.volley.gson.GsonResponse;

/**
 * Adds no members of its own; all behaviour comes from GsonResponse, parameterized by T.
 */
public class AceResponse<T>
        extends GsonResponse<T>
{
}
