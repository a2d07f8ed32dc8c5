/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.sx.core;

public class ShareUtils {
}
