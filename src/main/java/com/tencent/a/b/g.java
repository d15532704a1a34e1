package com.tencent.a.b;

/**
 * Declares final class g containing an empty nested interface c_2.
 */
public final class g {
	public interface c_2 {}
}
