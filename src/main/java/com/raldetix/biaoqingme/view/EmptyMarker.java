/*
 * Declares a package-private class with no fields or methods.
 */
package com.raldetix.biaoqingme.view;

class EmptyMarker {

}
