/*
 * Checks the types the PSI gives to expressions and variables, and how references resolve across
 * packages and test packages. The first test parses text in the default project. The others write
 * a module into a temporary folder and load files from disk through PsiManager, so resolution
 * follows go.mod and the folder layout. variable looks up a definition by name under a root and
 * fails the test when there is none.
 */
package com.selradex;

import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The type layer over parsed Go: the types of expressions, qualified names, type identity. */
class GoTypeLayerTest {
  @TempDir Path dir;

  private static Project project() {
    return ProjectManager.getInstance().getDefaultProject();
  }

  /**
   * Returns the first definition with the name in tree order, so a repeated name gives the
   * earliest one.
   */
  private static GoVarDefinition variable(PsiElement root, String name) {
    for (GoVarDefinition definition : PsiTreeUtil.findChildrenOfType(root, GoVarDefinition.class)) {
      if (name.equals(definition.getName())) return definition;
    }
    throw new AssertionError("no variable " + name);
  }

  @Test
  void expressionsGetTheirTypes() {
    GoFile file = GoElementFactory.createFileFromText(project(), """
      package demo
      func use() {
      \tp := &[]int{1}
      \tm := map[string][]byte{}
      \tq := struct{ X []byte }{}
      \tx := q.X
      \tc := 1 + 2.5
      \tb := 'a' < 2
      \tfor i, v := range [][]byte{} {
      \t}
      }
      """);

    // getGoType is called with null throughout. p is &[]int{1}, so its type is a pointer whose
    // element text is []int.
    GoType p = variable(file, "p").getGoType(null);
    assertInstanceOf(GoPointerType.class, p);
    assertEquals("[]int", ((GoPointerType)p).getType().getText());
    // a field reached through the struct type of a composite literal
    assertEquals("[]byte", variable(file, "x").getGoType(null).getText());
    // an untyped constant expression takes the kind of its "largest" operand; comparisons give untyped bool
    GoExpression sum = PsiTreeUtil.findChildOfType(file, GoAddExpr.class);
    assertInstanceOf(GoLightType.LightUntypedFloatType.class, sum.getGoType(null));
    // c takes the untyped float type of 1 + 2.5 and b takes untyped bool; the predicates accept
    // both, with the file as context.
    assertTrue(GoTypeUtil.isFloatType(variable(file, "c").getGoType(null), file));
    assertTrue(GoTypeUtil.isBoolean(variable(file, "b").getGoType(null), file));
    // ranging over a slice gives its element type to the second variable
    assertEquals("[]byte", variable(file, "v").getGoType(null).getText());
  }

  @Test
  void qualifiedCallResolvesIntoAnotherPackageOfTheModule() throws Exception {
    // The import path example.com/app/lib is the module path plus the folder lib.
    Files.writeString(dir.resolve("go.mod"), "module example.com/app\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("lib"));
    Files.writeString(dir.resolve("lib/lib.go"), "package lib\n\nvar Default = struct{ V []string }{}\n\nfunc Hello() {}\n");
    Path main = dir.resolve("main.go");
    Files.writeString(main, "package main\n\nimport \"example.com/app/lib\"\n\nfunc main() {\n\tlib.Hello()\n\tv := lib.Default.V\n\t_ = v\n}\n");
    // refreshAndFindFileByPath makes the virtual file system pick up files just written to disk
    // before the PSI is looked up.
    PsiFile file = PsiManager.getInstance(project()).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(main.toString()));

    GoCallExpr call = PsiTreeUtil.findChildOfType(file, GoCallExpr.class);
    PsiElement hello = ((GoReferenceExpression)call.getExpression()).resolve();
    assertInstanceOf(GoFunctionDeclaration.class, hello);
    // lib.Hello() is the first call in main, and it resolves into the other package's file.
    assertEquals("lib.go", hello.getContainingFile().getName());
    // the field of the struct type of a variable of the other package
    PsiElement field = PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression.class).stream()
      .filter(r -> r.getText().equals("lib.Default.V")).findFirst().orElseThrow().resolve();
    assertInstanceOf(GoFieldDefinition.class, field);
    // v takes the field's type []string, which is a slice.
    assertTrue(GoTypeUtil.isSlice(variable(file, "v").getGoType(null), file));
  }

  @Test
  void anExternalTestPackageSeesThePackagesTestFilesOfItsOwnFolderOnly() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/t\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("x"));
    Files.createDirectories(dir.resolve("y"));
    // config is unexported. export_test.go reaches it through the alias T and NewConfig, both in
    // package x but in a _test file.
    Files.writeString(dir.resolve("x/a.go"), "package x\n\ntype config struct{ a int }\n");
    Files.writeString(dir.resolve("x/export_test.go"), "package x\n\ntype T = config\n\nfunc NewConfig() *config { return &config{a: 2} }\n");
    String use = "package %s\n\nimport \"example.com/t/x\"\n\nvar c *x.T = x.NewConfig()\n";
    // The same text is written as package x_test in x's folder and as package y in folder y.
    Files.writeString(dir.resolve("x/e_use_test.go"), use.formatted("x_test"));
    Files.writeString(dir.resolve("y/y_test.go"), use.formatted("y"));
    List<PsiElement> targets = new ArrayList<>();
    for (String name : List.of("x/e_use_test.go", "y/y_test.go")) {
      PsiFile file = PsiManager.getInstance(project()).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve(name).toString()));
      // Each file adds the target of its first call's reference and of its first type reference,
      // giving the targets of x_test first and then those of y.
      targets.add(PsiTreeUtil.findChildOfType(PsiTreeUtil.findChildOfType(file, GoCallExpr.class), GoReferenceExpression.class).resolve());
      targets.add(PsiTreeUtil.findChildOfType(file, GoTypeReferenceExpression.class).resolve());
    }

    assertEquals("export_test.go", targets.get(0).getContainingFile().getName());
    assertEquals("export_test.go", targets.get(1).getContainingFile().getName());
    // go test compiles x's test files only into the test build of x's own folder
    assertNull(targets.get(2));
    // The type T is likewise unresolved from y.
    assertNull(targets.get(3));
  }
}
