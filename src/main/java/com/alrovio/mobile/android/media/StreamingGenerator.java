/*
 * Keeps the context, the listener and the reference app name given at construction. A result is
 * reported to the listener through onStreamingSuccess with a URL or onStreamingError with a
 * message.
 */
package com.alrovio.mobile.android.media;

import android.content.Context;

/**
 * Holds the stream request settings of a screen and reports a stream URL, or why there is none,
 * to its listener.
 */
public class StreamingGenerator {

	private Context context;
	private StreamingListener listener;
	private String refAppName;

	public StreamingGenerator(Context context, StreamingListener listener, String refAppName){
		this.context = context;
		this.listener = listener;
		this.refAppName = refAppName;
	}

	public interface StreamingListener{
		void onStreamingSuccess(String url);
		void onStreamingError(String message);
	}
}
