/*
 * Declares an empty package-private class with no members.
 */
package com.raldetix.biaoqingme.receiver;

class ReceiverStub {
}
