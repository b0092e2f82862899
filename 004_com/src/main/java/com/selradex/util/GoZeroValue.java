package com.selradex.util;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The zero value of a type, as Go source: false, 0, "", nil, or an empty composite literal. */
public final class GoZeroValue {
  private final String myText;

  private GoZeroValue(@Nullable String text) {
    myText = text;
  }

  public static @NotNull GoZeroValue of(@NotNull GoType type) {
    if (GoTypeUtil.isBoolean(type, type)) return new GoZeroValue("false");
    if (GoTypeUtil.isNumericType(type, type)) return new GoZeroValue("0");
    if (GoTypeUtil.isString(type, type)) return new GoZeroValue("\"\"");
    // a type parameter's zero value has no literal
    if (GoTypeUtil.isTypeParameter(type, type)) return new GoZeroValue("*new(" + type.getText() + ")");
    if (GoTypeUtil.isAllowedComparingToNil(type, type)) return new GoZeroValue("nil");
    return new GoZeroValue(type.getText() + "{}");
  }

  public @Nullable String getText() {
    return myText;
  }
}
