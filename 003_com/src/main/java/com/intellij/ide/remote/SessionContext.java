package com.intellij.ide.remote;

/** The context an account session store works in. */
public interface SessionContext {
}
