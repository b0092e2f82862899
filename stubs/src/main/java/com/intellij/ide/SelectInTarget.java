// Stand-in for the host platform: only what this project calls.
package com.intellij.ide;

/** A view a file can be selected in. */
public interface SelectInTarget {
  boolean canSelect(SelectInContext context);

  void selectIn(SelectInContext context, boolean requestFocus);
}
