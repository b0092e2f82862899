package com.selradex.refactor.ui;

import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;
import com.intellij.util.containers.MultiMap;
import one.util.streamex.StreamEx;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The declarations a refactoring moves to a target directory, file and package, with the conflicts each choice
 * brings (names that stop being reachable, clashes in the target package) and which declarations depend on which.
 */
public abstract class GoDeclarationDependencyGraph {
  protected final @NotNull String myProtocol;
  protected final Map<GoNamedElement, GoDeclarationInfo> myInfos = new LinkedHashMap<>();
  protected @NotNull String myDirectoryPath = "";
  protected @NotNull String myFileName = "";
  protected @NotNull String myPackageName = "";
  private final Map<GoDeclarationInfo, MultiMap<PsiElement, @Nls String>> myConflicts = new HashMap<>();

  protected GoDeclarationDependencyGraph(@NotNull List<GoDeclarationInfo> infos) {
    this(LocalFileSystem.PROTOCOL, infos);
  }

  protected GoDeclarationDependencyGraph(@NotNull String protocol, @NotNull List<GoDeclarationInfo> infos) {
    myProtocol = protocol;
    for (GoDeclarationInfo info : infos) {
      myInfos.put(info.getDeclaration(), info);
    }
  }

  public @NotNull List<GoDeclarationInfo> getInfos() {
    return List.copyOf(myInfos.values());
  }

  public @NotNull String getDirectoryPath() {
    return myDirectoryPath;
  }

  public void setDirectoryPath(@Nullable String directoryPath) {
    myDirectoryPath = StringUtil.trimEnd(StringUtil.notNullize(directoryPath), '/');
    invalidateCaches();
  }

  public @NotNull String getFileName() {
    return myFileName;
  }

  public void setFileName(@Nullable String fileName) {
    myFileName = StringUtil.notNullize(fileName);
    invalidateCaches();
  }

  public @NotNull String getPackageName() {
    return myPackageName;
  }

  public void setPackageName(@Nullable String packageName) {
    myPackageName = StringUtil.notNullize(packageName);
    invalidateCaches();
  }

  public @NotNull StreamEx<GoDeclarationInfo> getInfosToRefactor() {
    return StreamEx.of(myInfos.values()).filter(GoDeclarationInfo::isToRefactor);
  }

  /** The references of the declarations whose names are to be exported: each is renamed with its declaration. */
  protected UsageInfo @NotNull [] findUsages() {
    Set<UsageInfo> usages = new LinkedHashSet<>();
    for (GoDeclarationInfo info : myInfos.values()) {
      if (!info.isToChangeVisibility()) continue;
      for (PsiReference reference : info.findReferences()) {
        usages.add(new UsageInfo(reference));
      }
    }
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  protected abstract @NotNull MultiMap<PsiElement, @Nls String> getConflictsInternal(@NotNull GoDeclarationInfo info);

  public synchronized @NotNull MultiMap<PsiElement, @Nls String> getConflicts(@NotNull GoDeclarationInfo info) {
    return myConflicts.computeIfAbsent(info, this::getConflictsInternal);
  }

  /** All conflicts of the declarations chosen for the refactoring or for a change of visibility. */
  public @NotNull MultiMap<PsiElement, @Nls String> getAllConflicts() {
    MultiMap<PsiElement, @Nls String> result = MultiMap.createLinkedSet();
    for (GoDeclarationInfo info : myInfos.values()) {
      if (info.isToRefactor() || info.isToChangeVisibility()) {
        for (Map.Entry<PsiElement, java.util.Collection<@Nls String>> entry : getConflicts(info).entrySet()) {
          result.putValues(entry.getKey(), entry.getValue());
        }
      }
    }
    return result;
  }

  public void memberChanged(GoDeclarationInfo info) {
    invalidateCaches();
  }

  protected synchronized void invalidateCaches() {
    myConflicts.clear();
  }

  /** Declarations that others chosen for the refactoring depend on. */
  public Set<? extends GoNamedElement> getDependent() {
    return Collections.emptySet();
  }

  public Set<? extends GoNamedElement> getDependenciesOf(GoNamedElement declaration) {
    return Collections.emptySet();
  }

  /** The tooltip of a declaration's row; null when there is nothing to say. */
  public @Nullable String getTooltip(GoDeclarationInfo info) {
    return null;
  }

  /** Exported already, or to be exported by this refactoring. */
  protected boolean isExported(@NotNull GoNamedElement element) {
    GoDeclarationInfo info = myInfos.get(element);
    return info != null ? info.isExported() : element.isPublic();
  }

  /** Whether the element lies in a declaration chosen for the refactoring. */
  protected boolean isRefactored(@NotNull PsiElement element) {
    return getInfosToRefactor().anyMatch(info -> PsiTreeUtil.isAncestor(info.getDeclaration(), element, false));
  }

  protected boolean isNotFromTargetPackage(@Nullable PsiFile file) {
    return isNotFromTargetDirectoryOrPackage(file);
  }

  /** The element's file lies in another directory than the target, or declares another package. */
  protected boolean isNotFromTargetDirectoryOrPackage(@Nullable PsiElement element) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    if (!(file instanceof GoFile)) return true;
    PsiDirectory directory = file.getContainingDirectory();
    if (directory == null || !myDirectoryPath.equals(StringUtil.trimEnd(directory.getVirtualFile().getPath(), '/'))) return true;
    return !myPackageName.equals(((GoFile)file).getPackageName());
  }

