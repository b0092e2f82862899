// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.actions;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.function.Consumer;

/** Creates an empty file of the given name in the directory (there is no screen here to ask for the name). */
public class CreateFileAction extends CreateElementActionBase {
  @Override
  protected void invokeDialog(Project project, PsiDirectory directory, Consumer<? super PsiElement[]> elementsConsumer) {
  }

  @Override
  protected PsiElement[] create(String newName, PsiDirectory directory) throws Exception {
    return new PsiElement[]{directory.createFile(newName)};
  }
}
