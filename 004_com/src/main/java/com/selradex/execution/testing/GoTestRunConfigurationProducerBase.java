package com.selradex.execution.testing;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.testing.table.GoTableTestUtil;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoStringLiteral;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes a test configuration of its framework from a context: in a test function, that test (and the sub-test the
 * context is in); elsewhere in a test file, the file's tests.
 */
public abstract class GoTestRunConfigurationProducerBase extends LazyRunConfigurationProducer<GoTestRunConfiguration> {
  private final @NotNull GoTestFramework myFramework;

  protected GoTestRunConfigurationProducerBase(@NotNull GoTestFramework framework) {
    myFramework = framework;
  }

  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    return GoTestRunConfigurationType.getInstance().getFactory();
  }

  @Override
  protected boolean setupConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                                  @NotNull ConfigurationContext context,
                                                  @NotNull Ref<PsiElement> sourceElement) {
    PsiElement contextElement = context.getPsiLocation();
    if (contextElement == null) return false;
    PsiFile file = contextElement.getContainingFile();
    if (!isAvailableOnFile(file) || !myFramework.isAvailable(context.getModule())) return false;
    configuration.setTestFramework(myFramework);
    configuration.setModule(context.getModule());
    if (doSetupConfigurationFromContext(configuration, context, contextElement)) return true;

    VirtualFile virtualFile = file.getViewProvider().getVirtualFile();
    VirtualFile directory = virtualFile.getParent();
    configuration.setKind(GoBuildingRunConfiguration.Kind.FILE);
    configuration.setFilePaths(List.of(virtualFile.getPath()));
    if (directory != null) {
      configuration.setDirectoryPath(directory.getPath());
      configuration.setWorkingDirectory(directory.getPath());
    }
    GoFunctionOrMethodDeclaration function = findTestFunctionInContext(contextElement);
    if (function != null) {
      String pattern = getTestPatternFromContext(context);
      configuration.setPattern(pattern != null ? pattern : "");
      configuration.setName(getTestNamePrefix(function, virtualFile.getName()) + function.getName());
      sourceElement.set(function);
    }
    else {
      configuration.setName(myFramework.getName() + " " + virtualFile.getName());
      sourceElement.set(file);
    }
    return true;
  }

  /** A framework's own set-up of the configuration; true when it did it. */
  protected boolean doSetupConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                                    @NotNull ConfigurationContext context,
                                                    @NotNull PsiElement contextElement) {
    return false;
  }

  @Override
  public boolean isConfigurationFromContext(@NotNull GoTestRunConfiguration configuration, @NotNull ConfigurationContext context) {
    PsiElement contextElement = context.getPsiLocation();
    return contextElement != null && isConfigurationFromContext(configuration, contextElement, context, false);
  }

  /** The configuration runs the context's file with this framework: its test, or (without a test in the context) all. */
  protected boolean isConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                               @NotNull PsiElement contextElement,
                                               @NotNull ConfigurationContext context,
                                               boolean requireContext) {
    PsiFile file = contextElement.getContainingFile();
    if (file == null || configuration.getTestFramework() != myFramework) return false;
    if (configuration.getKind() != GoBuildingRunConfiguration.Kind.FILE ||
        !configuration.getFilePaths().equals(List.of(file.getViewProvider().getVirtualFile().getPath()))) {
      return false;
    }
    String pattern = getTestPatternFromContext(context);
    if (pattern != null) return pattern.equals(configuration.getPattern());
    return !requireContext && isConfigurationWithoutContext(configuration);
  }

  /** Runs what its target holds, with no test picked. */
  protected boolean isConfigurationWithoutContext(@NotNull GoTestRunConfiguration configuration) {
    return configuration.getPattern().isEmpty();
  }

  protected boolean isAvailableOnFile(@Nullable PsiFile file) {
    return myFramework.isAvailableOnFile(file);
  }

  /** What a configuration of a test function is named by, before the function's name. */
  protected @NotNull String getTestNamePrefix(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String fileName) {
    return myFramework.getName() + " " + fileName + " ";
  }

  /** The -run pattern of the test (and sub-test) of the context, or null when the context is in no test. */
  protected @Nullable String getTestPatternFromContext(@NotNull ConfigurationContext context) {
    List<String> path = getTestPathFromContext(context);
    return path != null ? createPatternFromFullTestName(String.join("/", path)) : null;
  }

  /** The test function's name and the sub-test path of the context, or null when the context is in no test. */
  protected @Nullable List<String> getTestPathFromContext(@NotNull ConfigurationContext context) {
    PsiElement contextElement = context.getPsiLocation();
    GoFunctionOrMethodDeclaration function = contextElement != null ? findTestFunctionInContext(contextElement) : null;
    if (function == null) return null;
    // a row of a table test gives the sub-test that t.Run runs for it
    String tableTestName = GoTableTestUtil.getTableTestName(function, contextElement);
    if (tableTestName != null) return List.of(tableTestName.split("/"));
    List<String> path = new ArrayList<>();
    path.add(function.getName());
    String subTest = findSubTestInContext(context.getPsiLocation(), function);
    if (subTest != null) path.add(subTest);
    return path;
  }

  private @Nullable GoFunctionOrMethodDeclaration findTestFunctionInContext(@NotNull PsiElement contextElement) {
    GoFunctionOrMethodDeclaration function = PsiTreeUtil.getNonStrictParentOfType(contextElement, GoFunctionOrMethodDeclaration.class);
    return function != null && myFramework.isAvailableOnFunction(function) ? function : null;
  }

  /**
   * The names of the nested sub-tests ("x.Run("name", …)" calls inside the function) the element is in, outermost
   * first and joined by "/", as go test names them.
   */
  public static @Nullable String findSubTestInContext(@Nullable PsiElement element, @NotNull GoFunctionOrMethodDeclaration function) {
    String path = null;
    GoCallExpr call = PsiTreeUtil.getParentOfType(element, GoCallExpr.class);
    while (call != null && PsiTreeUtil.isAncestor(function, call, true)) {
      List<GoExpression> arguments = call.getArgumentList().getExpressionList();
      if (call.getExpression().getText().endsWith(".Run") && arguments.size() == 2 && arguments.get(0) instanceof GoStringLiteral name) {
        // go test writes spaces of sub-test names as underscores
        String level = name.getDecodedText().replace(' ', '_');
        path = path == null ? level : level + "/" + path;
      }
      call = PsiTreeUtil.getParentOfType(call, GoCallExpr.class);
    }
    return path;
  }

  /** A -run pattern matching exactly the test of the name: each "/"-separated level whole and literally. */
  public static @NotNull String createPatternFromFullTestName(@NotNull String fullTestName) {
    List<String> levels = new ArrayList<>();
    for (String level : fullTestName.split("/", -1)) levels.add("^" + Pattern.quote(level) + "$");
    return String.join("/", levels);
  }
}
