/*
 * Renders each linter entry in a list as its executable path followed by a grayed version. Paths
 * that cannot be executed appear in error style, and WSL paths on Windows get a WSL icon.
 */
package com.intellij.go.linter.form;

import com.intellij.execution.wsl.WslPath;
import com.intellij.go.linter.GoLinterBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import java.nio.file.Path;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FileExistCellRender extends ColoredListCellRenderer<@NotNull VersionedLinter> {

  @Override
  protected void customizeCellRenderer(@NotNull JList<? extends @NotNull VersionedLinter> list,
                                       @Nullable VersionedLinter value,
                                       int index,
                                       boolean selected,
                                       boolean hasFocus) {
    // A null entry leaves the cell without text.
    if (value == null) {
      return;
    }

    Path path = value.getPath();

    // A missing or empty path shows only the placeholder message, with no icon or version.
    if (path == null || path.toString().isEmpty()) {
      append(GoLinterBundle.message("settings.executable.list.empty.item"), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      return;
    }

    @NlsSafe String pathDisplayText = path.toString();
    // The WSL icon is set only on Windows and only for WSL UNC path strings.
    if (SystemInfo.isWindows && WslPath.isWslUncPath(pathDisplayText)) {
      setIcon(AllIcons.RunConfigurations.Wsl);
    }

    // Executability is checked against the file system on every render, so a missing or
    // non-executable file is shown in error style.
    SimpleTextAttributes attributes = path.toFile().canExecute()
                                      ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                                      : SimpleTextAttributes.ERROR_ATTRIBUTES;
    append(pathDisplayText, attributes);

    @NlsSafe String version = value.getVersion();
    // The false flag appends the version as a secondary fragment, not main text.
    append(" " + version, SimpleTextAttributes.GRAYED_ATTRIBUTES, false);
  }
}
