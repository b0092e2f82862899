// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

/** A file template: a name, an extension and a text with ${NAME} variables. */
public class FileTemplate {
  private final String myName;
  private final String myExtension;
  private final String myText;

  public FileTemplate(@NotNull String name, @NotNull String extension, @NotNull String text) {
    myName = name;
    myExtension = extension;
    myText = text;
  }

  public @NotNull String getName() { return myName; }

  public @NotNull String getExtension() { return myExtension; }

  public @NotNull String getText() { return myText; }
}
