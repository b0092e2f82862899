package com.intellij.ide.remote;

/** The bridge the licensing messages cross to the remote side's licensing. */
public interface CodeWithMeBridge {
}
