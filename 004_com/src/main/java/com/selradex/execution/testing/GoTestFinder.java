/*
 * Lets the IDE jump between Go functions and their tests, and classifies files and functions as
 * tests by the `_test.go` file suffix and by `GoTestFunctionType` name prefixes.
 * `findTestsForClass` builds candidate name tails from a function or method and its receiver type.
 * It then scans function index keys, keeping declarations in the file's package scope.
 * `findClassesForTest` does the reverse, matching function and method names against the test's
 * name. Both fall back to the same-named sibling file when nothing is found, and
 * `findExampleFunctions` filters the results of `findTestsForClass`.
 */
package com.selradex.execution.testing;

import com.selradex.GoFileType;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testIntegration.TestFinder;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.execution.testing.GoTestFunctionType.BENCHMARK;
import static com.selradex.execution.testing.GoTestFunctionType.EXAMPLE;
import static com.selradex.execution.testing.GoTestFunctionType.FUZZ;
import static com.selradex.execution.testing.GoTestFunctionType.fromName;
import static com.selradex.psi.impl.GoTypeUtil.getReceiverTypeName;
import static com.selradex.util.GoUtil.checkPrefix;
import static com.intellij.openapi.util.text.StringUtil.isCapitalized;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.createMaybeSingletonList;

public final class GoTestFinder implements TestFinder {
  /**
   * Built from the file type's default extension and used only by `findClassesForTest` to rebuild
   * a source file name from a test file name.
   */
  private static final String EXTENSION = "." + GoFileType.INSTANCE.getDefaultExtension();

  public static boolean isTestFile(@Nullable PsiFile file) {
    // A null or non-Go `PsiFile` gives false; otherwise only the name of the backing virtual file
    // decides.
    return file instanceof GoFile && isTestFile(file.getViewProvider().getVirtualFile());
  }

  public static boolean isTestFile(@NotNull VirtualFile file) {
    // A virtual file that stands for another one is judged by that original's name, if it has one.
    VirtualFile realFile = VirtualFileUtil.originalFileOrSelf(file);
    return isTestFileName(realFile.getNameSequence());
  }

  public static boolean isTestFileName(@NotNull CharSequence fileName) {
    // Only the case-sensitive suffix counts, so a file named just `_test.go` also matches.
    return StringUtil.endsWith(fileName, "_test.go");
  }

