// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

/** A reference or element that offers quick fixes for the problem reported on it. */
public interface LocalQuickFixProvider {
  LocalQuickFix[] getQuickFixes();
}
