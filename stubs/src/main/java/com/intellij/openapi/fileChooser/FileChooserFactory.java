// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTextField;

/** Creates file choosers; path completion in text fields is not offered here. */
public class FileChooserFactory {
  private static final FileChooserFactory INSTANCE = new FileChooserFactory();

  public static @NotNull FileChooserFactory getInstance() {
    return INSTANCE;
  }

  /** Would complete paths typed into the field; this stand-in has no completion popup, so the field stays plain. */
  public void installFileCompletion(@NotNull JTextField field,
                                    @NotNull FileChooserDescriptor descriptor,
                                    boolean showHidden,
                                    @Nullable Disposable parent) {
  }
}
