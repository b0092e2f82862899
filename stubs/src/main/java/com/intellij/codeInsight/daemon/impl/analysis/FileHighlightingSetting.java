// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.daemon.impl.analysis;

/** How much of a file is highlighted: nothing, syntax only, without inspections, or everything. */
public enum FileHighlightingSetting {
  SKIP_HIGHLIGHTING, SKIP_INSPECTION, ESSENTIAL, FORCE_HIGHLIGHTING
}
