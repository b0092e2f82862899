package com.selradex.refactor.template;

import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.lookup.LookupFocusDegree;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The name of a generated method receiver: the first suggested name, the others offered beside it. */
public class GoReceiverNameExpression extends GoLookupExpression {
  private final GoTypeSpec myTypeSpec;

  public GoReceiverNameExpression(@Nullable GoTypeSpec typeSpec, @NotNull Collection<String> suggestedNames) {
    super(suggestedNames, LookupFocusDegree.FOCUSED);
    myTypeSpec = typeSpec;
  }

  public @Nullable GoTypeSpec getTypeSpec() {
    return myTypeSpec;
  }
}