  public static boolean isTestFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    // Any recognised test type counts here, including benchmarks, and the file is not checked.
    return GoTestFunctionType.fromName(function.getName()) != null;
  }

  public static boolean isExampleFunction(@NotNull GoFunctionOrMethodDeclaration declaration) {
    // Unlike the other name checks, this one also requires the declaration to sit in a `_test.go`
    // file.
    return GoTestFunctionType.fromName(declaration.getName()) == EXAMPLE && isTestFile(((GoNamedElement)declaration).getContainingFile());
  }

  public static boolean isTestOrExampleFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    GoTestFunctionType type = GoTestFunctionType.fromName(function.getName());
    // Benchmarks are left out on purpose; tests, examples and fuzz functions count.
    return type == EXAMPLE || type == GoTestFunctionType.TEST || type == FUZZ;
  }

  public static boolean isBenchmarkFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    GoTestFunctionType type = GoTestFunctionType.fromName(function.getName());
    return type == BENCHMARK;
  }
  
  public static boolean isFuzzingFunction(@NotNull GoFunctionOrMethodDeclaration function) {
    GoTestFunctionType type = GoTestFunctionType.fromName(function.getName());
    return type == FUZZ;
  }

  @Contract("null -> false")
  public static boolean isTestFileWithTestPackage(@Nullable PsiFile file) {
    // True only for a test file whose package clause ends in `_test` and has a non-empty name
    // before it.
    return getTestTargetPackage(file) != null;
  }
  
  @Nullable
  public static String getTestTargetPackage(@Nullable PsiFile file) {
    if (isTestFile(file)) {
      String packageName = ((GoFile)file).getPackageName();
      if (packageName != null && packageName.endsWith("_test")) {
        // For example, `strings_test` yields `strings`; a package named just `_test` trims to an
        // empty string, which becomes null.
        return StringUtil.nullize(StringUtil.trimEnd(packageName, "_test"));
      }
    }
    return null;
  }

  @Nullable
  @Override
  public PsiElement findSourceElement(@NotNull PsiElement from) {
    GoFunctionOrMethodDeclaration function = PsiTreeUtil.getNonStrictParentOfType(from, GoFunctionOrMethodDeclaration.class);
    // In a non-test file any enclosing function is the source element; in a test file only one
    // that some framework accepts is. Otherwise the host file is returned, or null when it is not
    // a Go file.
    if (function != null && (!isTestFile(((GoNamedElement)function).getContainingFile()) || isRealTestFunction(function))) return function;
    return tryCast(InjectedLanguageManager.getInstance(from.getProject()).getTopLevelFile(from), GoFile.class);
  }

  @NotNull
  @Override
  public Collection<PsiElement> findTestsForClass(@NotNull PsiElement element) {
    // Injected fragments are resolved to their host file, so the directory and package scope are
    // those of the real file.
    PsiFile file = InjectedLanguageManager.getInstance(element.getProject()).getTopLevelFile(element);
    PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    if (file instanceof GoFile && directory != null) {
      GoFunctionOrMethodDeclaration function = PsiTreeUtil.getNonStrictParentOfType(element, GoFunctionOrMethodDeclaration.class);
      // Index lookups are skipped while indexes are not ready, leaving only the file-name fallback
      // below.
      if (function != null && !DumbService.getInstance(element.getProject()).isDumb()) {
        Project project = file.getProject();
        GlobalSearchScope scope = GoPackageUtil.packageScope((GoFile)file);
        List<PsiElement> result = new SmartList<PsiElement>();
        String functionName = function.getName();
        // For example, function `Parse` gives `Parse`. A method `String` on receiver `buf` gives
        // both `String` and `_buf_String`.
        List<String> prefixesToCheck = new SmartList<String>(addUnderscoreIfNeeded(functionName));
        if (function instanceof GoMethodDeclaration) {
          String receiverTypeName = getReceiverTypeName(((GoMethodDeclaration)function).getReceiverType());
          prefixesToCheck.add(addUnderscoreIfNeeded(receiverTypeName) + "_" + functionName);
        }
        
        // Keys come from the whole project, but `process` only yields declarations inside the
        // file's package scope.
        for (String name : StubIndex.getInstance().getAllKeys(GoFunctionIndex.KEY, project)) {
          // Each test type's prefix is joined with each candidate tail, and `checkPrefix` decides
          // whether the name matches.
          if (isTestFunctionWithPrefix(name, prefixesToCheck)) {
            GoFunctionIndex.process(name, project, scope, null, declaration -> {
              ProgressManager.checkCanceled();
              result.add(declaration);
              return true;
            });
          }
        }
        // An empty result falls through to the file-name match rather than returning nothing.
        if (!result.isEmpty()) return result;
      }
      // `foo.go` maps to `foo_test.go` in the same directory; if that file is absent, the list is
      // empty.
      PsiFile testFile = directory.findFile(FileUtil.getNameWithoutExtension(file.getName()) + "_test.go");
      return createMaybeSingletonList(testFile);
    }
    return Collections.emptyList();
  }

  @NotNull
  public List<GoFunctionDeclaration> findExampleFunctions(@NotNull PsiElement element) {
    List<GoFunctionDeclaration> result = new SmartList<GoFunctionDeclaration>();
    // A null prefix means the element is not a named function or method with capitalised names, so
    // no example can match.
    String examplePrefix = getExamplePrefix(element);
    if (examplePrefix == null) {
      return result;
    }
    // Candidates come from `findTestsForClass`, so they are limited to package scope; if it fell
    // back to a file, `tryCast` drops that entry.
    for (PsiElement test : findTestsForClass(element)) {
      GoFunctionDeclaration declaration = tryCast(test, GoFunctionDeclaration.class);
      String name = declaration != null ? declaration.getName() : null;
      if (declaration != null &&
          isExampleFunction(declaration) &&
          name != null &&
          (name.equals(examplePrefix) || name.startsWith(examplePrefix + "_"))) {
        result.add(declaration);
      }
    }
    return result;
  }

  @Nullable
  public static String getExamplePrefix(@NotNull PsiElement element) {
    String name = element instanceof PsiNamedElement  ? ((PsiNamedElement)element).getName() : null;
    // Only names starting with an upper-case letter can have a documented example.
    if (!StringUtil.isCapitalized(name)) return null;
    if (element instanceof GoFunctionDeclaration) {
      return "Example" + name;
    }
    if (element instanceof GoMethodDeclaration) {
      String receiverTypeName = getReceiverTypeName(((GoMethodDeclaration)element).getReceiverType());
      // For example, method `Len` on `Buffer` gives `ExampleBuffer_Len`; a lower-case receiver
      // type gives null.
      return isCapitalized(receiverTypeName) ? "Example" + receiverTypeName + "_" + name : null;
    }
    return null;
  }

  private static boolean isTestFunctionWithPrefix(@NotNull String functionName, @NotNull List<String> prefixesToCheck) {
    // Stops at the first pairing of test type and candidate tail that matches.
    for (GoTestFunctionType testFunctionType : GoTestFunctionType.values()) {
      for (String prefix : prefixesToCheck) {
        if (checkPrefix(functionName, testFunctionType.getPrefix() + prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  @NotNull
  @Override
  public Collection<PsiElement> findClassesForTest(@NotNull PsiElement element) {
    PsiFile file = InjectedLanguageManager.getInstance(element.getProject()).getTopLevelFile(element);
    PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    if (file instanceof GoFile && directory != null) {
      // The enclosing function must have a test-type name, and on the next check a framework must
      // also accept it.
      GoFunctionOrMethodDeclaration function = findTestFunctionInContext(element);
      String testName = function != null ? function.getName() : null;
      GoTestFunctionType testFunctionType = fromName(testName);
      if (testName != null && testFunctionType != null && isRealTestFunction(function)) {
        Project project = file.getProject();
        GlobalSearchScope scope = GoPackageUtil.packageScope((GoFile)file);
        List<PsiElement> result = new SmartList<PsiElement>();
        for (String name : StubIndex.getInstance().getAllKeys(GoFunctionIndex.KEY, project)) {
          // The reverse of the test search: for each function name `n`, the test name must fit the
          // type's prefix plus `n`, with an underscore added before lower-case names.
          if (checkPrefix(testName, testFunctionType.getPrefix() + addUnderscoreIfNeeded(name))) {
            GoFunctionIndex.process(name, project, scope, null, declaration -> {
              ProgressManager.checkCanceled();
              result.add(declaration);
              return true;
            });
          }
        }

        // The method index is walked without a key filter, so every method in package scope is
        // visited and matched in the callback.
        for (String name : StubIndex.getInstance().getAllKeys(GoMethodIndex.KEY, project)) {
          GoMethodIndex.process(name, project, scope, null, declaration -> {
            ProgressManager.checkCanceled();
            GoMethodDeclaration method = (GoMethodDeclaration)declaration;
            String methodName = method.getName();
            // A method matches either by its own name alone or by the `Receiver_Method` form; the
            // first match returns early, so a method is not added twice.
            if (checkPrefix(testName, testFunctionType.getPrefix() + addUnderscoreIfNeeded(methodName))) {
              result.add(method);
              return true;
            }
            
            String typeName = getReceiverTypeName(method.getReceiverType());
            if (checkPrefix(testName, testFunctionType.getPrefix() + addUnderscoreIfNeeded(typeName) + "_" + methodName)) {
              result.add(method);
            }
            return true;
          });
        }
        if (!result.isEmpty()) return result;
      }
      // `foo_test.go` maps back to `foo` plus the Go extension in the same directory.
      PsiFile sourceFile = directory.findFile(StringUtil.trimEnd(file.getName(), "_test.go") + EXTENSION);
      return createMaybeSingletonList(sourceFile);
    }
    return Collections.emptyList();
  }
  
  // Names that don't start with an upper-case letter get a leading underscore, as in Go test names like Test_foo.
  @NotNull
  private static String addUnderscoreIfNeeded(@Nullable String text) {
    return isCapitalized(text) ? notNullize(text) : "_" + notNullize(text);
  }

  private static boolean isRealTestFunction(@Nullable GoFunctionOrMethodDeclaration functionInContext) {
    // One accepting framework is enough.
    for (GoTestFramework framework : GoTestFramework.all()) {
      if (framework.isAvailableOnFunction(functionInContext)) return true;
    }
    return false;
  }

  @Override
  public boolean isTest(@NotNull PsiElement element) {
    // Whether an element is a test depends only on the name of its host file.
    return isTestFile(InjectedLanguageManager.getInstance(element.getProject()).getTopLevelFile(element));
  }

  @Nullable
  public static GoFunctionOrMethodDeclaration findTestFunctionInContext(@NotNull PsiElement contextElement) {
    GoFunctionOrMethodDeclaration function = PsiTreeUtil.getNonStrictParentOfType(contextElement, GoFunctionOrMethodDeclaration.class);
    // Checks the name only, with no framework check.
    return function != null && isTestFunction(function) ? function : null;
  }

  private static boolean isApplicable(@NotNull PsiElement element) {
    // Elements whose host file is not Go get no progress title, so this finder stays out of the
    // way for them.
    return InjectedLanguageManager.getInstance(element.getProject()).getTopLevelFile(element) instanceof GoFile;
  }

  @Nullable 
  @Override
  public String getSearchingForTestsForClassProgressTitle(@NotNull PsiElement element) {
    // Returns null for non-Go elements.
    return isApplicable(element) ? GoBundle.message("go.test.creator.progress.title.searching.for.functions.for.test") : null;
  }

  @Nullable 
  @Override
  public String getSearchingForClassesForTestProgressTitle(@NotNull PsiElement element) {
    return isApplicable(element) ? GoBundle.message("go.test.creator.progress.title.searching.for.tests.for.function") : null;
  }
}
