/*
 * Answers package questions about Go directories and import paths: which package names a directory
 * holds, the canonical name of each file's package, and which packages an import path resolves to.
 * Name lookups read each file's package clause, filter files through the build constraints of a
 * module, and cache per-directory results on the directory itself. Those caches are invalidated by
 * the package modification tracker and, when present, the module's build target settings.
 * Import-path lookups are delegated to the registered import resolvers, and the other lookups
 * build on their results.
 */
package com.selradex.sdk;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.project.GoBuildTargetSettings;
import com.selradex.project.GoModuleSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.psi.properties.GoFileProperties;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.psi.GoPsiTreeChangeProcessor.packageModificationTracker;

public final class GoPackageUtil {
  /**
   * Keys for the per-directory caches: plain package names filtered by the directory's own module,
   * canonical names for every file, and canonical names filtered by the directory's own module.
   */
  @NotNull
  private static final Key<CachedValue<Set<String>>> PACKAGES_CACHE = Key.create("packages_cache");

  @NotNull
  private static final Key<CachedValue<Map<PsiFile, String>>> CANONICAL_NAMES_CACHE = Key.create("canonical_names_cache");

  @NotNull
  private static final Key<CachedValue<Map<PsiFile, String>>> CANONICAL_NAMES_MODULE_AWARE_CACHE = Key.create("canonical_names_module_aware_cache");

  private GoPackageUtil() {}

  @Contract("null -> false")
  public static boolean isBuiltinPackage(@Nullable PsiFileSystemItem file) {
    // Both the directory name and the first import path found with vendoring off must be
    // "builtin", so a directory merely named builtin elsewhere does not qualify.
    return file instanceof PsiDirectory && "builtin".equals(file.getName()) && "builtin".equals(findFirstImportPath((PsiDirectory)file, false));
  }

  @NotNull
  public static GlobalSearchScope packageScope(@NotNull GoFile file) {
    GoPackage goPackage = GoPackage.of(file);
    // A file that belongs to no GoPackage gets the empty scope, so searches in it find nothing.
    GlobalSearchScope scope = goPackage != null ? goPackage.getScope() : GlobalSearchScope.EMPTY_SCOPE;
    return scope;
  }

  public static GlobalSearchScope packagesScope(@NotNull Collection<GoPackage> packages) {
    GlobalSearchScope[] scopes = ContainerUtil.map2Array(packages, GlobalSearchScope.class, p -> p.getScope());
    // An empty collection yields the empty scope instead of a union of zero scopes.
    return scopes.length > 0 ? GlobalSearchScope.union(scopes) : GlobalSearchScope.EMPTY_SCOPE;
  }

  @NotNull
  public static Set<String> getAllPackagesInDirectory(@Nullable PsiDirectory dir, @Nullable Module contextModule, boolean shouldReturnCanonicalNames) {
    if (dir == null || !dir.isValid()) return Collections.emptySet();
    Module originalModule = GoUtil.module(dir);
    // The caches are keyed only on the directory and computed with the directory's own module, so
    // a different context module must bypass them and compute fresh results.
    if (contextModule != null && contextModule != originalModule) {
      return resolvePackageNamesWithContextModule(dir, contextModule, shouldReturnCanonicalNames);
    }
    else if (shouldReturnCanonicalNames) {
      return new LinkedHashSet<>(findCanonicalPackageNamesModuleAware(dir).values());
    }
    else {
      return CachedValuesManager.getManager(dir.getProject())
        .getCachedValue(dir, PACKAGES_CACHE, () -> {
          Module module = GoUtil.module(dir);
          // Registering the build target settings as a dependency makes any change to them
          // recompute which files count; a directory outside any module is filtered with a null
          // module.
          GoBuildTargetSettings buildTargetSettings = module != null ? GoModuleSettings.getInstance(module).getBuildTargetSettings() : null;
          ModificationTracker tracker = packageModificationTracker(dir);
          return buildTargetSettings != null ? Result.create(resolvePackageNames(dir, module), tracker, buildTargetSettings)
                                             : Result.create(resolvePackageNames(dir, null), tracker);
        }, false);
    }
  }

