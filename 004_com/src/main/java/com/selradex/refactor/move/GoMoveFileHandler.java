/*
 * Adjusts Go source files and the code that refers to them when files are moved between
 * directories. findUsages runs first and collects two kinds of references, each wrapped in a
 * DeclarationUsageInfo that keeps a pointer to the file owning the declaration and that file's
 * import path before the move. The first kind is references from other files to the moved file's
 * top-level types, functions, vars and constants. The second is references inside the moved file
 * to top-level declarations of other accessible files. prepareMovedFile caches the destination's
 * package names under a user-data key, and updateMovedFile reads that cache to rename the package
 * clause and drop self-imports. retargetUsages then requalifies every recorded reference and tries
 * to keep the import alias that was used for the old path.
 */
package com.selradex.refactor.move;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.execution.GoRunUtil;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoRecursiveVisitor;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.impl.GoPackage;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.usages.GoFindUsagesProvider;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.refactoring.move.moveFilesOrDirectories.MoveFileHandler;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

import static com.selradex.execution.testing.GoTestFinder.isTestFile;
import static com.selradex.intentions.GoAddDotImportAliasIntention.removeQualifier;
import static com.selradex.psi.GoReferencesSearch.search;
import static com.selradex.psi.impl.GoElementFactory.createImportSpec;
import static com.selradex.psi.impl.GoPsiImplUtil.sanitizePackageName;
import static com.selradex.psi.impl.GoPsiUtil.isTopLevelDeclaration;
import static com.selradex.refactor.move.GoMoveDeclarationProcessor.updateExpression;
import static com.selradex.refactor.util.GoRefactoringUtil.getQualifierToUseInFile;
import static com.selradex.sdk.GoPackageUtil.getAllPackagesInDirectory;
import static com.selradex.usages.GoFindUsagesProvider.accepts;
import static com.selradex.util.GoUtil.isDirectlyAccessible;
import static com.intellij.openapi.util.text.StringUtil.endsWith;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.refactoring.rename.RenameUtil.rename;
import static com.intellij.util.ObjectUtils.doIfNotNull;
import static com.intellij.util.ObjectUtils.tryCast;

/**
 * Assumes prepareMovedFile runs for a file before updateMovedFile, because updateMovedFile does
 * nothing when the cached package set is absent.
 */
public final class GoMoveFileHandler extends MoveFileHandler {
  // Packages of the destination directory, stored on both the moved file and the directory during a move
  private static final Key<Set<String>> TARGET_DIR_PACKAGES = Key.create("TARGET_DIR_PACKAGES");

  /**
   * Only GoFile instances are handled, and the other methods recheck this with tryCast before
   * doing any work.
   */
  @Override
  public boolean canProcessElement(PsiFile element) {
    return element instanceof GoFile;
  }

