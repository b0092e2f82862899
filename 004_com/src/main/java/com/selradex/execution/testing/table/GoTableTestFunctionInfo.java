package com.selradex.execution.testing.table;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoValue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the table tests of one test function run: for each t.Run call, its rows or why they could not be worked out. */
public final class GoTableTestFunctionInfo {
  private final Map<GoCallExpr, Opt<GoTableTestRunInfo>> myTestRuns = new LinkedHashMap<>();

  void addTestRun(@NotNull GoCallExpr testRunCall, @NotNull Opt<GoTableTestRunInfo> testRunInfo) {
    myTestRuns.put(testRunCall, testRunInfo);
  }

  /** The full name ("TestFoo/case_1") of the sub-test run for the table row whose value is the element, or null. */
  public @Nullable String getFullTestNameByTestDataElement(@NotNull GoValue element) {
    for (Opt<GoTableTestRunInfo> run : myTestRuns.values()) {
      if (run.isFailed()) continue;
      String name = run.getValue().getFullTestNameByTestDataElement(element);
      if (name != null) return name;
    }
    return null;
  }

  /** Why the rows of the t.Run call could not be worked out; null when they were, or the call is not a table test's. */
  public @Nullable String getFailureReason(@NotNull GoCallExpr testRunCall) {
    Opt<GoTableTestRunInfo> run = myTestRuns.get(testRunCall);
    return run != null ? run.getFailureReason() : null;
  }
}
