/*
 * Declares an empty holder type with no fields or methods.
 */
package com.raldetix.biaoqingme.adapter;

class PlaceholderHolder {
}
