/*
 * Static text-layout helpers for the reader, all driven by a Paint. findLineBreak finds how many
 * chars fit on a line, then moves the break so punctuation does not open the next line and ASCII
 * words or numbers are not split, using the char predicates at the end. layoutJustified spreads
 * one line to a fixed width as x,y pairs, and trimSpaces strips ASCII spaces from both ends in
 * place.
 */
package com.selsaria.book.noverls.read;

import android.graphics.Paint;

public class TextLayoutUtils {

	public static int findLineBreak(StringBuilder text, int start, int end, int maxWidth, Paint paint) {
		int count = paint.breakText(text, start, end, true, maxWidth, null);
		int actualEnd = start + count;
		
		// No adjustment is needed when the break falls at the end of the range.
		if (actualEnd < end) {
			char nextChar = text.charAt(actualEnd);
			// Backs up to the last char before the cut that is neither punctuation nor ASCII and
			// breaks before it: in "你好。" with 2 chars fitting, the result is 1, so "好。" moves down
			// together.
			if (isLineStartForbidden(nextChar)) {
				actualEnd--;
				while (actualEnd > start) {
					char c = text.charAt(actualEnd);
					if (!isFullWidthPunctuation(c) && !isNarrowChar(c)) {
						return actualEnd - start;
					}
					actualEnd--;
				}
			} else if (isWordChar(nextChar)) {
				actualEnd--;
				while (actualEnd > start) {
					char c = text.charAt(actualEnd);
					if (!isWordChar(c)) {
						return actualEnd + 1 - start;
					}
					actualEnd--;
				}
			}
		}
		
		// Also reached when the walk back hit start; the count based on width alone is then kept.
		return count;
	}
	
	public static void layoutJustified(CharSequence chars, int maxWidth, Paint paint, float startX, float baseY, float[] positions) {
		int charCount = chars.length();
		float totalWidth = paint.measureText(chars, 0, chars.length());
		
		int extraSpaceBetweenChars = 0;
		boolean previousWasSpace = false;
		
		for (int i = 0; i < charCount; i++) {
			char c = chars.charAt(i);
			// true for the ideographic space and non-space ASCII characters; two such characters in a row get no extra gap
			boolean isSpace = c == '\u3000' || (c != ' ' && c <= 127);
			
			// In "ab中" only 中 gets a gap, so all the slack lands before it.
			if (i > 0 && (!isSpace || (isSpace && !previousWasSpace))) {
				extraSpaceBetweenChars++;
			}
			previousWasSpace = isSpace;
		}
		
		// With maxWidth 100, a measured width of 80 and 4 gaps, each gap gets 5 extra px.
		float extraSpacePerChar = (maxWidth - totalWidth) / extraSpaceBetweenChars;
		float currentX = startX;
		int positionIndex = 0;
		
		for (int i = 0; i < charCount; i++) {
			char c = chars.charAt(i);
			boolean isSpace = c == '\u3000' || (c != ' ' && c <= 127);
			
			if (i > 0 && (!isSpace || (isSpace && !previousWasSpace))) {
				currentX += extraSpacePerChar;
			}
			previousWasSpace = isSpace;
			
			positions[positionIndex++] = currentX;
			positions[positionIndex++] = baseY;
			
			currentX += paint.measureText(chars, i, i + 1);
		}
	}
	
	public static void trimSpaces(StringBuilder sb) {
		int length = sb.length();
		
		if (length > 0) {
			int i = -1;
			while (++i < length && sb.charAt(i) == ' ');
			if (i > 0) {
				sb.delete(0, i);
			}
			
			int newLength = sb.length();
			
			if (newLength > 0) {
				i = newLength;
				while (--i >= 0 && sb.charAt(i) == ' ');
				// Turns the last non-space index into an exclusive end: "ab  " stops at 1, so
				// indexes 2 to 3 are deleted.
				i++;
				if (i < newLength) {
					sb.delete(i, newLength);
				}
			}
		}
	}
	
	public static boolean isNarrowChar(char c) {
		return (c <= 127) && (c != ' ');
	}
	
	public static boolean isWordChar(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
	}
	
	public static boolean isFullWidthPunctuation(char c) {
		boolean isPunctuation = false;
		
		switch (c) {
		case '、':
		case '。':
		case '，':
		case '！':
		case '？':
		case '：':
		case '；':
		case '“':
		case '”':
		case '‘':
		case '’':
		case '…':
			isPunctuation = true;
		}
		
		return isPunctuation;
	}
	
	public static boolean isLineStartForbidden(char c) {
		boolean forbidden = false;
		
		switch (c) {
		case '、':
		case '。':
		case '，':
		case '！':
		case '？':
		case '：':
		case '；':
		case '“':
		case '”':
		case '‘':
		case '’':
		case '…':
		case '!':
		case '?':
		case ':':
		case ';':
		case '.':
		case ',':
		case '\"':
		case '\'':
			forbidden = true;
		}
		
		return forbidden;
	}
}
