/*
 * Gives each Go import spec references that can resolve its path as a module name, but only while
 * the project's modules integration setting is on. It takes the file references that
 * GoImportReferenceSet builds for the import path. Each one is wrapped one to one in a
 * VgoImportModuleNameReference, keeping their order and count.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.project.Project;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public final class VgoModuleNameReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(GoImportSpec.class), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        // The setting is read on every call, so toggling it takes effect the next time references
        // are requested, without re-registering the provider.
        if (element instanceof GoImportSpec importSpec && isModulesIntegrationEnabled(element.getProject())) {
          FileReference[] fileReferences = new GoImportReferenceSet(importSpec).getAllReferences();
          int length = fileReferences.length;
          // There is one module-name reference per file reference, at the same index. An import
          // path with no segments therefore yields an empty array.
          VgoImportModuleNameReference[] moduleNameReferences = new VgoImportModuleNameReference[length];
          for (int i = 0; i < length; i++) {
            moduleNameReferences[i] = new VgoImportModuleNameReference(importSpec, fileReferences[i]);
          }
          return moduleNameReferences;
        }
        // Specs seen while the integration is off, or elements of any other type, get no
        // references.
        return PsiReference.EMPTY_ARRAY;
      }

      private static boolean isModulesIntegrationEnabled(@NotNull Project project) {
        return VgoProjectSettings.getInstance(project).isIntegrationEnabled();
      }
    });
  }
}
