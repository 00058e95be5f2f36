/*
 * Callback with a single no-argument method signalling a refresh request.
 */
package com.vellelia.htv.Adapter;

public interface OnRefreshListener {
    void onRefresh();
}
