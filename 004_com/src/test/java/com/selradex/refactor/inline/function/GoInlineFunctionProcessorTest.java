/*
 * Tests inlining a function into its caller, in two cases. In one the body has a local variable
 * and a return; in the other the body just returns its parameter. The processor is built with the
 * first function declaration and run directly. The expected text shows the declaration removed,
 * the arguments substituted and parentheses added where precedence needs them.
 */
package com.selradex.refactor.inline.function;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoFunctionDeclaration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Inlining a function puts its body at each call, the arguments in place of the parameters, and deletes it. */
class GoInlineFunctionProcessorTest {
  @TempDir Path dir;

  @Test
  void callsGetTheBody() throws Exception {
    // double(a+1) * 3 needs parentheses twice. a+1 becomes (a + 1) inside x * 2, and y + 1 becomes
    // (y + 1) before * 3.
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc double(x int) int {\n\ty := x * 2\n\treturn y + 1\n}\n\n" +
                                           "func use(a int) int {\n\treturn double(a+1) * 3\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    // findChildOfType returns the first function declaration, which is double because it comes
    // first in the text.
    GoFunctionDeclaration doubleFunction = PsiTreeUtil.findChildOfType(file, GoFunctionDeclaration.class);

    new GoInlineFunctionProcessor(project, doubleFunction, null, false, true).run();

    // the declaration's blank lines stay behind (gofmt would fold them)
    assertEquals("package p\n\nfunc use(a int) int {\n\ty := (a + 1) * 2\n\treturn (y + 1) * 3\n}\n",
                 file.getText().replaceAll("\n{3,}", "\n\n"));
  }

  @Test
  void aReturnedParameterBecomesTheArgument() throws Exception {
    // id only returns x, so no statements need to be carried into use.
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc id(x int) int {\n\treturn x\n}\n\nfunc use(a int) int {\n\treturn id(a) * 3\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    new GoInlineFunctionProcessor(project, PsiTreeUtil.findChildOfType(file, GoFunctionDeclaration.class), null, false, true).run();

    // The returned parameter becomes the argument a itself, with no parentheses and no temporary
    // variable.
    assertEquals("package p\n\nfunc use(a int) int {\n\treturn a * 3\n}\n", file.getText().replaceAll("\n{3,}", "\n\n"));
  }
}
