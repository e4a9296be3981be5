/*
 * Document that also carries a footer target, read from the footer_target JSON key.
 */
package com.lanravia.ace.core.model;

import com.google.gson.annotations.SerializedName;

public class Container
        extends Document
{

    @SerializedName("footer_target")
    private Target footerTarget;

    public Target getFooterTarget()
    {
        return footerTarget;
    }
}
