// Stand-in for the host platform: only what this project calls.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.Nullable;

public interface ProblemGroup {
  @Nullable String getProblemName();
}
