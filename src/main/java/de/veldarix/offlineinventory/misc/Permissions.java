/*
 * Holds permission node strings, each made from a shared prefix plus a suffix, grouped into
 * inventory actions and a bypass node.
 */
package de.veldarix.offlineinventory.misc;

public class Permissions {
	
	/**
	 * Not final, but the node strings are joined once at class load, so changing prefix later does
	 * not change them.
	 */
	public static String prefix = "stz.offlineinventory.";
	
	public static class INVENTORY {
		public static String SHOW = prefix + "show";
		public static String CLEAR = prefix + "clear";
		public static String CLONE = prefix + "clone";
		public static String EDIT = prefix + "edit";
	}
	
	public static class MISC {
		public static String BYPASS = prefix + "bypass";
	}
}
