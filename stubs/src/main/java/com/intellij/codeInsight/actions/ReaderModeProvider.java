// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions;

/** The reader-mode settings; only the mode choice is used here. */
public interface ReaderModeProvider {
  enum ReaderMode { LIBRARIES_AND_READ_ONLY, LIBRARIES, READ_ONLY }
}
