package com.selradex.usages;

import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.selradex.psi.GoFunctionDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** `usages` on a function's name lists the calls of it in the files of its package, not a local of the same name. */
class GoFindUsagesTest {
  @TempDir Path dir;

  @Test
  void usagesOfAFunction() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc helper() int { return 1 }\n\nfunc a() int {\n\treturn helper() + helper()\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc b() int {\n\thelper := 2\n\treturn helper\n}\n\nfunc c() int { return helper() }\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    PsiElement target = UsagesCommand.target(a, "package p\n\nfunc hel".length());
    assertInstanceOf(GoFunctionDeclaration.class, target);
    assertEquals(List.of("a.go:6: return helper() + helper()", "a.go:6: return helper() + helper()", "b.go:8: func c() int { return helper() }"),
                 UsagesCommand.usages(target));
  }
}
