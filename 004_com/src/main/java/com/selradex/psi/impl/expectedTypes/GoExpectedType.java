/*
 * Contract for a type expected at some position, against which a candidate type and the element
 * that produced it are checked.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoExpectedType {
  @Nullable
  GoType getType();

  boolean isVariadic();

  /**
   * typeOwner may be null; the shown implementations read their context element from state.
   */
  @NotNull
  GoTypeCheckResult checkCompatibleWith(@NotNull GoType type,
                                        @Nullable GoTypeOwner typeOwner,
                                        boolean strict,
                                        boolean escapingVariadicTail,
                                        @NotNull ResolveState state);

  @NotNull
  String getPresentationText();
}