  /**
   * Reports the usage when the unexported declaration will not be reachable from it after the refactoring: one of
   * the two moves, and the other is not in the target package.
   */
  protected void checkWillBeAccessible(@NotNull MultiMap<PsiElement, @Nls String> conflicts,
                                       @NotNull PsiElement declaration,
                                       @NotNull PsiElement usage) {
    checkWillBeAccessible(conflicts, declaration, usage, usage);
  }

  /** As above; the message describes the usage by the element given as the usage's owner. */
  protected void checkWillBeAccessible(@NotNull MultiMap<PsiElement, @Nls String> conflicts,
                                       @NotNull PsiElement declaration,
                                       @NotNull PsiElement usage,
                                       @NotNull PsiElement usageOwner) {
    PsiElement staying = isRefactored(declaration) ? usage : declaration;
    // a predeclared name (int, len) is reachable from every package
    if (isNotFromTargetDirectoryOrPackage(staying) && !GoPsiImplUtil.builtin(declaration)) {
      conflicts.putValue(usage, getUnexportedMessage(declaration, usageOwner));
    }
  }

  protected @Nls @NotNull String getUnexportedMessage(@NotNull PsiElement declaration, @NotNull PsiElement usage) {
    return GoRefactoringUtil.getUnexportedMessage(declaration, usage);
  }

  /** The target directory, when it exists. */
  public @Nullable PsiDirectory findTargetDirectory(@NotNull PsiManager manager) {
    VirtualFileSystem fileSystem = VirtualFileManager.getInstance().getFileSystem(myProtocol);
    VirtualFile directory = fileSystem != null && !myDirectoryPath.isEmpty() ? fileSystem.findFileByPath(myDirectoryPath) : null;
    return directory != null && directory.isDirectory() ? manager.findDirectory(directory) : null;
  }

  /** Feeds the processor the top-level declarations of the target package named so. */
  protected void findDuplicateConflicts(@NotNull String name,
                                        @NotNull PsiManager manager,
                                        @NotNull Processor<Object> processor) {
    PsiDirectory directory = findTargetDirectory(manager);
    if (directory == null) return;
    for (PsiFile file : directory.getFiles()) {
      if (file instanceof GoFile && myPackageName.equals(((GoFile)file).getPackageName())) {
        // the search walks the whole package of the file, so one file of the target package is enough
        new GoDuplicatesSearch.TopLevelScopeSearch().processElementsWithName(name, (GoFile)file, processor::process);
        return;
      }
    }
  }
}
