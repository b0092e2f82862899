// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import com.intellij.psi.PsiElement;

/** A JSON value: an object, an array or a literal. */
public interface JsonValue extends PsiElement {
}
