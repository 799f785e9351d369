/*
 * Holds one compile-time boolean constant, IDEA, fixed at false.
 */
package com.selverel.nails;

public class Debug {
	public  static final boolean IDEA = false;
}
