/*
 * Declares class b_2 containing an empty nested interface a_2.
 */
package com.tencent.a.b;

public class b_2 {
	public interface a_2 {}
}
