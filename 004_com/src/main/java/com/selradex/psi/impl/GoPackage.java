/*
 * Models a Go package as a name plus a set of directories in one project, and finds its Go files
 * among those directories' direct children. A file belongs to the package only if its canonical
 * package name equals that name. Registered GoPackageFactory extensions are asked first to build
 * an instance, and a plain GoPackage is the fallback. processFiles is the single walk that file
 * lookup, writability, search scopes, canonical-import lookup and renaming all build on. After a
 * rename the instance marks itself invalid, and an invalid package yields no files and no
 * directories.
 */
package com.selradex.psi.impl;

import com.selradex.GoFileType;
import com.selradex.GoLanguage;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.selradex.project.GoPackageFactory;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoPsiTreeChangeProcessor;
import com.selradex.psi.presentation.GoPackagePresentationProvider;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoPathUseScope;
import com.selradex.util.GoUtil;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.util.PsiNavigationSupport;
import com.intellij.lang.Language;
import com.intellij.openapi.fileEditor.impl.NonProjectFileWritingAccessProvider;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomRenameableTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.impl.PomTargetPsiElementImpl;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SmartHashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(provider = GoPackagePresentationProvider.class)
public class GoPackage implements PomRenameableTarget<GoPackage> {
  @NotNull private final Project myProject;
  /**
   * Equality and hashing use this set together with the name, so two instances over the same
   * directories and name are interchangeable.
   */
  @NotNull private final Set<VirtualFile> myDirectories;
  @NotNull private final String myName;

  /**
   * Set in the constructor and cleared only by a setName call that actually renames. Once false,
   * isValid is false for good, processFiles visits nothing and getPsiDirectories is empty.
   */
  private boolean valid;

  @Nullable
  public static GoPackage of(@NotNull GoFile file) {
    // Resolves a substitution context first, then takes the original file, so a copied file maps
    // to the directory of the file it came from; if that original is not a GoFile, the given file
    // is used.
    PsiFile originalFile = GoReferenceBase.getSubstitutionContextOrSelf(file).getContainingFile().getOriginalFile();
    GoFile contextFile = ObjectUtils.notNull(ObjectUtils.tryCast(originalFile, GoFile.class), file);
    // The factories are asked in extension-list order, and the first non-null result wins.
    for (GoPackageFactory factory : GoPackageFactory.EP_NAME.getExtensionList()) {
      GoPackage aPackage = factory.createPackage(contextFile);
      if (aPackage != null) {
        return aPackage;
      }
    }
    String packageName = GoPackageUtil.findCanonicalPackageName(contextFile);
    PsiDirectory parent = contextFile.getParent();
    // The fallback needs both a parent directory and a non-empty canonical package name; a file
    // with neither gets null.
    if (parent != null && !StringUtil.isEmpty(packageName)) {
      return new GoPackage(parent.getProject(), packageName, parent.getVirtualFile());
    }
    return null;
  }

  @NotNull
  public static Collection<GoPackage> in(@Nullable PsiDirectory directory) {
    return in(directory, (Module)null);
  }

  @NotNull
  public static Collection<GoPackage> in(@Nullable PsiDirectory directory, @Nullable Module contextModule) {
    if (directory == null) {
      return Collections.emptySet();
    }
    else {
      // The final argument is passed as true to getAllPackagesInDirectory; each name found becomes
      // its own package over this one directory.
      Set<String> packageNamesInDirectory = GoPackageUtil.getAllPackagesInDirectory(directory, contextModule, true);
      // A directory with no package names still yields exactly one package, named after the
      // sanitized directory name, because in(directory, name) never returns null.
      return !packageNamesInDirectory.isEmpty()
             ? ContainerUtil.map(packageNamesInDirectory, packageName -> in(directory, packageName))
             : ContainerUtil.createMaybeSingletonSet(in(directory, GoPsiImplUtil.sanitizePackageName(directory.getName())));
    }
  }

  @NotNull
  public static GoPackage in(@NotNull PsiDirectory directory, @NotNull String packageName) {
    // Follows the same factory-first order as of(GoFile), so a factory can replace the plain
    // instance for any directory and name.
    for (GoPackageFactory factory : GoPackageFactory.EP_NAME.getExtensionList()) {
      GoPackage aPackage = factory.createPackage(packageName, directory);
      if (aPackage != null) return aPackage;
    }

    return new GoPackage(directory.getProject(), packageName, directory.getVirtualFile());
  }

