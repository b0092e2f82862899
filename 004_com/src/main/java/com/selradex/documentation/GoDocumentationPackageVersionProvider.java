package com.selradex.documentation;

import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.extensions.ExtensionPointName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Supplies the version of a package for its external documentation link ("pkg.go.dev/path@version").
 */
public interface GoDocumentationPackageVersionProvider {
  ExtensionPointName<GoDocumentationPackageVersionProvider> EP_NAME = ExtensionPointName.create("com.selradex.documentation.packageVersionProvider");

  boolean isApplicable(@NotNull GoPackage goPackage);

  @Nullable String getVersion(@NotNull GoPackage goPackage);

  /** The version the first applicable provider gives, or null. */
  static @Nullable String getPackageVersion(@NotNull GoPackage goPackage) {
    for (GoDocumentationPackageVersionProvider provider : EP_NAME.getExtensionList()) {
      if (provider.isApplicable(goPackage)) return provider.getVersion(goPackage);
    }
    return null;
  }
}
