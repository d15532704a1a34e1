/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.raldetix.biaoqingme;

class PlaceholderClass {
}
