package com.intellij.ide.remote;

/** A handle on a licensing object of the remote side. */
public interface RemoteHandle {
}
