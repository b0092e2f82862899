package com.intellij.ide.remote;

/** Formats the product details of an account session for the user. */
public interface ProductFormatter {
}
