package com.intellij.ide.remote;

/** Receives what a JSON reader finds: objects, fields and values, in order. */
public interface JsonHandler {
}
