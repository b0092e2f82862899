/*
 * Supplies a "Project Files and Vendor" search scope that covers all project content plus files
 * vendored by any Go module. The scope is reachable only by name through getCustomScope, since
 * getCustomScopes returns an empty list. One scope instance is created per provider and returned
 * on every matching lookup.
 */
package com.selradex.project;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.ProjectScope;
import com.intellij.psi.search.scope.packageSet.AbstractPackageSet;
import com.intellij.psi.search.scope.packageSet.CustomScopesProviderEx;
import com.intellij.psi.search.scope.packageSet.NamedScope;
import com.intellij.psi.search.scope.packageSet.NamedScopesHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoScopesProvider extends CustomScopesProviderEx {
  private static final String PROJECT_FILES_AND_VENDOR = "Project Files and Vendor";
  private final GoProjectAndVendorScope myProjectFilesAndVendorScope = new GoProjectAndVendorScope();

  @Nullable
  @Override
  public NamedScope getCustomScope(@NotNull String name) {
    // The match ignores case, so "project files and vendor" also returns this scope; any other
    // name falls back to the base class.
    if (name.equalsIgnoreCase(PROJECT_FILES_AND_VENDOR)) {
      return myProjectFilesAndVendorScope;
    }
    return super.getCustomScope(name);
  }

  @NotNull
  @Override
  public List<NamedScope> getCustomScopes() {
    // An empty list keeps the scope out of listed scopes while name lookups still find it.
    return Collections.emptyList();
  }

  private static final class GoProjectAndVendorScope extends NamedScope {
    private GoProjectAndVendorScope() {
      // The constant serves as both the scope id and the package set text, while the displayed
      // name comes from GoBundle.
      super(PROJECT_FILES_AND_VENDOR, () -> GoBundle.message("project.files.and.vendor.scope.name"), AllIcons.Ide.LocalScope, new AbstractPackageSet(PROJECT_FILES_AND_VENDOR) {
        @Override
        public boolean contains(@NotNull VirtualFile file, @NotNull Project project, @Nullable NamedScopesHolder holder) {
          // Without a scopes holder nothing matches, not even project files.
          if (holder == null) return false;
          // Project files are accepted first, so the per-module vendoring check runs only for
          // files outside project content.
          if (ProjectScope.getProjectScope(project).contains(file)) return true;
          Collection<Module> goModules = GoSdkUtil.getGoModules(project);
          // The file is accepted as soon as any Go module treats it as vendored; with no Go
          // modules the loop does nothing and the result is false.
          for (Module m : goModules) {
            if (GoVendoringUtil.isVendoredFile(file, m)) return true;
          }
          return false;
        }
      });
    }
  }
}