  @NotNull
  private static Set<String> resolvePackageNamesWithContextModule(@NotNull PsiDirectory dir, @Nullable Module contextModule,
                                                                  boolean shouldReturnCanonicalNames) {
    if (shouldReturnCanonicalNames) {
      Map<PsiFile, String> canonicalPackageNames = resolveCanonicalPackageNames(dir, file -> GoPsiImplUtil.allowed(file, null, contextModule));
      return new LinkedHashSet<>(canonicalPackageNames.values());
    }
    else {
      return resolvePackageNames(dir, contextModule);
    }
  }

  @NotNull
  private static Set<String> resolvePackageNames(@NotNull PsiDirectory dir, @Nullable Module module) {
    Set<String> packageNames = new LinkedHashSet<>();
    for (PsiFile file : dir.getFiles()) {
      String packageName = getPackageName(file);
      // Files whose package clause is missing or empty are skipped; insertion order keeps names in
      // the order dir.getFiles() returns them.
      if (!StringUtil.isEmpty(packageName) && GoPsiImplUtil.allowed(file, null, module)) {
        packageNames.add(packageName);
      }
    }
    return packageNames;
  }

  @Nullable
  public static String findCanonicalPackageName(@NotNull final PsiFile file) {
    PsiDirectory dir = file.getContainingDirectory();
    // Without a usable directory, the file's own trimmed name is the best answer; otherwise the
    // unfiltered directory map is used, which returns null for files that have no package name.
    if (dir == null || !dir.isValid()) {
      return getTrimmedPackageName(file);
    }
    else {
      return findAllCanonicalPackageNames(dir).get(file);
    }
  }

  @NotNull
  private static Map<PsiFile, String> findAllCanonicalPackageNames(@NotNull PsiDirectory dir) {
    Project project = dir.getProject();
    return CachedValuesManager.getManager(project)
      .getCachedValue(dir, CANONICAL_NAMES_CACHE, () -> {
        ModificationTracker tracker = packageModificationTracker(dir);
        return Result.create(resolveCanonicalPackageNames(dir, (PsiFile file) -> true), tracker);
      }, false);
  }

  @NotNull
  private static Map<PsiFile, String> findCanonicalPackageNamesModuleAware(@NotNull PsiDirectory dir) {
    Project project = dir.getProject();
    return CachedValuesManager.getManager(project)
      .getCachedValue(dir, CANONICAL_NAMES_MODULE_AWARE_CACHE, () -> {
        Module module = GoUtil.module(dir);
        GoBuildTargetSettings buildTargetSettings = module != null ? GoModuleSettings.getInstance(module).getBuildTargetSettings() : null;
        ModificationTracker tracker = packageModificationTracker(dir);
        // With no module every named file is included; otherwise only files allowed in that
        // module.
        Predicate<PsiFile> predicate = file -> module == null || GoPsiImplUtil.allowed(file, null, module);
        return buildTargetSettings != null ? Result.create(resolveCanonicalPackageNames(dir, predicate), tracker, buildTargetSettings)
                                           : Result.create(resolveCanonicalPackageNames(dir, predicate), tracker);
      }, false);
  }

  @NotNull
  private static Map<PsiFile, String> resolveCanonicalPackageNames(@NotNull PsiDirectory dir, @NotNull Predicate<PsiFile> toInclude) {
    Map<PsiFile, String> canonicalPackageNames = new LinkedHashMap<>();
    final PsiFile[] files = dir.getFiles();
    // Sorting by name makes the result independent of the directory's file order, which matters
    // because the first file seen fixes an entry. With a test file a_test.go declaring foo_test
    // and a non-test b.go declaring foo_test, a_test.go comes first and gets foo, then b.go gets
    // foo_test; in the other order b.go registers foo_test first and a_test.go would also get
    // foo_test.
    Arrays.sort(files, Comparator.comparing(f -> f.getName()));

    Map<String, String> canonicalNames = new HashMap<>();
    for (PsiFile file : files) {        // canonical package names
      String packageName = getPackageName(file);
      if (!StringUtil.isEmpty(packageName) && toInclude.test(file)) {
        String trimmedPackageName = getTrimmedPackageName(file);
        // The trimmed name wins if already registered; otherwise a registered entry for the
        // untrimmed name is reused. Only a miss on both registers the trimmed name as its own
        // canonical name. For a test file declaring foo_test after a file declaring foo, the
        // trimmed name foo is found and reused.
        String canonicalPackageName = canonicalNames.getOrDefault(trimmedPackageName, canonicalNames.get(packageName));
        if (canonicalPackageName == null) {
          canonicalNames.put(trimmedPackageName, trimmedPackageName);
          canonicalPackageName = trimmedPackageName;
        }
        canonicalPackageNames.put(file, canonicalPackageName);
      }
    }

    return canonicalPackageNames;
  }

