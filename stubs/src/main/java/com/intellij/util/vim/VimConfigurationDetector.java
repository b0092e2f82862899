// Stand-in for the host platform: only what this project calls.
package com.intellij.util.vim;

import java.nio.file.Files;
import java.nio.file.Path;

/** Looks for a Vim set-up of the user: the name of the first Vim configuration file in the home folder, or null. */
public final class VimConfigurationDetector {
  private VimConfigurationDetector() { }

  public static String detectVimrcConfiguration() {
    String home = System.getProperty("user.home");
    if (home == null) return null;
    for (String name : new String[]{".vimrc", "_vimrc", ".vim/vimrc", ".config/nvim/init.vim", ".config/nvim/init.lua"}) {
      if (Files.isRegularFile(Path.of(home, name))) return name;
    }
    return null;
  }
}
