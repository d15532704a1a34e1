/*
 * Adds one rule to Robolectric's Android instrumentation setup so that classes under package
 * server are loaded outside the sandbox.
 */
package com.raldetix.biaoqingme;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric gives each graphics mode its own sandbox class loader; the stand-in server (package
 * server) is loaded outside them, so that every test of the run shares its one instance and ports.
 */
public class ServerOutsideSandbox extends AndroidConfigurer {

    public ServerOutsideSandbox(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        // The defaults come first, and only this exclusion is added on top.
        super.configure(builder, interceptors);
        // The trailing dot matches package server and its subpackages only, not other packages
        // whose names start with those letters.
        builder.doNotAcquirePackage("server.");
    }
}
