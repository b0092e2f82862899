// Stand-in for the host platform: only what this project calls.
package com.intellij.pom;

/** Something that a PSI element can stand for without being a tree node itself. */
public interface PomTarget extends Navigatable {
  PomTarget[] EMPTY_ARRAY = new PomTarget[0];

  boolean isValid();
}
