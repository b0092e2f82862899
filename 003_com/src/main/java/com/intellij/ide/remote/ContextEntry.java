package com.intellij.ide.remote;

/** An entry of a licensing context that names the message provider for it. */
public interface ContextEntry {
}
