package com.intellij.ide.licensing.remote;

/** The default licensee: matched against a licence link to find an unassigned one. */
public final class DefaultHolder {
}
