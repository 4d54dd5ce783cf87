/*
 * Declares an empty public class that holds no fields, constants or methods.
 */
package com.miritra.draw;

public class MyConstants {
}
