/*
 * Recognises testify test suites in Go code and turns a cursor position into a go test run
 * configuration that targets a whole suite or one suite method. A type counts as a suite when its
 * struct embeds, at any depth, a type named Suite from the testify suite package. The suite's -run
 * pattern is built from the top-level Test functions in the package's test files that reference
 * the suite type. A separate testify flag carries the method pattern. Per-file usage sets are
 * cached in file user data keyed by package-qualified suite name and are refreshed when the file's
 * modification stamp changes; the runnable checks are cached through CachedValuesManager.
 */
package com.selradex.execution.testing.frameworks.testify;

import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.GoTestRunConfigurationProducerBase;
import com.selradex.execution.testing.GoTestRunningState;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.execution.GoBuildingRunConfiguration.Kind.FILE;
import static com.selradex.execution.GoBuildingRunConfiguration.Kind.PACKAGE;
import static com.selradex.execution.testing.GoTestFunctionType.TEST;
import static com.selradex.psi.impl.GoPsiImplUtil.unwrapPointerIfNeeded;
import static com.selradex.util.GoCacheUtilKt.createResolveDependentResult;
import static com.intellij.util.indexing.DumbModeAccessType.RELIABLE_DATA_ONLY;

public class GoTestifySupport {
  /**
   * Maps a "package.Type" suite name to the file modification stamp the entry was computed at,
   * paired with the names of that file's Test functions that reference the suite.
   */
  private static final Key<Map<String, Pair<Long, Set<String>>>>
    GO_TESTIFY_SUITE_USAGES_KEY = Key.create("GO_TESTIFY_SUITE_USAGES");
  @NonNls public static final String TESTIFY_SUITE_PACKAGE = "github.com/stretchr/testify/suite";

  /**
   * Element the action was invoked on; every instance method derives its result from it.
   */
  @NotNull private final PsiElement myContext;

  public GoTestifySupport(@NotNull PsiElement context) {
    myContext = context;
  }

  /**
   * Leaves the configuration untouched and returns false when the context is neither a suite type
   * nor a Test method of a suite.
   */
  public boolean setupConfigurationFromContext(@NotNull final GoTestRunConfiguration configuration) {
    PsiFile file = myContext.getContainingFile();

    final GoTestifyRunConfigInfo info = getRunConfigInfoFromContext();
    if (info != null) {
      setupConfiguration(configuration, file, info.myUiName, info.myMethodPattern, info.myRunPattern);
      return true;
    }
    return false;
  }

  public boolean isConfigurationFromContext(@NotNull GoTestRunConfiguration configuration) {
    GoTestifyRunConfigInfo info = getRunConfigInfoFromContext();
    // The run pattern must match exactly. An empty method pattern (a suite with no Test methods)
    // requires that no testify flag is present. Otherwise the raw escaped method pattern must
    // occur as a substring of the params.
    if (info != null && configuration.getPattern().equals(info.myRunPattern)) {
      return info.myMethodPattern.isEmpty() ? findTestifyPattern(configuration.getParams()) == null
                                            : configuration.getParams().contains(info.myMethodPattern);
    }
    return false;
  }

  @Contract("null -> false")
  public static boolean isTestifySuite(@Nullable GoSpecType specType) {
    // A null spec type gives a null type, which isSuiteType rejects. Each call starts with a fresh
    // visited set.
    GoType type = specType != null ? specType.getContextlessUnderlyingType() : null;
    return isSuiteType(type, new HashSet<>(), GoVendoringUtil.isVendoringEnabled(specType));
  }

  @Nullable
  public static String findTestifyPattern(@NotNull String parametersString) {
    // ParametersList splits the string respecting quotes. If the flag were named m, "-v -m
    // ^TestA$" gives index 1 and returns "^TestA$", while a trailing "-m" with no value returns
    // null.
    ParametersList list = new ParametersList();
    list.addParametersString(parametersString);
    List<String> parameters = list.getList();
    int i = parameters.indexOf("-" + testifyMatchMethodFlag());
    return i >= 0 && parameters.size() > i + 1 ? parameters.get(i + 1) : null;
  }
  
  @Nullable
  private GoTypeSpec findTypeSpecInContext() {
    // A cursor on the keyword of a grouped declaration such as type ( A struct{}; B struct{} )
    // lands on the declaration, which is ambiguous, so that case yields null.
    PsiElement e = PsiTreeUtil.getNonStrictParentOfType(myContext, GoTypeSpec.class, GoTypeDeclaration.class);
    if (e instanceof GoTypeSpec) {
      return (GoTypeSpec)e;
    }
    else if (e instanceof GoTypeDeclaration) {
      List<GoTypeSpec> list = ((GoTypeDeclaration)e).getTypeSpecList();
      return list.size() == 1 ? list.get(0) : null;
    }
    else {
      return null;
    }
  }

