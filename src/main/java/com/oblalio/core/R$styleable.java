/*
 * Holds the R$attr stroke ids as an array for obtainStyledAttributes; fields 0 and 1 index the
 * returned TypedArray.
 */
package com.oblalio.core;

public final class R$styleable {
	public static int[] StrokeTextView = { 0x7f040001, 0x7f040002 };

	public static int StrokeTextView_stroke_color = 0;

	public static int StrokeTextView_stroke_width = 1;

	private R$styleable() {
	}
}