  /**
   * Returns null, not an empty list, for non-Go files and for files GoRunUtil.isMainGoFile
   * accepts. Otherwise every usage it returns is a DeclarationUsageInfo, which retargetUsages
   * later filters for.
   */
  @Nullable
  @Override
  public @Unmodifiable List<UsageInfo> findUsages(@NotNull PsiFile psiFile,
                                                  @NotNull PsiDirectory newParent,
                                                  boolean searchInComments,
                                                  boolean searchInNonJavaFiles) {
    GoFile file = tryCast(psiFile, GoFile.class);
    if (file != null && !GoRunUtil.isMainGoFile(file)) {
      List<UsageInfo> infos = new SmartList<>();
      GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
      // References inside the moved file to its own declarations are excluded, since those
      // declarations travel with the file and stay in the same package.
      GlobalSearchScope notFileScope = GlobalSearchScope.notScope(fileScope);
      // Captured now, while the file is still at its old location, so getDesiredAliasFor can later
      // find how each referencing file imported that old path.
      String oldImportPath = file.getImportPath(GoVendoringUtil.isVendoringEnabled(file));
      file.getTypes().forEach(type -> findReferences(infos, notFileScope, file, type, oldImportPath));
      file.getFunctions().forEach(function -> findReferences(infos, notFileScope, file, function, oldImportPath));
      file.getVars().forEach(var -> findReferences(infos, notFileScope, file, var, oldImportPath));
      file.getConstants().forEach(constant -> findReferences(infos, notFileScope, file, constant, oldImportPath));

      // Covers the opposite direction: references made by the moved file to declarations it may
      // lose same-package access to. A matching reference is recorded and not descended into,
      // while any other element is visited recursively.
      file.accept(new GoRecursiveVisitor() {
        @Override
        public void visitCompositeElement(@NotNull GoCompositeElement element) {
          GoReferenceExpressionBase reference = tryCast(element, GoReferenceExpressionBase.class);
          PsiElement declaration = doIfNotNull(reference, resolvable -> resolvable.resolve());
          // Methods and fields are reached through a value rather than a package qualifier, so
          // moving the file never requires requalifying them.
          if (declaration instanceof GoMethodDeclaration || declaration instanceof GoFieldDefinition || !isTopLevelDeclaration(declaration)) {
            super.visitCompositeElement(element);
            return;
          }

          GoFile declarationFile = tryCast(declaration.getContainingFile(), GoFile.class);
          // Declarations the file cannot reach directly are skipped, and their subtree is not
          // visited either.
          if (!isDirectlyAccessible(declarationFile, file)) {
            return;
          }

          String oldImportPath = declarationFile.getImportPath(GoVendoringUtil.isVendoringEnabled(declarationFile));
          // Uses the element constructor because the visitor holds a reference expression, not a
          // PsiReference from a search.
          infos.add(new DeclarationUsageInfo(reference, declarationFile, oldImportPath));
        }
      });
      return infos;
    }
    return null;
  }

  /**
   * Searches usages of one declaration, limited to the intersection of its use scope and the given
   * scope. Each hit becomes a usage whose target file is the moved file, so retargeting later
   * reads that file's post-move package and import path.
   */
  private static void findReferences(@NotNull List<UsageInfo> infos,
                                     @NotNull GlobalSearchScope scopeToIntersectWith,
                                     @NotNull GoFile targetFile,
                                     @NotNull PsiElement element,
                                     @Nullable String oldImportPath) {
    for (PsiReference reference : search(element, element.getUseScope().intersectWith(scopeToIntersectWith)).asIterable()) {
      infos.add(new DeclarationUsageInfo(reference, targetFile, oldImportPath));
    }
  }

  /**
   * Runs before the file is placed in the destination, so the computed package set reflects only
   * the files already there. Main files get no entry and are then ignored by updateMovedFile.
   */
  @Override
  public void prepareMovedFile(PsiFile file, PsiDirectory moveDestination, Map<PsiElement, PsiElement> oldToNewMap) {
    if (GoRunUtil.isMainGoFile(file)) return;
    TARGET_DIR_PACKAGES.set(file, getPackages(moveDestination));
  }

  /**
   * Memoized on the directory, so several files moved into one directory share a single package
   * scan until updateMovedFile clears it.
   */
  @NotNull
  private static Set<String> getPackages(@NotNull PsiDirectory moveDestination) {
    Set<String> packages = TARGET_DIR_PACKAGES.get(moveDestination);
    if (packages == null) {
      packages = getAllPackagesInDirectory(moveDestination, null, true);
      TARGET_DIR_PACKAGES.set(moveDestination, packages);
    }
    return packages;
  }

