// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

/** The context of a batch inspection run over many files; nothing of it is used here. */
public interface GlobalInspectionContext {
}
