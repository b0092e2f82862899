package com.selradex.execution.testing.table;

import com.selradex.psi.GoValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The rows one t.Run call of a table test runs, each with its sub-test or the reason it has none. */
final class GoTableTestRunInfo {
  private final List<Opt<GoTableTestDataEntry>> myTestData = new ArrayList<>();

  void addTestData(@NotNull Opt<GoTableTestDataEntry> entry) {
    myTestData.add(entry);
  }

  @NotNull List<Opt<GoTableTestDataEntry>> getTestData() {
    return myTestData;
  }

  /** The full name of the sub-test of the row whose value is the element, or null. */
  @Nullable String getFullTestNameByTestDataElement(@NotNull GoValue element) {
    for (Opt<GoTableTestDataEntry> entry : myTestData) {
      if (!entry.isFailed() && entry.getValue().getElement() == element) return entry.getValue().getTestFullName();
    }
    return null;
  }
}
