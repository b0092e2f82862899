// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

/** How strongly a lookup list takes the keyboard focus when it appears. */
public enum LookupFocusDegree {
  FOCUSED,
  SEMI_FOCUSED,
  UNFOCUSED
}
