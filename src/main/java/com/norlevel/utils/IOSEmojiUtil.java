/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.norlevel.utils;

public class IOSEmojiUtil {
}
