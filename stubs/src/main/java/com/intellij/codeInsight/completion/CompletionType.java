// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC,
  SMART,
  CLASS_NAME
}
