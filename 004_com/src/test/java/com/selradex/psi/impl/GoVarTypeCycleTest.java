/*
 * Writes two packages, p and q, in one module, each importing the other, with A = q.B and B = p.A.
 * It opens the module as a project and asks for the type of A. The null result shows inference
 * gives up on the cycle instead of recursing.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoVarDefinition;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Package-level variables of two packages whose values refer to each other have no type, and inference ends. */
class GoVarTypeCycleTest {
  @TempDir Path dir;

  @Test
  void inferenceStopsAtACycleAcrossPackages() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("p"));
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("p/p.go"), "package p\n\nimport \"example.com/m/q\"\n\nvar A = q.B\n");
    Files.writeString(dir.resolve("q/q.go"), "package q\n\nimport \"example.com/m/p\"\n\nvar B = p.A\n");
    GoFile file = (GoFile)PsiManager.getInstance(ProjectManager.getInstance().loadAndOpenProject(dir.toString()))
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    // The file's only package-level variable is A, so index 0 is A.
    GoVarDefinition a = file.getVars().get(0);
    assertEquals("A", a.getName());
    // A null context is passed. With each value only naming the other variable, no type exists to
    // find.
    assertNull(a.getGoType(null));
  }
}
