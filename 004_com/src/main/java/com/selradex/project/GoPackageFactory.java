package com.selradex.project;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extension point that makes the package of a file or directory in its own way (for example from a
 * Go module's import path). Null means the factory does not apply and the next one, or the default
 * directory package, is used.
 */
public interface GoPackageFactory {
  ExtensionPointName<GoPackageFactory> EP_NAME = ExtensionPointName.create("com.selradex.packageFactory");

  @Nullable
  GoPackage createPackage(@NotNull GoFile file);

  @Nullable
  GoPackage createPackage(@NotNull String packageName, @NotNull PsiDirectory @NotNull ... directories);
}
