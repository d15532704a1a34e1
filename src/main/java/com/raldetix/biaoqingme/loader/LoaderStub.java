/*
 * Declares an empty package-private class with no members.
 */
package com.raldetix.biaoqingme.loader;

class LoaderStub {
}
