// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

/** Marks an inspection whose fixes may run in a code cleanup. */
public interface CleanupLocalInspectionTool {
}
