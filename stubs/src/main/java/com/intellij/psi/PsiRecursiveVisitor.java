// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

/** Marker for visitors that walk the whole subtree. */
public interface PsiRecursiveVisitor {
}
