package com.selradex.execution.testing.table;

import com.selradex.psi.GoValue;

import org.jetbrains.annotations.NotNull;

/** One row of a table test: the sub-test's name, its full name as go test reports it, and the row's value in the table. */
final class GoTableTestDataEntry {
  private final @NotNull String myTestName;
  private final @NotNull String myTestFullName;
  private final @NotNull GoValue myElement;

  GoTableTestDataEntry(@NotNull String testName, @NotNull String testFullName, @NotNull GoValue element) {
    myTestName = testName;
    myTestFullName = testFullName;
    myElement = element;
  }

  @NotNull String getTestName() {
    return myTestName;
  }

  /** "TestFoo/case_1" */
  @NotNull String getTestFullName() {
    return myTestFullName;
  }

  @NotNull GoValue getElement() {
    return myElement;
  }
}
