/*
 * Declares three fixed integer resource identifiers as public compile-time constants.
 */
package app.res;

/**
 * Android resource identifiers.
 */
public final class ResourceIds {

	/**
	 * Each value, written in hexadecimal, equals the hex suffix of its name.
	 */
	public static final int resId7f0800b8 = 2131230904;

	public static final int resId7f08016c = 2131231084;

	public static final int resId7f0801bc = 2131231164;

}
