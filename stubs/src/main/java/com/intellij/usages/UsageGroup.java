// Stand-in for the host platform: only what this project calls.
package com.intellij.usages;

import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** A node usages are grouped under. */
public interface UsageGroup extends Comparable<UsageGroup> {
  @NotNull String getPresentableGroupText();

  default @Nullable Icon getIcon() {
    return null;
  }

  default @NotNull SimpleTextAttributes getTextAttributes(boolean isSelected) {
    return SimpleTextAttributes.REGULAR_ATTRIBUTES;
  }

  @Override
  default int compareTo(@NotNull UsageGroup o) {
    return getPresentableGroupText().compareToIgnoreCase(o.getPresentableGroupText());
  }
}
