package com.intellij.ide.diagnostics;

/** What the licence dialog shows about the product and its account. */
public interface ProductInfo {
}
