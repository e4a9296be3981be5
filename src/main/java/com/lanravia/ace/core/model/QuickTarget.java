/*
 * Item that adds an image, a background color and a target; no accessors are declared.
 */
package com.lanravia.ace.core.model;

public class QuickTarget
        extends Item
{

    private Image image;
    private String backgroundColor;
    private Target target;

}
