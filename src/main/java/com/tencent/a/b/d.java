/*
 * Declares final class d containing an empty nested interface c_2.
 */
package com.tencent.a.b;

public final class d {
	public interface c_2 {}
}
