package com.intellij.ide.diagnostics;

/** The product a licensing dialog is about and where its choice is reported; read through the dialogs' own calls. */
public interface ProductContext {
}
