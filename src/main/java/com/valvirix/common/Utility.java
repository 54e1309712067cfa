package com.valvirix.common;

public class Utility {
	/**
	 * Gives the text with its first letter in upper case, and "" for null or empty text.
	 */
	public static String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
