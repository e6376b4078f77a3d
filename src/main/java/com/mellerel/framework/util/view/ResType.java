/*
 * The value kinds a ResInject field can name through its type member.
 */
package com.mellerel.framework.util.view;

public enum ResType
{
	Animation, Boolean, Color, ColorStateList, Dimension, DimensionPixelOffset, DimensionPixelSize, Drawable, Movie, String, StringArray, Text, TextArray, Xml, Integer, IntArray
}
