/*
 * Reports badly named Test, Benchmark and Example functions in Go test files. The file visitor
 * dispatches each function by name prefix to checkTest or checkExample; both skip functions whose
 * signature is not a valid test, benchmark or example signature and then parse the rest of the
 * name. Example checks look names up in the stub name indexes across a per-file lazily built map
 * from the file's package and its imports to search scopes, filling each scope on first use and
 * reusing it for later functions. Each problem offers a generic rename fix and, when a corrected
 * name can be derived, a direct rename to it.
 */
package com.selradex.inspections.vet;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.highlighting.legacyErrorInspections.GoTestSignaturesInspection;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.stubs.index.GoAllPrivateNamesIndex;
import com.selradex.stubs.index.GoAllPublicNamesIndex;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.impl.quickfix.RenameElementFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Check test, benchmark and example names in test files.
 * <p/>
 * After the Test or Benchmark prefix, the name must not continue with a lowercase letter.
 * <p/>
 * The name following Example must be a known top-level declaration, optionally followed by
 * a field or method name of that type. A suffix after an underscore must start with a lowercase letter.
 */
public final class GoTestNameInspection extends GoInspectionBase {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitGoFile(@NotNull GoFile file) {
        super.visitGoFile(file);
        // Non-test files are skipped before any package or import work is done.
        if (!GoTestFinder.isTestFile(file)) return;
        // The map is built only when an Example function first reaches a symbol lookup, and it is
        // shared by all functions of this file.
        Lazy<Map<GoPackage, GlobalSearchScope>> packagesForSymbolLookup = getPackagesForSymbolLookup(file);
        String testingPackageQualifier = GoTestSignaturesInspection.getTestingPackageQualifier(file);
        for (GoFunctionDeclaration function : file.getFunctions()) {
          String name = function.getName();
          if (StringUtil.isEmpty(name)) continue;
          if (name.startsWith(GoTestFunctionType.TEST.getPrefix())) {
            checkTest(holder, function, GoTestFunctionType.TEST, testingPackageQualifier);
          }
          else if (name.startsWith(GoTestFunctionType.BENCHMARK.getPrefix())) {
            checkTest(holder, function, GoTestFunctionType.BENCHMARK, testingPackageQualifier);
          }
          else if (name.startsWith(GoTestFunctionType.EXAMPLE.getPrefix())) {
            checkExample(packagesForSymbolLookup, holder, function);
          }
        }
      }
    };
  }

  /**
   * Only the character right after the prefix matters; for example TestparseURL has suffix
   * parseURL, fails, and the suggested name is TestParseURL.
   */
  private static void checkTest(@NotNull GoProblemsHolder problemsHolder, @NotNull GoFunctionDeclaration function,
                                @NotNull GoTestFunctionType testFunctionType, @Nullable String testingPackageQualifier) {
    // Functions that do not have a real test or benchmark signature are left alone, so helpers
    // sharing the prefix are not reported.
    if (!GoTestSignaturesInspection.isValidTestOrBenchmarkSignature(function, testFunctionType, testingPackageQualifier)) return;

    String name = Objects.requireNonNull(function.getName());
    assert name.length() >= testFunctionType.getPrefix().length();
    String suffix = name.substring(testFunctionType.getPrefix().length());
    if (!isTestSuffix(suffix)) {
      String suggestedName = testFunctionType.getPrefix() + StringUtil.capitalize(suffix);
      String key = testFunctionType == GoTestFunctionType.BENCHMARK
                   ? "go.inspection.problem.malformed.benchmark.name"
                   : "go.inspection.problem.malformed.test.name";
      // The problem is anchored on the function's name identifier, so the highlight covers only
      // the name.
      problemsHolder.registerProblem(function.getIdentifier(), message(key), getRenameFixes(function, suggestedName));
    }
  }

  private static void checkExample(@NotNull Lazy<Map<GoPackage, GlobalSearchScope>> packagesForSymbolLookup, 
                                   @NotNull GoProblemsHolder problemsHolder,
                                   @NotNull GoFunctionDeclaration function) {
    GoSignature signature = function.getSignature();
    if (signature == null || !GoTestSignaturesInspection.isValidExampleSignature(signature)) return;

    String name = Objects.requireNonNull(function.getName());
    assert name.length() >= GoTestFunctionType.EXAMPLE.getPrefix().length();
    String exampleName = name.substring(GoTestFunctionType.EXAMPLE.getPrefix().length());
    // A bare prefix with nothing after it is an accepted example name.
    if (StringUtil.isEmpty(exampleName)) return;

    List<String> parts = splitExampleName(exampleName);
    assert !parts.isEmpty();

    String part0 = parts.get(0);
    // An empty first part means the name right after the prefix starts with an underscore, i.e. a
    // package-level example with only a suffix.
    if (part0.isEmpty()) {
      // Only one leading underscore is removed, so Example__foo leaves _foo, which fails the
      // suffix check; Example_Foo suggests Example_foo.
      String residual = StringUtil.trimStart(exampleName, "_");
      if (!isExampleSuffix(residual)) {
        String suggestedName = GoTestFunctionType.EXAMPLE.getPrefix() + "_" + StringUtil.decapitalize(residual);
        problemsHolder.registerProblem(
          function.getIdentifier(),
          message("go.inspection.problem.malformed.example.suffix", residual),
          getRenameFixes(function, suggestedName));
      }
      return;
    }

    // With an empty package map this lookup finds nothing, so the identifier is reported as
    // unknown.
    if (!findTopLevelDeclaration(packagesForSymbolLookup, part0)) {
      problemsHolder.registerProblem(
        function.getIdentifier(),
        message("go.inspection.problem.example.for.unknown.identifier", part0),
        new GoRenameQuickFix(function));
      return;
    }

    // A single part such as ExampleType needs nothing more once the declaration exists.
    if (parts.size() < 2) return;

    String part1 = parts.get(1);
    // The second part passes either as a lowercase suffix (ExampleT_basic) or as a field or method
    // of the first part (ExampleT_Method).
    if (!isExampleSuffix(part1) && !findFieldOrMethod(packagesForSymbolLookup, part0, part1)) {
      problemsHolder.registerProblem(
        function.getIdentifier(),
        message("go.inspection.problem.example.for.unknown.field.or.method", part0, part1),
        new GoRenameQuickFix(function));
      return;
    }

    // A third part is only reached when the second part passed, and it must be a lowercase suffix;
    // ExampleT_M_Bad suggests ExampleT_M_bad.
    if (parts.size() == 3 && !isExampleSuffix(parts.get(2))) {
      String part2 = parts.get(2);
      String suggestedName = GoTestFunctionType.EXAMPLE.getPrefix() + part0 + "_" + part1 + "_" + StringUtil.decapitalize(part2);
      problemsHolder.registerProblem(
        function.getIdentifier(),
        message("go.inspection.problem.malformed.example.suffix", part2),
        getRenameFixes(function, suggestedName));
    }
  }

  /**
   * Splits the name at underscores into at most three parts (type, field or method, and suffix);
   * any further parts are joined back into the last one.
   */
  private static @NotNull @Unmodifiable List<String> splitExampleName(@NotNull String s) {
    String separator = "_";
    int maxCount = 3;
    // Empty strings are kept, so a leading underscore yields an empty first part that checkExample
    // relies on; for example A_B_c_d becomes A, B and c_d.
    List<String> parts = StringUtil.split(s, separator, true, false);
    if (parts.size() <= maxCount) return parts;
    // The first two parts are kept as is and everything from the third part on is rejoined with
    // underscores.
    List<String> result = parts.subList(0, maxCount - 1);
    return ContainerUtil.append(
      result,
      StringUtil.join(parts.subList(maxCount - 1, parts.size()), separator)
    );
  }

  /**
   * Checks if there is a top-level declaration with the given name.
   */
  private static boolean findTopLevelDeclaration(@NotNull Lazy<Map<GoPackage, GlobalSearchScope>> lazyPackageScopes, @NotNull String name) {
    // Forcing the lazy value here resolves the imports of the package's buildable files the first
    // time any example needs a lookup.
    Map<GoPackage, GlobalSearchScope> packageScopes = lazyPackageScopes.getValue();
    // Methods, interface method specs and fields found under the same qualified key do not count
    // as top-level declarations.
    return ContainerUtil.exists(
      packageScopes.keySet(), pkg -> findSymbol(pkg, packageScopes, name, it -> !isMethodOrField(it))
    );
  }

  /**
   * Checks if the type has a field or a method with the given name.
   */
  private static boolean findFieldOrMethod(@NotNull Lazy<Map<GoPackage, GlobalSearchScope>> lazyPackageScopes, 
                                                  @NotNull String type, @NotNull String fieldOrMethod) {
    // The index is picked by the case of the type name, since exported and unexported names live
    // in separate indexes.
    StubIndexKey<String, GoNamedElement> index =
      StringUtil.isCapitalized(type) ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES;
    Map<GoPackage, GlobalSearchScope> packageScopeCache = lazyPackageScopes.getValue();
    for (GoPackage pkg : packageScopeCache.keySet()) {
      // Scopes are stored as null at first; computeIfAbsent treats null as missing, so each
      // package's scope is computed once and then cached in the shared map.
      GlobalSearchScope scope = packageScopeCache.computeIfAbsent(pkg, it -> it.getScope());
      // Index keys are the package name, a dot and the simple name, such as pkg.Type.
      String typeFqn = pkg.getName() + "." + type;
      Collection<GoNamedElement> elements = StubIndex.getElements(index, typeFqn, pkg.getProject(), scope, GoNamedElement.class);
      for (GoNamedElement element : elements) {
        // Elements that are not type specs become null through the cast.
        GoTypeSpec typeSpec = ObjectUtils.tryCast(element, GoTypeSpec.class);
        if (GoPsiImplUtil.findFieldOrMethod(typeSpec, it -> fieldOrMethod.equals(it.getName())) != null) return true;
      }
    }
    return false;
  }

  private static boolean findSymbol(@NotNull GoPackage pkg, @NotNull Map<GoPackage, GlobalSearchScope> packageScopeCache,
                                    @NotNull String name, @NotNull Predicate<GoNamedElement> predicate) {
    StubIndexKey<String, GoNamedElement> index =
      StringUtil.isCapitalized(name) ? GoAllPublicNamesIndex.ALL_PUBLIC_NAMES : GoAllPrivateNamesIndex.ALL_PRIVATE_NAMES;
    // Shares the same scope cache as findFieldOrMethod, so each package's scope is computed at
    // most once per file.
    GlobalSearchScope scope = packageScopeCache.computeIfAbsent(pkg, it -> it.getScope());
    Collection<GoNamedElement> elements =
      StubIndex.getElements(index, pkg.getName() + "." + name, pkg.getProject(), scope, GoNamedElement.class);
    for (GoNamedElement element : elements) {
      // The search stops at the first element the predicate accepts.
      if (predicate.test(element)) return true;
    }
    return false;
  }

  private static boolean isMethodOrField(GoNamedElement element) {
    return element instanceof GoMethodDeclaration || element instanceof GoMethodSpec || GoPsiImplUtil.isFieldDefinition(element);
  }

  /**
   * Collects the file's package and the packages imported by its buildable files.
   * Scopes start as {@code null} and are computed on first lookup.
   */
  private static @NotNull Lazy<Map<GoPackage, GlobalSearchScope>> getPackagesForSymbolLookup(@NotNull GoFile file) {
    // The package is resolved eagerly, while the import walk below is deferred into the lazy
    // block.
    GoPackage pkg = GoPackage.of(file);
    return LazyKt.lazy(() -> {
      // Without a package there is nothing to search, so every named example will be reported as
      // unknown.
      if (pkg == null) return Collections.emptyMap();
      Map<GoPackage, GlobalSearchScope> result = new LinkedHashMap<>();
      // The LinkedHashMap keeps insertion order, so the file's own package is searched before
      // imported ones.
      result.put(pkg, null);
      pkg.processBuildableFiles(null, GoUtil.module(file), f -> {
        GoFile goFile = ObjectUtils.tryCast(f, GoFile.class);
        if (goFile != null) {
          for (GoImportSpec importSpec : goFile.getImports()) {
            for (GoPackage importedPackage : importSpec.resolve(ResolveState.initial())) {
              // putIfAbsent keeps a package imported by several files to a single entry.
              result.putIfAbsent(importedPackage, null);
            }
          }
        }
        // Returning true keeps processing the remaining buildable files.
        return true;
      });
      return result;
    });
  }

  private static LocalQuickFix @NotNull [] getRenameFixes(@NotNull GoFunctionDeclaration function, @NotNull String suggestedName) {
    // The direct rename is offered only when it would actually change the name; otherwise just the
    // generic rename fix is given.
    return suggestedName.equals(function.getName())
           ? new LocalQuickFix[]{new GoRenameQuickFix(function)}
           : new LocalQuickFix[]{new GoRenameQuickFix(function), new RenameElementFix(function, suggestedName)};
  }

  private static boolean isExampleSuffix(@NotNull String s) {
    // An empty string is not a suffix; for example basic passes while Basic and _x fail.
    return !s.isEmpty() && Character.isLowerCase(s.charAt(0));
  }

  private static boolean isTestSuffix(@NotNull String s) {
    // An empty suffix, an uppercase letter, a digit or an underscore all pass; only a leading
    // lowercase letter fails.
    return s.isEmpty() || !Character.isLowerCase(s.charAt(0));
  }
}
