package com.intellij.ide.product;

/** The kind of product the about dialog is shown for. */
public interface ProductType {
}
