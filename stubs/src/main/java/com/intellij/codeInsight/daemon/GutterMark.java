// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon;

/** Something shown in an editor's gutter. */
public interface GutterMark {
}
