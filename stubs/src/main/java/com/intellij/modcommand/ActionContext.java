// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Where an action runs: the project, the file and the caret offset. */
public record ActionContext(Project project, PsiFile file, int offset) {
}
