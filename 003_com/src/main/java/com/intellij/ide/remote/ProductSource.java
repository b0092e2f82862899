package com.intellij.ide.remote;

/** Where the product's licence comes from. */
public interface ProductSource {
}
