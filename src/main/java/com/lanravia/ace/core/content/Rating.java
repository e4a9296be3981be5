/*
 * Holds a single float rating on top of BaseModel, exposed read-only.
 */
package com.lanravia.ace.core.content;

import com.lanravia.ace.core.base.BaseModel;

public class Rating extends BaseModel {
    private float rating;

    public float getRating() {
        return rating;
    }
}
