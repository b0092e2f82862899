package com.intellij.ide.remote;

/** A licence request that needs no licence unless it names one. */
public interface Exempt {
}
