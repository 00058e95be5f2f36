/*
 * Callback that reports success with a response string, or failure as a string or an exception.
 */
package com.vellelia.htv.Util;

public interface TvsListener {
    void onSuccess(String response);

    void onFail(String response);

    void onFail(Exception e);
}
