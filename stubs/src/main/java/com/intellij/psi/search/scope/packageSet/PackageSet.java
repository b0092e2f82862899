// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

/** A set of files that a named scope holds, written as a pattern text. */
public interface PackageSet {
  String getText();
}