  @NotNull
  public static String testifyMatchMethodFlag() {
    // Read from the registry on every call, so a changed setting takes effect for the next
    // configuration.
    return Registry.get("go.testify.method.match.flag").asString();
  }

  private static void setupConfiguration(@NotNull GoTestRunConfiguration configuration,
                                         @NotNull PsiFile contextFile,
                                         @Nullable String targetName,
                                         @NotNull String methodPattern,
                                         @NotNull String runPattern) {
    // The generated name is replaced below by setName; setting it first fills any other parts that
    // depend on it.
    configuration.setGeneratedName();
    configuration.setPattern(runPattern);
    if (!methodPattern.isEmpty()) {
      // Appended to the existing params so flags the user already has are kept.
      configuration.setParams(configuration.getParams() + " " + createTestifyMethodParameter(methodPattern));
    }

    // Package mode is used whenever the file has a non-empty import path; otherwise the
    // configuration falls back to running the single file by its path.
    String importPath = contextFile instanceof GoFile ? ((GoFile)contextFile).getImportPath(false) : null;
    String targetUiName = StringUtil.notNullize(targetName, GoBundle.message("go.test.testify.unknown.target.name"));
    if (StringUtil.isNotEmpty(importPath)) {
      configuration.setKind(PACKAGE);
      configuration.setPackage(importPath);
      configuration.setName(GoBundle.message("go.test.testify.run.configuration.name", targetUiName, importPath));
    }
    else {
      String filePath = contextFile.getVirtualFile().getPath();
      configuration.setKind(FILE);
      configuration.setFilePaths(Collections.singletonList(filePath));
      configuration.setName(GoBundle.message("go.test.testify.run.configuration.name", targetUiName, filePath));
    }
  }

  @NotNull
  private static String createMethodsPattern(@NotNull GoTypeSpec typeSpec) {
    // Non-Test methods such as SetupTest are filtered out. Methods TestA and TestB give
    // "TestA|TestB", and a suite with no Test methods gives an empty string.
    String pattern = StreamEx
      .of(typeSpec.getMethods())
      .map(NavigationItem::getName)
      .filter(name -> GoTestFunctionType.fromName(name) == TEST)
      .map(StringUtil::escapeToRegexp)
      .joining("|");
    return pattern;
  }

  @NotNull
  private static String createTestifyMethodParameter(@NotNull String pattern) {
    // The pattern "TestA|TestB" becomes "-<flag> ^TestA|TestB$".
    String parameter = "-" + testifyMatchMethodFlag() + " ^" + pattern + "$";
    return parameter;
  }

  private static boolean isSuiteType(@Nullable GoType type, @NotNull Set<GoType> visitedTypes, boolean vendoringEnabled) {
    // Set.add returns false for a struct already seen, which stops recursion on embedding cycles.
    if (type instanceof GoStructType &&
        visitedTypes.add(type)) {
      for (GoNamedElement definition : ((GoStructType)type).getFieldDefinitions()) {
        if (definition instanceof GoAnonymousFieldDefinition) {
          GoTypeReferenceExpression reference = ((GoAnonymousFieldDefinition)definition).getTypeReferenceExpression();
          // Embedded fields whose reference does not resolve to a type spec are skipped rather
          // than failing the check.
          GoTypeSpec resolve = ObjectUtils.tryCast(reference != null ? reference.resolve() : null, GoTypeSpec.class);
          if (resolve == null) continue;
          // Matching uses both the name and the import path of the declaring file, with vendoring
          // considered, so a local type named Suite does not count.
          if ("Suite".equals(resolve.getName()) &&
              TESTIFY_SUITE_PACKAGE.equals(resolve.getContainingFile().getImportPath(vendoringEnabled))) {
            return true;
          }

          // Depth-first: the embedded type is resolved in the context of this reference, so a
          // struct that embeds another struct that embeds suite.Suite is still recognised.
          GoType underlyingType = resolve.getSpecType().getUnderlyingType(reference);
          if (isSuiteType(underlyingType, visitedTypes, vendoringEnabled)) return true;
        }
      }
    }
    return false;
  }

