package com.intellij.ide.diagnostics;

/** One entry of a licensing view, of a value type: a product, a recent project, a navigation or tool handle. */
public interface Item<T> {
}
