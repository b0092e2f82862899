/*
 * Tests moving a whole Go file into the folder of another package by calling the move file handler
 * step by step. Usages are found and the file is prepared before the move. The virtual file is
 * then moved inside a write command, after which the moved file is updated and the usages are
 * retargeted. Afterwards b.go declares package q, and a.go imports example.com/m/q and qualifies
 * its call.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoFile;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.usageView.UsageInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Moving a Go file to the folder of another package: its package clause changes and its callers import it. */
class GoMoveFileHandlerTest {
  @TempDir Path dir;

  @Test
  void movedFileJoinsThePackageAndCallersQualifyIt() throws Exception {
    // go.mod gives the module path that a.go's new import is built from.
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc Use() int {\n\treturn Twice(2)\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc Twice(x int) int { return x * 2 }\n");
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiManager manager = PsiManager.getInstance(project);
    LocalFileSystem fs = LocalFileSystem.getInstance();
    GoFile a = (GoFile)manager.findFile(fs.refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    VirtualFile bFile = fs.refreshAndFindFileByPath(dir.resolve("b.go").toString());
    PsiFile b = manager.findFile(bFile);
    VirtualFile qDir = fs.refreshAndFindFileByPath(dir.resolve("q").toString());
    PsiDirectory target = manager.findDirectory(qDir);

    GoMoveFileHandler handler = new GoMoveFileHandler();
    // The map is shared by prepareMovedFile and retargetUsages, so it must live across the write
    // command.
    Map<PsiElement, PsiElement> oldToNew = new HashMap<>();
    // Usages are collected while b.go is still in package p, before anything moves.
    List<UsageInfo> usages = handler.findUsages(b, target, false, false);
    handler.prepareMovedFile(b, target, oldToNew);
    WriteCommandAction.runWriteCommandAction(project, () -> {
      try {
        // The virtual file is moved directly. The checked IOException is rethrown unchecked,
        // because the lambda cannot throw it.
        bFile.move(this, qDir);
      }
      catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
      // The PSI file is looked up again after the move, and this moved file is the one whose
      // package clause gets updated.
      PsiFile moved = manager.findFile(bFile);
      handler.updateMovedFile(moved);
      // Retargeting turns the call in a.go into q.Twice and adds the import.
      handler.retargetUsages(usages, oldToNew);
    });

    // b.go is read through the same virtual file, which now sits under q.
    assertEquals(List.of("package p\n\nimport \"example.com/m/q\"\n\nfunc Use() int {\n\treturn q.Twice(2)\n}\n",
                         "package q\n\nfunc Twice(x int) int { return x * 2 }\n"),
                 List.of(a.getText(), manager.findFile(bFile).getText()));
  }
}