  @Nullable
  private GoTestifyRunConfigInfo getRunConfigInfoFromContext() {
    // First case: the cursor is on the suite type itself, so every Test method runs. Second case:
    // the cursor is in one Test method of a suite.
    GoTypeSpec typeSpec = findTypeSpecInContext();
    GoSpecType specType = typeSpec != null ? typeSpec.getSpecType() : null;
    if (isTestifySuite(specType)) {
      String suiteRunPattern = getSuiteRunPattern(typeSpec);
      // Null means no Test function in the package references the suite, so nothing could start
      // it.
      if (suiteRunPattern == null) return null;
      return new GoTestifyRunConfigInfo(typeSpec.getName(), suiteRunPattern, createMethodsPattern(typeSpec));
    }

    GoFunctionOrMethodDeclaration function = GoTestFinder.findTestFunctionInContext(myContext);
    String functionName = function != null ? function.getName() : null;
    typeSpec = getTestifySuiteTypeSpec(ObjectUtils.tryCast(function, GoMethodDeclaration.class));
    if (functionName != null && typeSpec != null) {
      String suiteRunPattern = getSuiteRunPattern(typeSpec);
      if (suiteRunPattern == null) return null;
      // When the cursor is inside a subtest of the method, the subtest name replaces the method
      // name in the -run pattern after the suite part and the slash.
      String subTestName = GoTestRunConfigurationProducerBase.findSubTestInContext(myContext, function);
      String testName = subTestName != null ? subTestName : functionName;
      String runPattern = suiteRunPattern + "/" + GoTestRunConfigurationProducerBase.createPatternFromFullTestName(testName);
      // The method pattern is the escaped bare name; createTestifyMethodParameter later adds the
      // anchors.
      return new GoTestifyRunConfigInfo(functionName, runPattern, StringUtil.escapeToRegexp(functionName));
    }
    return null;
  }

  @Contract("null->null")
  @Nullable
  public static GoTypeSpec getTestifySuiteTypeSpec(@Nullable GoMethodDeclaration method) {
    if (method == null) return null;
    // Only methods classified as TEST by name qualify.
    if (GoTestFunctionType.fromName(method.getName()) != TEST) return null;

    boolean vendoringEnabled = GoVendoringUtil.isVendoringEnabled(method);
    // Pointer receivers are unwrapped so that both (s MySuite) and (s *MySuite) are recognised.
    GoType receiverType = unwrapPointerIfNeeded(method.getReceiverType());
    if (receiverType != null &&
        isSuiteType(receiverType.getContextlessUnderlyingType(), new HashSet<>(), vendoringEnabled)) {
      // Null if the receiver type does not resolve to a type spec.
      return ObjectUtils.tryCast(receiverType.resolve(method), GoTypeSpec.class);
    }
    return null;
  }

  @Nullable
  private static String getSuiteRunPattern(@Nullable GoTypeSpec suiteType) {
    // The names are copied out of the HashSet and sorted so that the pattern is stable across
    // calls, which the exact equality in isConfigurationFromContext depends on. The set {TestB,
    // TestA} gives "^" + escaped TestA + "|" + escaped TestB + "$".
    List<String> suiteTestFunctionNames = new ArrayList<>(getTestFunctionNamesForSuite(suiteType));
    if (suiteTestFunctionNames.isEmpty()) return null;

    Collections.sort(suiteTestFunctionNames);
    List<String> quotedNames = ContainerUtil.map(suiteTestFunctionNames, GoTestRunningState::escapePattern);
    return "^" + StringUtil.join(quotedNames, "|") + "$";
  }

  public static boolean isUsesTestifySuite(@NotNull GoFunctionDeclaration function, @NotNull GoTypeSpec suiteType) {
    GoFile file = function.getContainingFile();
    String suiteTypeFullName = getTestifySuiteFullName(suiteType);
    // A suite whose package name or type name is unknown has no cache key and is treated as
    // unused.
    if (suiteTypeFullName == null) return false;
    Set<String> usages = getSuiteTypeUsages(file, suiteTypeFullName, suiteType);
    return usages.contains(function.getName());
  }

  @NotNull
  private static Set<String> getTestFunctionNamesForSuite(@Nullable GoTypeSpec suiteType) {
    // A null suite or a file outside any package yields an empty set, which getSuiteRunPattern
    // turns into null.
    GoPackage pkg = suiteType != null ? GoPackage.of(suiteType.getContainingFile()) : null;
    if (pkg == null) return Collections.emptySet();
    String suiteTypeFullName = getTestifySuiteFullName(suiteType);
    if (suiteTypeFullName == null) return Collections.emptySet();
    Set<String> result = new HashSet<>();
    // Only test files are scanned, and the callback returns true so that every file of the package
    // is visited.
    pkg.processFiles(file -> {
      if (GoTestFinder.isTestFile(file)) {
        result.addAll(getSuiteTypeUsages((GoFile)file, suiteTypeFullName, suiteType));
      }
      return true;
    });
    return result;
  }

