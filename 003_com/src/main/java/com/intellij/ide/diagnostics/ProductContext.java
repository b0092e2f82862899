package com.intellij.ide.diagnostics;

/** The product a licensing dialog is about and where its choice is reported; read through the dialogs' own calls. */
public interface ProductContext {
  /** The product's description for a licensing context. */
  String describe(com.intellij.ide.licensing.ActionContext context);
}