  @Override
  public void updateMovedFile(PsiFile psiFile) throws IncorrectOperationException {
    GoFile file = tryCast(psiFile, GoFile.class);
    if (file == null) return;
    Set<String> packages = TARGET_DIR_PACKAGES.get(file);
    if (packages == null) return;
    PsiDirectory moveDestination = file.getContainingDirectory();
    if (moveDestination == null) return;

    // The finally block clears both keys even if renaming or import editing throws, so no stale
    // package set survives into a later move.
    try {
      String newPackageName = getNewPackageName(packages, file, moveDestination);
      GoPackageClause packageClause = file.getPackage();
      // The isValid check guards against a clause invalidated by earlier PSI edits during the
      // move.
      if (packageClause != null && packageClause.isValid()) {
        packageClause.setName(newPackageName);
      }

      // GoPackage.of is queried after the clause rename, so the import path reflects the file's
      // new directory and package.
      GoPackage newPackage = GoPackage.of(file);
      if (newPackage == null) return;
      String newImportPath = newPackage.getImportPath(GoVendoringUtil.isVendoringEnabled(file));
      if (newImportPath == null) return;

      // Qualified references the file made to the package it now belongs to are rewritten first.
      // Its imports of its own new path are deleted next, since a Go package cannot import itself.
      deleteReferencesToNewPackage(file, newPackage, newPackageName, newImportPath);
      deleteImportsOfNewPath(file, newImportPath);
    }
    finally {
      TARGET_DIR_PACKAGES.set(file, null);
      TARGET_DIR_PACKAGES.set(moveDestination, null);
    }
  }

  /**
   * Prefers a package already present in the destination, otherwise the sanitized directory name.
   * For example, a test file in package foo_test moved into a directory holding package bar
   * becomes bar_test. The same file moved into an empty directory takes the sanitized directory
   * name plus _test.
   */
  private static String getNewPackageName(@NotNull Set<String> packages, @NotNull PsiFile file, @NotNull PsiDirectory moveDestination) {
    String oldPackageName = ((GoFile)file).getPackageName();
    String defaultPackageName = sanitizePackageName(moveDestination.getName());
    String newPackageName = ContainerUtil.getFirstItem(packages, defaultPackageName);
    // Both conditions are needed: a non-test file whose package merely ends in _test gets no
    // suffix.
    if (oldPackageName != null && endsWith(oldPackageName, "_test") && isTestFile(file)) {
      newPackageName += "_test";
    }
    return newPackageName;
  }

  /**
   * Searches the import spec itself when the find-usages provider accepts it, and otherwise the
   * package's PSI element. The search is limited to this one file, and each match's parent
   * expression is handed to updateExpression.
   */
  private static void deleteReferencesToNewPackage(@NotNull GoFile file,
                                                   @NotNull GoPackage goPackage,
                                                   @NotNull String newPackageName,
                                                   @NotNull String newImportPath) {
    GoImportSpec spec = file.getImportedPackagesMap().get(newImportPath);
    PsiElement element = accepts(spec) ? spec : goPackage.toPsi(file.getProject());

    GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
    for (PsiReference reference : search(element, element.getUseScope().intersectWith(fileScope)).asIterable()) {
      updateExpression(reference.getElement().getParent(), newPackageName, newImportPath);
    }
  }

  /**
   * Removes every import spec whose path equals the new import path, then drops import
   * declarations left empty by those removals. The cast relies on each spec's parent being a
   * GoImportDeclaration.
   */
  private static void deleteImportsOfNewPath(@NotNull GoFile file, @NotNull String newImportPath) {
    for (GoImportSpec spec : file.getImports()) {
      if (newImportPath.equals(spec.getPath())) {
        GoImportDeclaration importDeclaration = (GoImportDeclaration)spec.getParent();
        GoImportOptimizer.deleteImportSpec(importDeclaration, spec);
      }
    }
    GoImportOptimizer.deleteEmptyDeclarations(file);
  }

