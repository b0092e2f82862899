package com.intellij.ide.remote;

/** Where a licensing message provider delivers its messages. */
public interface MessageTarget {
}
