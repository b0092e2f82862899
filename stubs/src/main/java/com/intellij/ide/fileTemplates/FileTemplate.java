// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.fileTemplates;

import org.jetbrains.annotations.NotNull;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

  /** The text with each ${NAME} (or $NAME) that the properties set replaced by its value. */
  public @NotNull String getText(Properties properties) {
    Matcher matcher = Pattern.compile("\\$\\{?([A-Za-z_][A-Za-z0-9_]*)}?").matcher(myText);
    StringBuilder text = new StringBuilder();
    while (matcher.find()) {
      String value = properties != null ? properties.getProperty(matcher.group(1)) : null;
      matcher.appendReplacement(text, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    matcher.appendTail(text);
    return text.toString();
  }
}
