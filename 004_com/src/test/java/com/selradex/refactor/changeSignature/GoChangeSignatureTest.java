/*
 * Checks change signature across two files of one package: Add is declared in a.go and called
 * twice in b.go. The test copies the current parameters, appends an int parameter y with the
 * default value 10, and runs the builder on Add. The declaration gains y and both calls get 10 as
 * an extra argument, while the body stays as it was.
 */
package com.selradex.refactor.changeSignature;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.impl.GoElementFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Change signature adds a parameter with a default value: the declaration gets it and every call passes the default. */
class GoChangeSignatureTest {
  @TempDir Path dir;

  @Test
  void addedParameterReachesTheCallSites() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc Add(x int) int {\n\treturn x\n}\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc use() int {\n\treturn Add(1) + Add(2)\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiManager psi = PsiManager.getInstance(project);
    PsiFile a = psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    PsiFile b = psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));
    GoFunctionDeclaration add = PsiTreeUtil.findChildOfType(a, GoFunctionDeclaration.class);

    // A mutable copy of the current parameters, so x stays ahead of the parameter appended after
    // it.
    List<GoParameterInfo> parameters = new ArrayList<>(GoChangeSignatureBuilder.getParameters(add.getSignature()));
    // y is built first; the next line wraps it with its type and the default expression, and only
    // that wrapped info goes into the list.
    GoParameterInfo y = new GoParameterInfo(-1, "y", GoElementFactory.createType(project, "int", add), false);
    // The default expression 10 is what every existing call receives as the new argument.
    parameters.add(new GoParameterInfo(y, y.getType(), false, GoElementFactory.createExpression(project, "10", add)));
    GoChangeSignatureBuilder.create(add).withParameters(parameters).run();

    assertEquals("package p\n\nfunc Add(x int, y int) int {\n\treturn x\n}\n", a.getText());
    // Both calls in b.go change, which shows that call sites in other files are found.
    assertEquals("package p\n\nfunc use() int {\n\treturn Add(1, 10) + Add(2, 10)\n}\n", b.getText());
  }
}
