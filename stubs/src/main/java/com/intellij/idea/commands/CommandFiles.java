// Stand-in for the host platform: how the launcher's commands find the file they are given.
package com.intellij.idea.commands;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Path;

final class CommandFiles {
  private CommandFiles() { }

  /** The file named on the command line, relative to the project folder unless absolute. */
  static Path path(Project project, String name) {
    Path p = Path.of(name);
    return p.isAbsolute() ? p : Path.of(project.getBasePath()).resolve(p).normalize();
  }

  static VirtualFile virtualFile(Project project, String name) {
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(path(project, name).toString());
    if (file == null) throw new IllegalArgumentException("no such file: " + name);
    return file;
  }

  static PsiFile psiFile(Project project, String name) {
    PsiFile file = PsiManager.getInstance(project).findFile(virtualFile(project, name));
    if (file == null) throw new IllegalArgumentException("cannot read file: " + name);
    return file;
  }

  /** The offset named on the command line, one within the file's text. */
  static int offset(PsiFile file, String offset) {
    if (!offset.matches("\\d{1,9}") || Integer.parseInt(offset) > file.getTextLength()) {
      throw new IllegalArgumentException("no offset " + offset + " in " + file.getName());
    }
    return Integer.parseInt(offset);
  }
}
