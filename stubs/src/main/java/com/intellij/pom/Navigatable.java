// Stand-in for the host platform: only what this project calls.
package com.intellij.pom;

public interface Navigatable {
  Navigatable[] EMPTY_NAVIGATABLE_ARRAY = new Navigatable[0];

  default void navigate(boolean requestFocus) { }

  default boolean canNavigate() { return false; }

  default boolean canNavigateToSource() { return false; }
}
