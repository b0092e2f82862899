package com.selradex.psi.impl.imports;

import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveState;
import com.intellij.util.ThreeState;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension point that resolves an import path to its packages. The first resolver that answers
 * non-null decides; null means the resolver does not handle the path.
 */
public interface GoImportResolver {
  ExtensionPointName<GoImportResolver> EP_NAME = ExtensionPointName.create("com.selradex.importResolver");

  @Nullable
  Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module contextModule,
                                @Nullable ResolveState resolveState);

  /** What a part of an import path resolves to; null when this resolver leaves the part to the next one. */
  default com.intellij.psi.ResolveResult @Nullable [] resolve(@NotNull GoImportReference reference) {
    return null;
  }

  /** The fixes offered for an import path part that resolves to nothing; null when this resolver has none to say. */
  default @Nullable java.util.List<com.intellij.codeInspection.@NotNull LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    return null;
  }

  /** The actions a notification about a missing package offers to get it; null when this resolver has none to offer. */
  default @Nullable java.util.List<com.intellij.notification.NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                                                                         @NotNull Project project,
                                                                                                         @NotNull com.intellij.notification.Notification notification) {
    return null;
  }

  /** Whether canonical import path comments are honoured; UNSURE leaves the answer to the next resolver. */
  @NotNull
  default ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    return ThreeState.UNSURE;
  }

  /** Whether relative import paths ("./x") are allowed; UNSURE leaves the answer to the next resolver. */
  @NotNull
  default ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    return ThreeState.UNSURE;
  }
}
