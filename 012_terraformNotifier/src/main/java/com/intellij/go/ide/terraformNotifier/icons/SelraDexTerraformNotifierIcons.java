/*
 * Loads one icon once, when the class initializes, through the platform icon manager using this
 * class's class loader. The load helper checks its path and its result for null and passes any
 * failure to reportNull, which builds a message and throws.
 */
package com.intellij.go.ide.terraformNotifier.icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class SelraDexTerraformNotifierIcons {

  @NotNull
  public static final Icon TerraformPromo = load("icons/terraformPromo.svg", -1699295429, 2);

  @NotNull
  private static Icon load(@NotNull String path, int cacheKey, int flags) {
    if (path == null) {
      reportNull(0);
    }

    Icon icon = IconManager.getInstance().loadRasterizedIcon(path, SelraDexTerraformNotifierIcons.class.getClassLoader(), cacheKey, flags);
    if (icon == null) {
      reportNull(1);
    }

    return icon;
  }

  private static void reportNull(int n) {
    // Code 1 picks the null-result message; any other code, including 0, picks the null-parameter
    // message.
    String s = ((n != 1) ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null");
    Object[] args;
    switch (n) {
      default: {
        args = new Object[3];
        args[0] = "path";
        args[1] = "com/intellij/go/ide/terraformNotifier/icons/SelraDexTerraformNotifierIcons";
        args[2] = "load";
        break;
      }
      case 1: {
        args = new Object[2];
        args[0] = "com/intellij/go/ide/terraformNotifier/icons/SelraDexTerraformNotifierIcons";
        args[1] = "load";
        break;
      }
    }
    String message = String.format(s, args);
    RuntimeException ex;
    // A null parameter raises IllegalArgumentException, and a null result raises
    // IllegalStateException.
    switch (n) {
      default: {
        ex = new IllegalArgumentException(message);
        break;
      }
      case 1: {
        ex = new IllegalStateException(message);
        break;
      }
    }
    throw ex;
  }
}
