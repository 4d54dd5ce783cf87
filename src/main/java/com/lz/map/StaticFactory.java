package com.lz.map;

/**
 * Values shared across the app: the screen size that MapLayout reads at start.
 */
public class StaticFactory {
	/**
	 * Both stay 0 until something assigns them, so read them only after they are set.
	 */
	public static int screenWidth;
	public static int screenHeight;
}
