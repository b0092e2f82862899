package com.intellij.ide.diagnostics;

/** The result of a licensing call that returned nothing. */
public final class EmptyResult {
}
