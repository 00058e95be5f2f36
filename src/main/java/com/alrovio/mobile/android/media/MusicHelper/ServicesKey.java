/*
 * Builds the intent action strings shared by the media receivers and the music service by putting
 * the public, mutable packageName in front of a fixed suffix. Each getter reads packageName when
 * it is called, so changing it changes every action returned afterwards.
 */
package com.alrovio.mobile.android.media.MusicHelper;

public class ServicesKey {

	public static String packageName = "alrovio";
	private static String ACTION_PLAY = ".musicplayer.PLAY";
	private static String ACTION_PAUSE = ".musicplayer.PAUSE";
	private static String ACTION_STOP = ".musicplayer.STOP";
	private static String ACTION_RESUME = ".musicplayer.RESUME";
	private static String ACTION_MUSIC_SERVICE = ".service.info";
	private static String ACTION_SEEKTO = ".musicplayer.SEEKTO";
	private static String ACTION_NEXT = ".musicplayer.NEXT";
	private static String ACTION_PREVIOUS = ".musicplayer.PREVIOUS";
	
	public static ServicesKey getInstance()
	{
	    // The JVM initializes the holder class on the first getInstance call, so the single
	    // instance is created lazily and only once.
	    return ServicesKeyHolder.instance;
	}
	private static class ServicesKeyHolder
	{
	    private static ServicesKey instance = new ServicesKey();
	}

	/**
	 * With "alrovio" this returns "alrovio.musicplayer.PLAY".
	 */
	public static String ACTION_PLAY(){
		return packageName + ACTION_PLAY;
	}
	public static String ACTION_PAUSE(){
		return packageName + ACTION_PAUSE;
	}
	public static String ACTION_STOP(){
		return packageName + ACTION_STOP;
	}
	public static String ACTION_RESUME(){
		return packageName + ACTION_RESUME;
	}
	public static String ACTION_MUSIC_SERVICE(){
		return packageName + ACTION_MUSIC_SERVICE;
	}
	public static String ACTION_SEEKTO(){
		// If packageName is set to "x", this returns "x.musicplayer.SEEKTO".
		return packageName + ACTION_SEEKTO;
	}
	public static String ACTION_NEXT(){
		return packageName + ACTION_NEXT;
	}
	public static String ACTION_PREVIOUS(){
		return packageName + ACTION_PREVIOUS;
	}
}
