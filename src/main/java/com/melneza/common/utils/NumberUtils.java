/*
 * Converts digit strings into Chinese number text through a shared NumberText instance, and
 * returns the input unchanged when conversion fails.
 */
package com.melneza.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

	private static NumberText	nt	= NumberText.getInstance(NumberText.Lang.ChineseSimplified);

	private final static Pattern	NUM_PATT = Pattern.compile("(\\d+)");
	
	public static void main(String[] args) {
		System.out.println(NumberUtils.toChineseFromMixed("第二章 二 ００ 09"));
	}

	public static String toChinese(String num) {
		try {
			return nt.getText(num);
		} catch (Exception ignored) {
		}
		return num;
	}
	
	public static String toChineseFromMixed(String mixed){
		// Only the first run of ASCII digits is replaced, since Java's \d excludes full-width
		// digits by default.
		Matcher m = NUM_PATT.matcher(mixed);
		if(m.find()){
			return m.replaceFirst(NumberUtils.toChinese(m.group(1)));
		}
		
		return mixed;
	}
}
