package com.intellij.product.state;

/** The licensing state of a product or plug-in. */
public interface ProductState {
}
