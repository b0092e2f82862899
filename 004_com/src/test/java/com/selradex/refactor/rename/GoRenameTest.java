package com.selradex.refactor.rename;

import com.intellij.idea.commands.RenameCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** `rename` from a call renames the function and its calls in both files of the package. */
class GoRenameTest {
  @TempDir Path dir;

  @Test
  void renameAcrossTwoFiles() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype T struct{}\n\nfunc Sum(x, y int) int { return x + y }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc use() int {\n\treturn Sum(1, 2) * Sum(3, 4)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile b = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));

    PsiNamedElement target = (PsiNamedElement)UsagesCommand.target(b, "package p\n\nfunc use() int {\n\treturn Su".length());
    Map<String, String> changed = RenameCommand.rename(target, "Add");
    assertEquals(List.of("package p\n\ntype T struct{}\n\nfunc Add(x, y int) int { return x + y }\n",
                         "package p\n\nfunc use() int {\n\treturn Add(1, 2) * Add(3, 4)\n}\n"),
                 List.of(changed.get(dir.resolve("a.go").toRealPath().toString()), changed.get(dir.resolve("b.go").toRealPath().toString())));
  }
}
