package com.intellij.ide.remote;

/** The account session a lookup found, or is still finding. */
public interface AccountLookup {
}
