package com.intellij.ide.product;

/** An item of a licensing session. */
public interface SessionItem {
}
