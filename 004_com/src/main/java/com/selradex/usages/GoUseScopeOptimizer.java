/*
 * Narrows the use scope of Go declarations so that reference searches scan only the package's own
 * directories and files that could import that package. getRestrictedUseScope screens elements,
 * and null means no narrowing: scratch files, methods, method specs, fields, builtins and use
 * scopes that are not global are all left alone. restrictedScopeForPackage then unites the package
 * directories with files whose imports end in a matching last path segment, found through
 * GoImportedDirectoriesIndex. When relative imports are unsupported, exported top-level
 * declarations instead get a per-file cached scope built from the import-path index.
 */
package com.selradex.usages;

import com.selradex.GoFileType;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoFileScanData;
import com.selradex.util.GoIndexUtilKt;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.ScopeOptimizer;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.ThreeState;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUseScopeOptimizer implements ScopeOptimizer {
  @Override
  public @Nullable SearchScope getRestrictedUseScope(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    if (file == null) {
      return null;
    }
    PsiFile originalFile = file.getOriginalFile();
    VirtualFile virtualFile = originalFile.getVirtualFile();
    // In a scratch file, only references inside that same file are searched.
    if (ScratchUtil.isScratch(virtualFile)) {
      return new LocalSearchScope(file);
    }
    if (element instanceof GoMethodSpec || element instanceof GoMethodDeclaration || GoPsiImplUtil.isFieldDefinition(element)) {
      return null;
    }
    SearchScope useScope = element.getUseScope();
    GlobalSearchScope scope = ObjectUtils.tryCast(useScope, GlobalSearchScope.class);
    // Only a global use scope is narrowed, and one that is already a FilesScope is kept unchanged.
    if (scope == null || scope instanceof GlobalSearchScope.FilesScope) return null;
    if (element instanceof GoNamedElement) {
      if (!(file instanceof GoFile)) return null;
      if (GoPsiImplUtil.builtin(element)) return null;
      return restrictedScopeForPackage(GoPackage.of((GoFile)file), scope, element);
    }
    else {
      // Elements that are not named Go elements go through GoPackageUtil.unwrapGoPackage; if that
      // yields no package, the next method returns null.
      return restrictedScopeForPackage(GoPackageUtil.unwrapGoPackage(element), scope, element);
    }
  }

  /**
   * Starts from EMPTY_SCOPE and unites in each source of possible importers; each file lookup is
   * bounded by useScope.
   */
  private static @Nullable GlobalSearchScope restrictedScopeForPackage(@Nullable GoPackage aPackage,
                                                                       @NotNull GlobalSearchScope useScope,
                                                                       @NotNull PsiElement element) {
    if (aPackage == null) return null;
    Project project = aPackage.getProject();
    GlobalSearchScope result = GlobalSearchScope.EMPTY_SCOPE;
    boolean supportsRelativeImportPaths = supportsRelativeImportPaths(project, GoUtil.module(element));
    // Used only for exported vars, consts, funcs and type specs, and only when relative imports
    // are off, because importers can then be found by their exact import paths.
    if (!supportsRelativeImportPaths && 
        (element instanceof GoVarDefinition || element instanceof GoConstDefinition || element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec) &&
        ((GoNamedElement)element).isPublic()) {
      PsiFile file = element.getContainingFile();
      // The value is cached on the file. It is recomputed after any PSI modification or when the
      // import-path index tracker changes. The result covers every file importing any of the
      // package's vendoring-aware paths, plus the package scope itself.
      return CachedValuesManager.getCachedValue(file, () -> {
        GoPackage pkg = GoPackage.of((GoFile)file);
        if (pkg == null) return null;
        Collection<String> importPaths = pkg.getAllImportPaths(GoVendoringUtil.isVendoringEnabled(file));
        Collection<VirtualFile> usages =
          GoImportPathToAliasIndexKt.getImportPathsUsages(GlobalSearchScope.allScope(file.getProject()), importPaths);
        GlobalSearchScope scope = GlobalSearchScope.filesScope(file.getProject(), usages).uniteWith(pkg.getScope());
        return CachedValueProvider.Result.create(scope, PsiModificationTracker.MODIFICATION_COUNT,
                                                 GoImportPathToAliasIndexKt.getModificationTracker(project));
      });
    }
    if (supportsRelativeImportPaths) {
      // With relative imports, any file importing ".." might reach this package through a parent
      // directory, so all such files are added.
      Collection<VirtualFile> filesThatImportParentDirectory = 
        FileBasedIndex.getInstance().getContainingFiles(GoImportedDirectoriesIndex.KEY, "..", useScope);
      result = result.uniteWith(GlobalSearchScope.filesScope(project, filesThatImportParentDirectory));
    }
    // The set removes duplicate segments so each is looked up once. For example, a directory "bar"
    // and an import path "x.com/y/bar" both give "bar", which means a single index query.
    Set<String> lastImportPathParts = new HashSet<>();
    // based on directories where the package sources are located
    for (VirtualFile directory : aPackage.getDirectories()) {
      lastImportPathParts.add(directory.getName());
      // With false, the directory scope does not take in subdirectories, so nested packages stay
      // out.
      result = result.uniteWith(GlobalSearchScopesCore.directoryScope(project, directory, false));
    }
    // also take the last segments of the package's import paths
    for (String importPath : aPackage.getAllImportPaths(false)) {
      lastImportPathParts.add(PathUtil.getFileName(importPath));
    }
    for (String lastImportPathPart : lastImportPathParts) {
      // This can over-include unrelated packages that share the last segment, which makes the
      // result broader, not narrower.
      Collection<VirtualFile> fileThatImportsDirectory = FileBasedIndex.getInstance().getContainingFiles(
        GoImportedDirectoriesIndex.KEY, lastImportPathPart, useScope);
      result = result.uniteWith(GlobalSearchScope.filesScope(project, fileThatImportsDirectory));
    }
    return result;
  }

  private static boolean supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    // The first resolver that gives a definite answer decides. If there are no resolvers, or all
    // of them are UNSURE, the result is true.
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ThreeState supports = resolver.supportsRelativeImportPaths(project, module);
      if (supports != ThreeState.UNSURE) {
        return supports.toBoolean();
      }
    }
    return true;
  }

  /**
   * Maps each Go file to the last path segments of its imports; keys carry no values.
   */
  public static final class GoImportedDirectoriesIndex extends ScalarIndexExtension<String> {
    public static final ID<String, Void> KEY = ID.create("go.imported.directory.names");

    @Override
    public @NotNull ID<String, Void> getName() {
      return KEY;
    }

    @Override
    public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
      return inputData -> {
        // Map keys remove duplicates, so two imports ending in "util" store one key.
        Map<String, Void> result = new HashMap<>();
        GoFileScanData indexData = GoIndexUtilKt.scanFileContent(inputData);
        for (GoImport i : indexData.getImports()) {
          String path = i.getImportPath();
          // Canonicalizing removes "." segments, so "a/./b" and "a/b" both give the key "b".
          String canonicalPath = FileUtil.toCanonicalPath(path);
          String lastPart = PathUtil.getFileName(canonicalPath);
          // An empty last segment is never stored, so it can never match a lookup.
          if (!lastPart.isEmpty()) {
            result.put(lastPart, null);
          }
        }
        return result;
      };
    }

    @Override
    public @NotNull KeyDescriptor<String> getKeyDescriptor() {
      return EnumeratorStringDescriptor.INSTANCE;
    }

    @Override
    public @NotNull FileBasedIndex.InputFilter getInputFilter() {
      return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
    }

    @Override
    public boolean dependsOnFileContent() {
      return true;
    }

    @Override
    public int getVersion() {
      // The version has to change whenever the indexer's output changes, so that stored index data
      // is rebuilt.
      return 8;
    }
  }
}
