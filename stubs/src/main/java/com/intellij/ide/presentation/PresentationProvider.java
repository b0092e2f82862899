// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.presentation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/** The name, icon and type name shown for an object of a class marked {@link Presentation}. */
public abstract class PresentationProvider<T> {
  public @Nullable String getName(T t) { return null; }

  public @Nullable Icon getIcon(T t) { return null; }

  public @Nullable String getTypeName(T t) { return null; }
}
