/*
 * An empty class with no fields, no methods and only the default constructor.
 */
package com.syvolia.dotApp.utils;

public class Settings {
}
