// Stand-in for the host platform: only what this project calls.
package com.intellij.pom;

public interface PomNamedTarget extends PomTarget {
  String getName();
}
