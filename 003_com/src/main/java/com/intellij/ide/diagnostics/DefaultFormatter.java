package com.intellij.ide.diagnostics;

/** The formatter of a confirmation dialog when none is given: the product's own texts. */
public final class DefaultFormatter implements Formatter {
  private final ProductContext options;

  public DefaultFormatter(long key, ProductContext options) {
    this.options = options;
  }
}
