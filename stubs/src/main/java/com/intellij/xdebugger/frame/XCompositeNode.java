// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** A node of the variables tree that gets children. */
public interface XCompositeNode {
  /** Adds children; last tells that no more come. */
  void addChildren(XValueChildrenList children, boolean last);

  void setErrorMessage(String errorMessage);

  default boolean isObsolete() { return false; }
}
