package com.intellij.ide.remote;

/** Where an account's tokens and product information come from. */
public interface AccountSource {
}
