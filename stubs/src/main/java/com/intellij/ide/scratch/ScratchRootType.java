// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Scratch files: written under the "scratches" folder of the system temp directory. */
public final class ScratchRootType {
  private static final ScratchRootType INSTANCE = new ScratchRootType();

  public static ScratchRootType getInstance() {
    return INSTANCE;
  }

  /**
   * Language and project are ignored, and a taken name gets a number whatever the option
   * (notes.txt becomes notes1.txt), while the platform's create_if_missing reuses the existing
   * file.
   */
  public @Nullable VirtualFile createScratchFile(Project project, String fileName, Language language, String text,
                                                 ScratchFileService.Option option) {
    try {
      Path dir = Files.createDirectories(Path.of(ScratchFileService.getInstance().getRootPath(this)));
      Path file = dir.resolve(fileName);
      if (option == ScratchFileService.Option.create_new_always || Files.exists(file)) {
        int dot = fileName.lastIndexOf('.');
        String base = dot < 0 ? fileName : fileName.substring(0, dot);
        String ext = dot < 0 ? "" : fileName.substring(dot);
        for (int i = 1; Files.exists(file); i++) file = dir.resolve(base + i + ext);
      }
      Files.writeString(file, text, StandardCharsets.UTF_8);
      return LocalFileSystem.getInstance().refreshAndFindFileByPath(file.toString());
    }
    catch (IOException e) {
      return null;
    }
  }
}