  /**
   * Target import path and package name are read through the smart pointer at this point, after
   * the move, so they describe each declaration's current location.
   */
  @Override
  public void retargetUsages(@NotNull @Unmodifiable List<? extends UsageInfo> infos, @NotNull Map<PsiElement, PsiElement> oldToNewMap) {
    Set<GoFile> filesToOptimizeImports = new HashSet<>();
    // Set-valued so that identical Contexts for one file, for example many references to the same
    // package, collapse into one rationalization via Context.equals.
    MultiMap<GoFile, Context> filesToRationalizeImports = MultiMap.createSet();
    for (UsageInfo info : infos) {
      DeclarationUsageInfo usage = tryCast(info, DeclarationUsageInfo.class);
      if (usage == null) continue;
      String newImportPath = usage.getImportPath();
      String newPackageName = usage.getPackageName();
      PsiElement element = usage.getElement();
      if (newImportPath == null || newPackageName == null || element == null) continue;

      // Evaluated before updateExpression edits the file, so it records whether the new path was
      // already imported beforehand.
      boolean newImportPathIsNotImported = isNotImported(newImportPath, element);

      GoFile file = updateExpression(element, newPackageName, newImportPath);
      if (file == null) continue;

      filesToOptimizeImports.add(file);

      GoFile targetFile = usage.getTargetFile();
      String desiredAlias = getDesiredAliasFor(usage.getOldImportPath(), file);
      // Alias restoration is attempted only when the new path was not imported beforehand, so an
      // existing import of it is left as is.
      if (newImportPathIsNotImported && targetFile != null && desiredAlias != null) {
        filesToRationalizeImports.putValue(file, new Context(targetFile, desiredAlias, newPackageName, newImportPath));
      }
    }

    // Optimizing first matters: isOccupied treats a name bound by any import as taken, so the old
    // import must be gone before its alias can be reused.
    GoRefactoringUtil.optimizeImports(filesToOptimizeImports);
    rationalizeImports(filesToRationalizeImports);
  }

  /**
   * Returns false when the element is not inside a Go file.
   */
  private static boolean isNotImported(@NotNull String newImportPath, @NotNull PsiElement element) {
    GoFile file = tryCast(element.getContainingFile(), GoFile.class);
    return file != null && !file.getImportedPackagesMap().containsKey(newImportPath);
  }

  /**
   * For the old path, returns "f" for an import aliased f and an empty string for an unaliased
   * import. It returns null when the path is not imported or the import is blank, which disables
   * rationalization.
   */
  @Nullable
  private static String getDesiredAliasFor(@Nullable String oldImportPath, @NotNull GoFile file) {
    if (oldImportPath == null) return null;
    GoImportSpec spec = file.getImportedPackagesMap().get(oldImportPath);
    if (spec == null || spec.isForSideEffects()) return null;
    return notNullize(spec.getAlias());
  }

  /**
   * For example, if the old import was aliased f and the new path's qualifier is bar, the spec is
   * renamed to f and its usages renamed to f, unless f is occupied. If the old import had no
   * alias, the desired qualifier equals the default. Any explicit alias is then removed, or
   * nothing happens when none exists.
   */
  private static void rationalizeImports(@NotNull MultiMap<GoFile, Context> filesToRationalizeImports) {
    for (Map.Entry<GoFile, Collection<Context>> entry : filesToRationalizeImports.entrySet()) {
      GoFile file = entry.getKey();
      for (Context context : entry.getValue()) {
        String newQualifier = getQualifierToUseInFile(file, context.newImportPath);
        if (newQualifier == null) continue;
        // An empty desired alias means the old import was unaliased, so the qualifier the file
        // would use by default is kept.
        String desiredQualifier = isNotEmpty(context.desiredAlias) ? context.desiredAlias : newQualifier;
        if (isOccupied(desiredQualifier, file)) continue;

        GoImportSpec spec = file.getImportedPackagesMap().get(context.newImportPath);
        if (spec == null) continue;

        List<UsageInfo> usages = findUsages(spec, context.targetFile, file);
        if (usages == null) continue;

        // A dot import is recreated with the same path literal, and each usage loses its qualifier
        // instead of being renamed.
        if (".".equals(desiredQualifier)) {
          spec.replace(createImportSpec(spec.getContainingFile(), spec.getStringLiteral().getText(), "."));
          //noinspection SSBasedInspection
          usages.forEach(u -> removeQualifier(u.getReference()));
        }
        else {
          if (!desiredQualifier.equals(newQualifier)) {
            spec.setName(desiredQualifier);
          }
          else {
            PsiElement identifier = spec.getIdentifier();
            if (identifier != null) {
              identifier.delete();
            }
            else {
              continue;
            }
          }
          //noinspection SSBasedInspection
          usages.forEach(u -> rename(u, desiredQualifier));
        }
      }
    }
  }

