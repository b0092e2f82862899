// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The completion variants of a text field, with the icon and lookup string of each. */
public abstract class TextFieldWithAutoCompletionListProvider<T> {
  private final List<T> myItems = new ArrayList<>();

  protected TextFieldWithAutoCompletionListProvider(@Nullable Collection<T> variants) {
    setItems(variants);
  }

  public void setItems(@Nullable Collection<T> variants) {
    myItems.clear();
    if (variants != null) myItems.addAll(variants);
  }

  public @NotNull Collection<T> getItems() {
    return List.copyOf(myItems);
  }

  public abstract @NotNull String getLookupString(@NotNull T item);

  public @Nullable Icon getIcon(@NotNull T item) {
    return null;
  }
}
