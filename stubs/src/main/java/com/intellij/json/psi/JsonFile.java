// Stand-in for the host platform: only what this project calls.
package com.intellij.json.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.json.JsonLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A JSON file. */
public class JsonFile extends PsiFileBase {
  public JsonFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, JsonLanguage.INSTANCE);
  }

  /** The values at the top of the file (one in valid JSON). */
  public @NotNull List<JsonValue> getAllTopLevelValues() {
    List<JsonValue> values = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JsonValue value) values.add(value);
    }
    return values;
  }

  /** The first top-level value. */
  public @Nullable JsonValue getTopLevelValue() {
    List<JsonValue> values = getAllTopLevelValues();
    return values.isEmpty() ? null : values.get(0);
  }

  @Override
  public String toString() {
    return "JsonFile: " + getName();
  }
}