  /**
   * A dot import binds no name, so it can never clash. Any other qualifier counts as taken when an
   * import already binds it or when it appears among the names visible in the file.
   */
  private static boolean isOccupied(@NotNull String desiredQualifier, @NotNull GoFile file) {
    if (".".equals(desiredQualifier)) {
      return false;
    }
    if (!file.getImportMap().get(desiredQualifier).isEmpty()) {
      return true;
    }
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(file);
    return existingNames.contains(desiredQualifier);
  }

  /**
   * Chooses the search target the same way deleteReferencesToNewPackage does, limited to one file.
   * It returns null only when the target file's package cannot be determined.
   */
  @Nullable
  private static List<UsageInfo> findUsages(@NotNull GoImportSpec spec, @NotNull GoFile targetFile, @NotNull GoFile file) {
    PsiElement element;
    if (GoFindUsagesProvider.accepts(spec)) {
      element = spec;
    }
    else {
      GoPackage goPackage = GoPackage.of(targetFile);
      if (goPackage == null) return null;
      element = goPackage.toPsi(file.getProject());
    }

    GlobalSearchScope fileScope = GlobalSearchScope.fileScope(file);
    List<UsageInfo> usages = new ArrayList<>();
    for (PsiReference reference : search(element, element.getUseScope().intersectWith(fileScope)).asIterable()) {
      usages.add(new UsageInfo(reference));
    }
    return usages;
  }

  /**
   * Holds the target file through a smart pointer, so the file can still be found after the PSI
   * changes made by the move. Import path and package name are recomputed on each call, while the
   * old import path is fixed when the usage is found.
   */
  private final static class DeclarationUsageInfo extends UsageInfo {
    private final SmartPsiElementPointer<GoFile> myTargetFile;
    private final String myOldImportPath;

    /**
     * Used for references found by reference searches.
     */
    private DeclarationUsageInfo(@NotNull PsiReference reference, @NotNull GoFile targetFile, @Nullable String oldImportPath) {
      super(reference);
      myTargetFile = SmartPointerManager.getInstance(targetFile.getProject()).createSmartPsiElementPointer(targetFile);
      myOldImportPath = oldImportPath;
    }

    /**
     * Used for reference expressions met while walking the moved file.
     */
    private DeclarationUsageInfo(@NotNull PsiElement element,  @NotNull GoFile targetFile, @Nullable String oldImportPath) {
      super(element);
      myTargetFile = SmartPointerManager.getInstance(targetFile.getProject()).createSmartPsiElementPointer(targetFile);
      myOldImportPath = oldImportPath;
    }

    @Nullable
    private GoFile getTargetFile() {
      return myTargetFile.getElement();
    }

    @Nullable
    private String getOldImportPath() {
      return myOldImportPath;
    }

    @Nullable
    private String getImportPath() {
      GoFile file = getTargetFile();
      return file != null ? file.getImportPath(GoVendoringUtil.isVendoringEnabled(file)) : null;
    }

    @Nullable
    private String getPackageName() {
      GoFile file = getTargetFile();
      return file != null ? file.getPackageName() : null;
    }
  }

  /**
   * Carries what rationalizeImports needs for one file. equals and hashCode cover all four fields
   * so that the set-valued MultiMap can merge duplicates.
   */
  private final static class Context {
    private final GoFile targetFile;
    private final String desiredAlias;
    private final String newPackageName;
    private final String newImportPath;

    private Context(@NotNull GoFile targetFile, @NotNull String desiredAlias, @NotNull String newPackageName, @NotNull String newImportPath) {
      this.targetFile = targetFile;
      this.desiredAlias = desiredAlias;
      this.newPackageName = newPackageName;
      this.newImportPath = newImportPath;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      Context context = (Context)o;
      return targetFile.equals(context.targetFile) &&
             desiredAlias.equals(context.desiredAlias) &&
             newPackageName.equals(context.newPackageName) &&
             newImportPath.equals(context.newImportPath);
    }

    @Override
    public int hashCode() {
      return Objects.hash(targetFile, desiredAlias, newPackageName, newImportPath);
    }
  }
}