  /**
   * Duplicate directories collapse in the set, so GoPackage(p, "a", d, d) equals GoPackage(p, "a",
   * d).
   */
  protected GoPackage(@NotNull Project project, @NotNull String name, VirtualFile @NotNull ... directories) {
    valid = true;
    myProject = project;
    myDirectories = new SmartHashSet<>(Arrays.asList(directories));
    myName = name;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public Set<VirtualFile> getDirectories() {
    return myDirectories;
  }

  @NotNull
  public StreamEx<PsiDirectory> getPsiDirectories() {
    // The stream is lazy: directories with no PSI, or whose PSI is invalid, are dropped as it is
    // consumed.
    if (!isValid()) return StreamEx.empty();

    PsiManager psiManager = PsiManager.getInstance(myProject);
    return StreamEx.of(myDirectories)
      .map(psiManager::findDirectory)
      .filter(Objects::nonNull)
      .filter(PsiElement::isValid);
  }

  public boolean processBuildableFiles(@Nullable PsiFile referenceContext, @Nullable Module contextModule,
                                       @NotNull Processor<? super PsiFile> processor) {
    // A file rejected by GoPsiImplUtil.allowed is skipped, not treated as a stop, so only the
    // wrapped processor can end the walk early.
    return processFiles(new FilteringProcessor<>(file -> GoPsiImplUtil.allowed(file, referenceContext, contextModule), processor));
  }

  public boolean processBuildableFiles(@Nullable PsiFile referenceContext, @Nullable Module contextModule,
                                       @NotNull Processor<? super PsiFile> processor, @NotNull Predicate<VirtualFile> virtualFilePredicate) {
    return processFiles(new FilteringProcessor<>(file -> GoPsiImplUtil.allowed(file, referenceContext, contextModule), processor),
                        virtualFilePredicate);
  }

  public Collection<PsiFile> files() {
    // CollectUniquesProcessor always continues, so every matching file is collected, with
    // duplicates removed.
    CommonProcessors.CollectUniquesProcessor<PsiFile> processor = new CommonProcessors.CollectUniquesProcessor<>();
    processFiles(processor);
    return processor.getResults();
  }

  @Nullable
  public PsiFile find(@NotNull Predicate<PsiFile> predicate) {
    // FindProcessor stops the walk at the first file the predicate accepts; the result is null
    // when no file matches.
    CommonProcessors.FindProcessor<PsiFile> processor = new CommonProcessors.FindProcessor<PsiFile>() {
      @Override
      protected boolean accept(PsiFile o) {
        return predicate.test(o);
      }
    };
    processFiles(processor);
    return processor.getFoundValue();
  }

  public boolean processFiles(@NotNull Processor<? super PsiFile> processor) {
    return processFiles(processor, (it) -> true);
  }

  /**
   * Returns false only when the processor asks to stop, and true for an invalid package, which
   * visits nothing. Only direct children are scanned; subdirectories are never descended into.
   */
  public boolean processFiles(@NotNull Processor<? super PsiFile> processor, @NotNull Predicate<VirtualFile> virtualFileFilter) {
    if (!isValid()) return true;

    PsiManager psiManager = PsiManager.getInstance(myProject);
    FileIndexFacade fileIndexFacade = FileIndexFacade.getInstance(myProject);
    FileTypeRegistry fileTypeRegistry = FileTypeRegistry.getInstance();
    for (VirtualFile directory : getDirectories()) {
      for (VirtualFile virtualFile : directory.getChildren()) {
        ProgressIndicatorProvider.checkCanceled();
        // The caller's filter runs before the file-type check and the PSI lookup, so it can
        // cheaply narrow the candidates.
        if (virtualFile.isDirectory() ||
            !virtualFile.isValid() ||
            !virtualFileFilter.test(virtualFile) ||
            !fileTypeRegistry.isFileOfType(virtualFile, GoFileType.INSTANCE) ||
            fileIndexFacade.isExcludedFile(virtualFile)) {
          continue;
        }

        PsiFile file = psiManager.findFile(virtualFile);
        if (file == null) continue;
        // One directory can hold files of several packages, for example a test package beside the
        // main one, so each file's own canonical name must match myName.
        String canonicalPackageName = GoPackageUtil.findCanonicalPackageName(file);
        if (myName.equals(canonicalPackageName) && !processor.process(file)) return false;
      }
    }
    return true;
  }

  public boolean isWritable() {
    // The walk stops at the first file whose write access is not allowed; a package with no files
    // counts as writable.
    CommonProcessors.FindFirstProcessor<PsiFile> processor = new CommonProcessors.FindFirstProcessor<PsiFile>() {
      @Override
      protected boolean accept(PsiFile file) {
        return !NonProjectFileWritingAccessProvider.isWriteAccessAllowed(file.getVirtualFile(), file.getProject());
      }
    };
    processFiles(processor);
    return !processor.isFound();
  }

  @Override
  public GoPackage setName(@NotNull String newName) {
    // A rename to the same name, or on an invalid instance, does nothing. After a real rename this
    // object no longer matches its files, so callers need a fresh GoPackage under the new name.
    if (isValid() && !newName.equals(myName)) {
      renamePackageClauses(newName);

      valid = false; //renaming invalidates this package instance
    }
    return this;
  }

  private void renamePackageClauses(String newName) {
    // Clauses are gathered in one pass and renamed in a second, so no package clause is edited
    // while processFiles is still walking the directories.
    List<GoPackageClause> packagesToRename = new ArrayList<>();
    processFiles(file -> {
      GoPackageClause packageClause = file instanceof GoFile ? ((GoFile)file).getPackage() : null;
      packagesToRename.add(packageClause);
      return true;
    });

    packagesToRename.forEach(packageClause -> {
      // Files detected as tests with a test package keep the suffix: renaming to "bar" writes
      // "bar_test" into those clauses and "bar" everywhere else.
      String name = GoTestFinder.isTestFileWithTestPackage(packageClause.getContainingFile()) ? newName + "_test" : newName;
      packageClause.setName(name);
    });
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  public boolean isValid() {
    // Validity requires three things: the flag is still set, the project is not disposed, and
    // every directory is still valid. One stale directory makes the whole package invalid.
    if (!valid || myProject.isDisposed()) return false;
    for (VirtualFile directory : myDirectories) {
      ProgressIndicatorProvider.checkCanceled();
      if (!directory.isValid()) return false;
    }
    return true;
  }

  public void navigate(boolean requestFocus) {
    // Navigates to each existing directory in turn, so a package spanning two directories opens
    // both.
    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      PsiNavigationSupport.getInstance().navigateToDirectory(directory, requestFocus);
    }
  }

  public boolean canNavigate() {
    // True as soon as any one existing directory is navigable.
    return getPsiDirectories().anyMatch(directory -> {
      ProgressIndicatorProvider.checkCanceled();
      return PsiNavigationSupport.getInstance().canNavigate(directory);
    });
  }

  public boolean isBuiltin() {
    // The name test comes first, so import paths are computed only for packages already named
    // "builtin", and one directory's import path must also be "builtin".
    if (!"builtin".equals(myName)) {
      return false;
    }

    for (String importPath : getAllImportPaths(false)) {
      if ("builtin".equals(importPath)) {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The instanceof test lets a factory-made subclass equal a plain GoPackage with the same
    // directories and name; the project is not compared.
    if (!(o instanceof GoPackage)) return false;

    GoPackage aPackage = (GoPackage)o;

    if (!myDirectories.equals(aPackage.myDirectories)) return false;
    if (!myName.equals(aPackage.myName)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myDirectories.hashCode();
    result = 31 * result + myName.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Package: " + myName + " (" + ContainerUtil.map(myDirectories, VirtualFile::getPath) + ")";
  }

  @Nullable
  public PsiElement getNavigableElement() {
    return getPsiDirectories().findFirst().orElse(null);
  }

  @NotNull
  public GlobalSearchScope getScope() {
    Set<VirtualFile> files = new HashSet<>();
    // Each file's view-provider virtual file goes into the scope, which filesWithLibrariesScope
    // builds for the project.
    processFiles(file -> files.add(file.getViewProvider().getVirtualFile()));
    return GlobalSearchScope.filesWithLibrariesScope(myProject, files);
  }

  @NotNull
  public GlobalSearchScope getScope(@Nullable PsiFile referenceContext) {
    Module module = GoUtil.module(referenceContext);
    Set<VirtualFile> files = new HashSet<>();
    // Unlike getScope(), only files allowed for the reference context's module are added, and the
    // lambda always returns true, so every file is examined.
    processFiles(file -> {
      if (GoPsiImplUtil.allowed(file, referenceContext, module)) files.add(file.getViewProvider().getVirtualFile());
      return true;
    });
    return GlobalSearchScope.filesWithLibrariesScope(myProject, files);
  }

  public PomTargetPsiElement toPsi(@NotNull Project project) {
    return new GoPomTargetPsiElement(project, this);
  }

  @Nullable
  public String getCanonicalImport(@Nullable Module contextModule) {
    // With an explicit module the value is computed directly and not cached.
    if (contextModule != null) {
      return getCanonicalImportInner(contextModule);
    }

    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      // Without a module, each directory caches its own result, and the first directory with a
      // non-null value wins.
      String result = CachedValuesManager.getCachedValue(directory, () -> {
        Module module = GoUtil.module(directory);
        // Build target settings become a cache dependency only when the directory has a module, so
        // changing them recomputes the value; otherwise only the package modification tracker can
        // invalidate it.
        GoBuildTargetSettings buildTargetSettings = module != null ? GoModuleSettings.getInstance(module).getBuildTargetSettings() : null;
        ModificationTracker packageModificationTracker = GoPsiTreeChangeProcessor.packageModificationTracker(directory);
        return buildTargetSettings != null
               ? CachedValueProvider.Result.create(getCanonicalImportInner(module), packageModificationTracker, buildTargetSettings)
               : CachedValueProvider.Result.create(getCanonicalImportInner(null), packageModificationTracker);
      });
      if (result != null) {
        return result;
      }
    }

    return null;
  }

  @Nullable
  @NlsSafe
  public String getImportPath(boolean withVendoring) {
    // Returns the import path of the first existing directory that has one, or null when none do.
    for (PsiDirectory directory : getPsiDirectories()) {
      ProgressIndicatorProvider.checkCanceled();
      String importPath = GoSdkUtil.getImportPath(directory, withVendoring);
      if (importPath != null) {
        return importPath;
      }
    }
    return null;
  }

  @NotNull
  public Collection<String> getAllImportPaths(boolean withVendoring) {
    // Import paths of all directories are merged, and toSet removes duplicates shared between
    // directories.
    return getPsiDirectories()
      .flatCollection(directory -> {
        ProgressIndicatorProvider.checkCanceled();
        return GoSdkUtil.getAllImportPaths(directory, withVendoring);
      })
      .toSet();
  }

  @NotNull
  public ModificationTracker getModificationTracker() {
    // The tracker list is fixed when this method is called, so directories that gain PSI later are
    // not tracked.
    List<ModificationTracker> trackers = getPsiDirectories().map(GoPsiTreeChangeProcessor::packageModificationTracker).toList();
    // The count is the sum of the directory counts, for example 3 and 5 give 8, so a change in any
    // directory raises it.
    return () -> trackers.stream()
      .map(ModificationTracker::getModificationCount)
      .reduce(0L, Long::sum);
  }

  @Nullable
  private String getCanonicalImportInner(@Nullable Module contextModule) {
    Ref<String> result = Ref.create();
    // A null reference context is passed, so only the module decides which files are buildable.
    processBuildableFiles(null, contextModule, file -> {
      GoPackageClause packageClause = file instanceof GoFile ? ((GoFile)file).getPackage() : null;
      String path = packageClause != null ? packageClause.getCanonicalPath() : null;
      if (path != null) {
        result.set(path);
        // The walk stops at the first buildable file whose package clause has a canonical path;
        // the result stays null when none has one.
        return false;
      }
      return true;
    });
    return result.get();
  }


  /**
   * Wraps a GoPackage as a PSI element so it can take part in PSI operations such as rename and
   * search; it reports the Go language and has no name identifier.
   */
  public static class GoPomTargetPsiElement extends PomTargetPsiElementImpl implements PsiNameIdentifierOwner {

    public GoPomTargetPsiElement(@NotNull Project project, @NotNull GoPackage target) {
      super(project, target);
    }

    @Override
    @NotNull
    public Language getLanguage() {
      return GoLanguage.INSTANCE;
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return null;
    }

    @NotNull
    @Override
    public GoPackage getTarget() {
      //noinspection ConstantConditions
      return (GoPackage)super.getTarget();
    }

    @NotNull
    @Override
    public SearchScope getUseScope() {
      // The use scope is the union of one GoPathUseScope per existing directory; a package with no
      // valid directories gets the union of an empty array.
      return GlobalSearchScope.union(
        getTarget().getPsiDirectories().map(it -> GoPathUseScope.create(it)).toArray(GlobalSearchScope.EMPTY_ARRAY));
    }

    @Override
    public String toString() {
      return "Psi Wrapper[" + getTarget() + "]";
    }
  }
}
