/*
 * Holds the data-binding id constant _all, whose value is 0.
 */
package com.vellelia.htv;

public class BR {
    public static final int _all = 0;
}
