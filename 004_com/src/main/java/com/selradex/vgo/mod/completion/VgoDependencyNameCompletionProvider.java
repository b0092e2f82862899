/*
 * Builds go.mod completion from the registry's view of the module, not from the file's text. The
 * file's IDE module and virtual file pick a VgoModule, and each of its dependencies becomes a
 * lookup item with its version as type text.
 */
package com.selradex.vgo.mod.completion;

import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the module paths of the dependencies known for the go.mod being edited (its module's build list), each
 * with its version; the module itself is left out.
 */
final class VgoDependencyNameCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    // The original file is used rather than the completion copy, so the registry is asked about
    // the real file.
    PsiFile file = parameters.getOriginalFile();
    VirtualFile virtualFile = file.getVirtualFile();
    Module module = ModuleUtilCore.findModuleForFile(file);
    // A file with no virtual file or no IDE module gets no items.
    if (virtualFile == null || module == null) return;
    VgoModule vgoModule = VgoModulesRegistry.getInstance(file.getProject()).findVgoModule(module, virtualFile);
    if (vgoModule == null) return;
    for (VgoDependency dependency : vgoModule.getDependencies()) {
      // Skips any entry whose path equals the module's own path.
      if (dependency.getImportPath().equals(vgoModule.getImportPath())) continue;
      result.addElement(LookupElementBuilder.create(dependency.getImportPath()).withTypeText(dependency.getVersion()));
    }
  }
}
