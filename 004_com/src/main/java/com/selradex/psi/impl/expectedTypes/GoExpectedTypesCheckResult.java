package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * What checking a type against a set of expected types found: nothing when one of them fits, else
 * one problem per expected type, each telling which expectation it failed against.
 */
public final class GoExpectedTypesCheckResult {
  public static final GoExpectedTypesCheckResult NO_PROBLEMS = new GoExpectedTypesCheckResult(Collections.emptyList());

  private final List<GoTypeCheckResult> myProblems;

  public GoExpectedTypesCheckResult(@NotNull List<? extends GoTypeCheckResult> problems) {
    myProblems = List.copyOf(problems);
  }

  /** A plain "does not fit", for a type that cannot be told. */
  public static @NotNull GoExpectedTypesCheckResult notCompatible() {
    return new GoExpectedTypesCheckResult(Collections.singletonList(new GoTypesNotCompatible()));
  }

  public @NotNull List<GoTypeCheckResult> getProblems() {
    return myProblems;
  }
}
