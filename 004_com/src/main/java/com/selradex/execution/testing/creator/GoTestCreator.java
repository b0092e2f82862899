/*
 * Base for Go test-creation actions. It is offered only for ordinary Go files that are not code
 * fragments, existing test files or injected language fragments, and it shows the new-test icon.
 */
package com.selradex.execution.testing.creator;

import com.selradex.GoIcons;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.testIntegration.TestCreator;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public abstract class GoTestCreator implements TestCreator, ItemPresentation {
  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    // Test files are excluded, so the action targets only source code that needs tests.
    return file instanceof GoFile && !(file instanceof GoCodeFragment) && !GoTestFinder.isTestFile(file) &&
           !InjectedLanguageManager.getInstance(project).isInjectedFragment(file);
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    return GoIcons.NEW_TEST;
  }
}
