package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An expression or type switch. */
public interface GoSwitchStatement extends GoStatement {
  @NotNull
  GoSwitchStart getSwitchStart();

  @Nullable
  GoStatement getStatement();

  /** The statement before the ';' of the header, as "x := f()" in "switch x := f(); x {". */
  @Nullable
  GoStatement getInitStatement();
}
