/*
 * Attribute ids; 0x7f040001 and 0x7f040002 reappear, in this order, in R$styleable.StrokeTextView.
 */
package com.oblalio.core;

public final class R$attr {

	public static int stroke_color=0x7f040001;

	public static int stroke_width=0x7f040002;
	private R$attr() {}

}
