package com.intellij.ide.remote;

/** The context a call from the remote side is handled in. */
public interface CallContext {
}
