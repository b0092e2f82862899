package com.intellij.ide.consent.diagnostics;

/** The notice a product source gives: its main and its other address. */
public interface ProductSourceNotice {
  String primaryUrl();

  String secondaryUrl();
}
