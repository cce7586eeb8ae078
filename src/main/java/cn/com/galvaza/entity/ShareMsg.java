/*
 * Declares an empty class with no fields or methods of its own.
 */
package cn.com.galvaza.entity;

public class ShareMsg {
}
