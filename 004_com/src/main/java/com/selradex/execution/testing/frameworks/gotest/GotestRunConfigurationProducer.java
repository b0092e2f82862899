/*
 * Creates and matches gotest run configurations from editor context, extending the shared test
 * producer. The test path from the context becomes a run pattern, which is used both when filling
 * a new configuration and when checking whether an existing one fits. Testify suites are delegated
 * to GoTestifySupport, benchmarks are left to their own producer, and fuzz corpus files and
 * fuzzing functions get special handling.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.selradex.execution.GoRunUtil;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.execution.testing.GoTestRunConfigurationProducerBase;
import com.selradex.execution.testing.frameworks.gofuzz.corpus.GoFuzzCorpusFile;
import com.selradex.execution.testing.frameworks.testify.GoTestifySupport;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GotestRunConfigurationProducer extends GoTestRunConfigurationProducerBase implements DumbAware {
  public GotestRunConfigurationProducer() {
    super(GotestFramework.INSTANCE);
  }

  @Nullable
  @Override
  protected String getTestPatternFromContext(@NotNull ConfigurationContext context) {
    List<String> path = getTestPathFromContext(context);
    if (path == null) return null;

    // Sub-test segments are joined the way go test names them; for example, ["TestA", "case_1"]
    // becomes "TestA/case_1" before the base turns it into a pattern.
    String fullTestName = StringUtil.join(path, "/");
    return createPatternFromFullTestName(fullTestName);
  }

  @Override
  protected boolean setupConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                                  @NotNull ConfigurationContext context,
                                                  @NotNull Ref<PsiElement> sourceElement) {
    // in a benchmark, the benchmark producer's configuration runs it (go test -run would run nothing)
    GoFunctionOrMethodDeclaration function = PsiTreeUtil.getNonStrictParentOfType(context.getPsiLocation(), GoFunctionOrMethodDeclaration.class);
    // When the location is outside any function, function is null and setup falls through to the
    // base.
    return (function == null || !GoTestFinder.isBenchmarkFunction(function)) &&
           super.setupConfigurationFromContext(configuration, context, sourceElement);
  }

  @Override
  protected boolean doSetupConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                                    @NotNull ConfigurationContext context,
                                                    @NotNull PsiElement contextElement) {
    // Only a successful testify setup counts; otherwise the method returns false and leaves the
    // configuration unfilled.
    if (new GoTestifySupport(contextElement)
      .setupConfigurationFromContext(configuration)) {
      String pattern = getTestPatternFromContext(context);
      // A null pattern keeps whatever pattern the testify setup left in place.
      if (pattern != null) {
        configuration.setPattern(pattern);
      }
      return true;
    }
    return false;
  }

  @Override
  protected boolean isConfigurationWithoutContext(@NotNull GoTestRunConfiguration configuration) {
    // A configuration carrying the testify method-match flag is treated as context-bound even if
    // the base would call it context-free.
    return super.isConfigurationWithoutContext(configuration) &&
           !GoRunUtil.hasParameter(configuration.getParams(), GoTestifySupport.testifyMatchMethodFlag());
  }

  @Override
  protected boolean isConfigurationFromContext(@NotNull GoTestRunConfiguration configuration,
                                               @NotNull PsiElement contextElement,
                                               @NotNull ConfigurationContext context,
                                               boolean requireContext) {
    String testPattern = getTestPatternFromContext(context);
    // A differing pattern rejects the match before any other check runs; a null context pattern
    // skips this comparison.
    if (testPattern != null && !testPattern.equals(configuration.getPattern())) {
      return false;
    }
    // Either the base match or a testify match is enough.
    return super.isConfigurationFromContext(configuration, contextElement, context, requireContext) ||
           new GoTestifySupport(contextElement).isConfigurationFromContext(configuration);
  }

  @Override
  protected boolean isAvailableOnFile(@Nullable PsiFile file)  {
    // Fuzz corpus files enable this producer even when the base would refuse them.
    return super.isAvailableOnFile(file) || file instanceof GoFuzzCorpusFile;
  }

  @NotNull
  @Override
  protected String getTestNamePrefix(@NotNull GoFunctionOrMethodDeclaration function, @NotNull String fileName) {
    // Fuzzing functions always get this fixed prefix, and the file name is ignored for them.
    if (GoTestFinder.isFuzzingFunction(function)) return "go test ";
    return super.getTestNamePrefix(function, fileName);
  }
}