  public static boolean isRunnableTestifyMethod(@Nullable GoMethodDeclaration method) {
    if (method == null) return false;
    // The result is cached on the method and invalidated on resolve changes. It is computed with
    // RELIABLE_DATA_ONLY so it can run during indexing.
    return CachedValuesManager.getCachedValue(
      method,
      () -> createResolveDependentResult(method.getProject(), RELIABLE_DATA_ONLY.ignoreDumbMode(
        () -> hasTestFunctionUsages(
          getTestifySuiteTypeSpec(method))
      ), method));
  }

  public static boolean hasTestFunctionUsages(@Nullable GoTypeSpec suiteType) {
    if (suiteType == null) return false;
    return CachedValuesManager.getCachedValue(
      suiteType,
      () -> createResolveDependentResult(suiteType.getProject(), RELIABLE_DATA_ONLY.ignoreDumbMode(
        () -> hasTestFunctionUsagesInner(suiteType)
      ), suiteType));
  }

  private static boolean hasTestFunctionUsagesInner(@NotNull GoTypeSpec suiteType) {
    GoFile suiteFile = suiteType.getContainingFile();
    GoPackage pkg = GoPackage.of(suiteFile);
    if (pkg == null) return false;
    String suiteTypeFullName = getTestifySuiteFullName(suiteType);
    if (suiteTypeFullName == null) return false;
    // The suite's own file is checked first because it is often where the runner lives, and a hit
    // there avoids scanning the package.
    if (!getSuiteTypeUsages(suiteFile, suiteTypeFullName, suiteType).isEmpty()) return true;
    // A one-element array lets the lambda record the result. Returning false stops processFiles at
    // the first file that references the suite.
    boolean[] result = {false};
    pkg.processFiles(file -> {
      if (file != suiteFile && GoTestFinder.isTestFile(file) &&
          !getSuiteTypeUsages((GoFile)file, suiteTypeFullName, suiteType).isEmpty()) {
        result[0] = true;
        return false;
      }
      return true;
    });
    return result[0];
  }

  @NotNull
  private static Set<String> getSuiteTypeUsages(
    @NotNull GoFile file,
    @NotNull String suiteTypeFullName,
    @NotNull GoTypeSpec suiteType) {
    // The cache entry is reused only while this stamp matches the one stored with it; any edit to
    // the file forces a recomputation.
    long modStamp = file.getModificationStamp();
    // putUserDataIfAbsent returns the existing map if another caller installed one first.
    // ConcurrentHashMap lets entries for different suites be put concurrently.
    Map<String, Pair<Long, Set<String>>> usages =
      file.putUserDataIfAbsent(GO_TESTIFY_SUITE_USAGES_KEY, new ConcurrentHashMap<>());
    Pair<Long, Set<String>> suiteUsages = usages.get(suiteTypeFullName);
    // The boxed stamp is unboxed, so this compares numbers, not references.
    if (suiteUsages == null || suiteUsages.first != modStamp) {
      Set<String> testFuncNames = new HashSet<>();
      // Only top-level functions are scanned. A Test function counts once its body contains at
      // least one reference to the suite type, and findFirst stops the search at that first hit.
      for (GoFunctionDeclaration func : file.getFunctions()) {
        String funcName = func != null ? func.getName() : null;
        if (GoTestFunctionType.fromName(funcName) == TEST) {
          LocalSearchScope funcScope = new LocalSearchScope(func);
          if (GoReferencesSearch.search(suiteType, funcScope).findFirst() != null) {
            testFuncNames.add(funcName);
          }
        }
      }
      suiteUsages = Pair.create(modStamp, testFuncNames);
      usages.put(suiteTypeFullName, suiteUsages);
    }
    return suiteUsages.second;
  }

  /**
   * Builds the cache key "pkg.Type" from the package name, not the import path. Returns null if
   * either part is missing.
   */
  private static String getTestifySuiteFullName(@NotNull GoTypeSpec suiteType) {
    String suiteTypePackageName = suiteType.getContainingFile().getPackageName();
    String suiteTypeName = suiteType.getName();
    return suiteTypePackageName != null && suiteTypeName != null ? suiteTypePackageName + "." + suiteTypeName : null;
  }

  /**
   * Immutable result of context analysis: the display name, the -run pattern, and the raw method
   * pattern, which is empty when a whole suite without Test methods is targeted.
   */
  private static class GoTestifyRunConfigInfo {
    private final String myUiName;
    private final String myRunPattern;
    private final String myMethodPattern;

    /**
     * @param uiName        brief name that is displayed in run configuration
     * @param runPattern    pattern to execute the test method of suite
     * @param methodPattern pattern for testify specific matcher
     */
    private GoTestifyRunConfigInfo(@Nullable String uiName, @NotNull String runPattern, @NotNull String methodPattern) {
      myUiName = uiName;
      myRunPattern = runPattern;
      myMethodPattern = methodPattern;
    }
  }
}
