package com.selradex.dlv;

import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.ResolveState;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Turns the package paths in Delve's names into the package names the code uses for them. */
public final class DlvSymbolPrettier {
  private final @NotNull Project myProject;
  private final @Nullable Module myModule;

  public DlvSymbolPrettier(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  /**
   * The names of the packages at the path: "main" for the main package, the "_test" names for an external test
   * package; none for no path.
   */
  public @NotNull Collection<String> getPackageNames(@Nullable DlvPackagePath path) {
    if (path == null) return List.of();
    if ("main".equals(path.getPackagePath())) return List.of("main");
    Set<String> names = new LinkedHashSet<>();
    for (GoPackage goPackage : GoPackageUtil.findByImportPath(path.getPackagePath(), myProject, myModule, ResolveState.initial())) {
      String name = goPackage.getName();
      if (name != null) names.add(path.isTestPackage() ? name + "_test" : name);
    }
    return names;
  }
}
