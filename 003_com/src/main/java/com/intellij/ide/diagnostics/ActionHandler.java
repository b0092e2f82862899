package com.intellij.ide.diagnostics;

/** Runs a licensing action for a product. */
public interface ActionHandler {
  void execute(long key, ProductContext context);
}
