/*
 * Callbacks for a stream request: a stream URL on success, otherwise a failure.
 */
package com.normezo.tvsstreaming;

public interface TvsListener {

    void onSuccess(String urlStream);

    void onFail(String message);

    void onFail(Exception e);

}
