package com.intellij.ide.diagnostics;

/** One entry of a licensing view: a product, a recent project, a navigation or tool handle. */
public interface Item {
}
