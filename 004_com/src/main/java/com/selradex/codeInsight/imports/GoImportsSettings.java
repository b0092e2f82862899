/*
 * Holds the per-project import preferences: a sorted list of excluded package paths and three
 * on/off flags for the import popup, for adding unambiguous imports while typing, and for
 * optimizing imports while typing. Each setter bumps the inherited modification counter only when
 * the stored value differs from the new one, so callers can key cached results on that count.
 * Callers reach the instance through the project storage service.
 */
package com.selradex.codeInsight.imports;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.ArrayUtil;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportsSettings extends SimpleModificationTracker {
  /**
   * Applied by the storage service when no saved state exists; otherwise the excluded list starts
   * empty.
   */
  public static final String[] DEFAULT_EXCLUDED_PACKAGES = {"golang.org/x/net/context", "github.com/pkg/errors"};

  /**
   * Replaced, never mutated in place; the setter always stores a sorted copy.
   */
  private String[] myExcludedPackages = ArrayUtil.EMPTY_STRING_ARRAY;

  /**
   * All three flags start enabled, so an empty saved state means every feature is on.
   */
  private boolean myShowImportPopup = true;
  private boolean myAddUnambiguousImportsOnTheFly = true;
  private boolean myOptimizeImportsOnTheFly = true;

  public static GoImportsSettings getInstance(Project project) {
    return GoImportsSettingsStorage.getInstance(project).getSettings();
  }


  public String[] getExcludedPackages() {
    return myExcludedPackages;
  }

  public void setExcludedPackages(String... excludedPackages) {
    // The comparison is element by element and order-sensitive, against the stored sorted array.
    if (!Arrays.equals(excludedPackages, myExcludedPackages)) {
      // The copy keeps sorting from reordering the caller's array, and later changes to that array
      // do not reach the stored state. For example, {"b", "a"} is stored as {"a", "b"}.
      String[] strings = ArrayUtil.copyOf(excludedPackages);
      Arrays.sort(strings);
      myExcludedPackages = strings;
      incModificationCount();
    }
  }

  /**
   * A null path is never excluded.
   */
  public boolean isExcluded(@Nullable String importPath) {
    if (importPath == null)
      return false;
    for (String excludedPackage : myExcludedPackages) {
      // Non-strict ancestry, so a path equal to an excluded package also matches, as does any path
      // nested below it, such as "github.com/pkg/errors/sub" under "github.com/pkg/errors".
      if (FileUtil.isAncestor(excludedPackage, importPath, false)) {
        return true;
      }
    }
    return false;
  }

  public static String[] getDefaultExcludedPackages() {
    return DEFAULT_EXCLUDED_PACKAGES;
  }

  public void excludePath(@NotNull String importPath) {
    // The setter re-sorts the appended array. No de-duplication happens, so excluding a path that
    // is already listed adds it a second time.
    setExcludedPackages(ArrayUtil.append(myExcludedPackages, importPath));
  }


  public boolean isShowImportPopup() {
    return myShowImportPopup;
  }

  public void setShowImportPopup(boolean showImportPopup) {
    if (showImportPopup != myShowImportPopup) {
      myShowImportPopup = showImportPopup;
      incModificationCount();
    }
  }


  public boolean isAddUnambiguousImportsOnTheFly() {
    return myAddUnambiguousImportsOnTheFly;
  }

  public void setAddUnambiguousImportsOnTheFly(boolean addUnambiguousImportsOnTheFly) {
    if (myAddUnambiguousImportsOnTheFly != addUnambiguousImportsOnTheFly) {
      myAddUnambiguousImportsOnTheFly = addUnambiguousImportsOnTheFly;
      incModificationCount();
    }
  }

  public boolean isOptimizeImportsOnTheFly() {
    return myOptimizeImportsOnTheFly;
  }

  public void setOptimizeImportsOnTheFly(boolean optimizeImportsOnTheFly) {
    if (myOptimizeImportsOnTheFly != optimizeImportsOnTheFly) {
      myOptimizeImportsOnTheFly = optimizeImportsOnTheFly;
      incModificationCount();
    }
  }
}