  @Nullable
  public static String getTrimmedPackageName(@NotNull PsiFile file) {
    String packageName = getPackageName(file);
    if (StringUtil.isEmpty(packageName)) return null;
    // Only a file that GoTestFinder treats as a test loses the suffix: foo_test becomes foo there,
    // while a non-test file declaring foo_test keeps it.
    return GoTestFinder.isTestFile(file) ? StringUtil.trimEnd(packageName, "_test") : packageName;
  }

  @Nullable
  private static String getPackageName(@NotNull PsiFile file) {
    GoFileProperties fileProperties = GoFileProperties.of(file);
    // Missing file properties and an empty name both give null, so callers see either null or a
    // non-empty name.
    if (fileProperties == null) {
      return null;
    }

    String packageName = fileProperties.packageName;
    if (StringUtil.isEmpty(packageName)) {
      return null;
    }
    return packageName;
  }

  @Contract("null, _ -> null")
  public static String findFirstImportPath(@Nullable PsiDirectory dir, boolean vendoringEnabled) {
    // Packages are tried in the order GoPackage.in returns them; the first non-null import path
    // wins.
    for (GoPackage goPackage : GoPackage.in(dir)) {
      String importPath = goPackage.getImportPath(vendoringEnabled);
      if (importPath != null) {
        return importPath;
      }
    }
    return null;
  }

  @Nullable
  public static VirtualFile findFileByImportPath(@NotNull String importPathWithFileName, @NotNull Project project, @Nullable Module module) {
    if (importPathWithFileName.isEmpty()) return null;
    // For a/b/c.go this gives import path a/b and file name c.go; a name with no parent part
    // yields whatever parent PathUtil reports.
    String importPath = FileUtil.toSystemIndependentName(PathUtil.getParentPath(importPathWithFileName));
    String filename = PathUtil.getFileName(importPathWithFileName);
    // The first resolved package holding a file with exactly that name supplies the result.
    for (GoPackage goPackage : findByImportPath(importPath, project, module, ResolveState.initial())) {
      PsiFile file = goPackage.find(f -> filename.equals(f.getName()));
      if (file != null) return file.getVirtualFile();
    }
    return null;
  }

  public static boolean processFilesInPackage(@NotNull String packagePath, @NotNull Project project, @Nullable Module module,
                                              @NotNull ResolveState state, @NotNull Processor<? super PsiFile> processor) {
    for (GoPackage goPackage : findByImportPath(packagePath, project, module, state)) {
      // A false from the processor stops iteration over all remaining packages and is passed back
      // to the caller.
      if (!goPackage.processFiles(processor)) return false;
    }
    return true;
  }

  @NotNull
  public static Collection<GoPackage> findByImportPath(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                       @Nullable ResolveState context) {
    // A disposed project, or a given module that is disposed, gives an empty result before any
    // resolver runs.
    if (module != null && module.isDisposed() || project.isDisposed()) return Collections.emptyList();
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      // A resolver returns null to pass; the first non-null result ends the search, even if it is
      // empty, so later resolvers are not consulted.
      Collection<GoPackage> result = resolver.resolve(importPath, project, module, context);
      if (result != null) return result;
    }
    return Collections.emptyList();
  }

  @Contract("null -> null")
  @Nullable
  public static GoPackage unwrapGoPackage(@Nullable PsiElement packageTarget) {
    // A package reaches callers wrapped in a POM target element; any other element, or a target
    // that is not a GoPackage, gives null.
    return packageTarget instanceof PomTargetPsiElement
           ? ObjectUtils.tryCast(((PomTargetPsiElement)packageTarget).getTarget(), GoPackage.class)
           : null;
  }

  @Contract("null -> false")
  public static boolean isGoPackage(@Nullable PsiElement packageTarget) {
    return unwrapGoPackage(packageTarget) != null;
  }

  @Nullable
  public static PsiElement getFirstNavigableDirectory(@NotNull Collection<GoPackage> packages) {
    // Packages without a navigable element are skipped; the first one that has it, in collection
    // order, decides.
    for (GoPackage aPackage : packages) {
      PsiElement navigable = aPackage.getNavigableElement();
      if (navigable != null) {
        return navigable;
      }
    }
    return null;
  }
}
