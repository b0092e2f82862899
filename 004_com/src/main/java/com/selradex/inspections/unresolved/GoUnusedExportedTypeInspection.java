/*
 * Reports unused exported types, but only in package main or in test files, and defers the
 * search-cost decision to a shared helper.
 */
package com.selradex.inspections.unresolved;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;

import org.jetbrains.annotations.NotNull;

public final class GoUnusedExportedTypeInspection extends GoUnusedTypeInspection {
  @Override
  protected boolean canRun(@NotNull GoTypeSpec typeSpec) {
    GoFile file = typeSpec.getContainingFile();
    // Both conditions must hold, so a public type in any other package is skipped, and so is a
    // private type anywhere.
    return ("main".equals(file.getPackageName()) || GoTestFinder.isTestFile(file)) && typeSpec.isPublic();
  }

  @Override
  protected boolean isCheapEnoughToSearch(@NotNull GoNamedElement o) {
    return GoInspectionUtil.isCheapEnoughToSearch(o);
  }
}
