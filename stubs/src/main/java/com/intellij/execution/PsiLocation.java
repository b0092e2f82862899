// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The location of a PSI element. */
public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final E myElement;

  public PsiLocation(@NotNull E element) { myElement = element; }

  @Override
  public @NotNull E getPsiElement() { return myElement; }

  @Override
  public @NotNull Project getProject() { return myElement.getProject(); }

  @Override
  public @Nullable Module getModule() { return ModuleUtilCore.findModuleForPsiElement(myElement); }
}
