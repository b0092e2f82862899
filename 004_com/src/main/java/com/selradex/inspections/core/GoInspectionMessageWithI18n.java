package com.selradex.inspections.core;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** A message given as a key of the Go bundle and its parameters; the text is looked up when it is shown. */
public class GoInspectionMessageWithI18n implements GoInspectionMessage {
  private final String myKey;
  private final Object[] myParameters;

  public GoInspectionMessageWithI18n(@NotNull @PropertyKey(resourceBundle = GoBundle.BUNDLE) String key, Object @NotNull ... parameters) {
    myKey = key;
    myParameters = parameters;
  }

  @NotNull
  public static GoInspectionMessageWithI18n message(@NotNull @PropertyKey(resourceBundle = GoBundle.BUNDLE) String key,
                                                    Object @NotNull ... parameters) {
    return new GoInspectionMessageWithI18n(key, parameters);
  }

  @Override
  public String toString() {
    return GoBundle.message(myKey, myParameters);
  }
}
