// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

/** Marks a local inspection that is not run by a batch (whole-project) inspection run. */
public interface UnfairLocalInspectionTool {
}
