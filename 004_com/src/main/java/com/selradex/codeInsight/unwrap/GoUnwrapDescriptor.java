package com.selradex.codeInsight.unwrap;

import com.intellij.codeInsight.unwrap.UnwrapDescriptorBase;
import com.intellij.codeInsight.unwrap.Unwrapper;

import org.jetbrains.annotations.NotNull;

/** The unwrappers of Go: an if, a for, a block, an else branch, a call around an argument. */
public final class GoUnwrapDescriptor extends UnwrapDescriptorBase {
  @Override
  protected Unwrapper @NotNull [] createUnwrappers() {
    return new Unwrapper[]{
      new GoIfUnwrapper(),
      new GoElseRemover(),
      new GoForUnwrapper(),
      new GoBracesUnwrapper(),
      new GoFunctionArgumentUnwrapper(),
    };
  }
}
