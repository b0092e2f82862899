// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.changeSignature;

import com.intellij.psi.PsiCodeFragment;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A row of the parameters table: the parameter, and code fragments holding its edited type and default value. */
public abstract class ParameterTableModelItemBase<P extends ParameterInfo> {
  public @NotNull P parameter;
  public final @Nullable PsiCodeFragment typeCodeFragment;
  public final @Nullable PsiCodeFragment defaultValueCodeFragment;

  public ParameterTableModelItemBase(@NotNull P parameter, @Nullable PsiCodeFragment typeCodeFragment,
                                     @Nullable PsiCodeFragment defaultValueCodeFragment) {
    this.parameter = parameter;
    this.typeCodeFragment = typeCodeFragment;
    this.defaultValueCodeFragment = defaultValueCodeFragment;
  }

  public abstract boolean isEllipsisType();
}
