/*
 * Stand-in for the ad SDK's banner size, not the real SDK: only the constant the activities use.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

}
