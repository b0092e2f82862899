/*
 * Renames the module path of a module directive. It parses a fresh directive from the new text and
 * swaps only its name token into the existing element, so the directive object itself stays in the
 * tree.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoModuleDirectiveManipulator extends AbstractElementManipulator<VgoModuleDirective> {
  @Override
  @Nullable
  public VgoModuleDirective handleContentChange(@NotNull VgoModuleDirective moduleDirective,
                                                @NotNull TextRange range,
                                                String newModuleNameText) {
    PsiElement moduleName = moduleDirective.getIdentifierOrString();
    if (moduleName == null) return null;
    // The range argument is not used: the whole name is rebuilt from newModuleNameText. A null at
    // any step returns null before anything in the tree is changed.
    VgoModuleDirective newModuleDirective = VgoElementFactory.createModuleDirective(moduleDirective.getProject(), newModuleNameText);
    if (newModuleDirective == null) return null;
    PsiElement newModuleName = newModuleDirective.getIdentifierOrString();
    if (newModuleName == null) return null;
    moduleName.replace(newModuleName);
    // The original directive is returned because only its child token was replaced.
    return moduleDirective;
  }
}
