/*
 * Classifies name uses with the usage type provider, in files of projects opened on a temp
 * directory. Each test gathers reference PSI elements, keeps those whose text is the name of
 * interest, and compares the resulting list of usage types. The expected lists therefore depend on
 * both the order and the number of matching references.
 */
package com.selradex.usages;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoTypeReferenceExpression;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Each use of a type or a function name gets its kind by where it stands: parameter, result, conversion, call. */
class GoUsageTypeProviderTest {
  @TempDir Path dir;

  @Test
  void kindsOfUsages() throws Exception {
    // The declaring names in "type T int" and "func f" are not reference expressions, so only the
    // four uses of T and f are collected.
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype T int\n\nfunc f(t T) T {\n\ty := T(1)\n\tf(y)\n\treturn y\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    GoUsageTypeProvider provider = new GoUsageTypeProvider();

    // the names T and f where they are used, in the order of the file
    List<Object> kinds = PsiTreeUtil.findChildrenOfAnyType(file, GoTypeReferenceExpression.class, GoReferenceExpression.class).stream()
      .filter(e -> e.getText().equals("T") || e.getText().equals("f"))
      .map(e -> (Object)provider.getUsageType(e)).toList();
    // Trace: "t T" gives PARAMETER_DECLARATION, the T after ")" gives RETURN_TYPE, "T(1)" gives
    // TYPE_CONVERSION, and "f(y)" gives CALL. T(1) and f(y) have the same call shape, so the kind
    // depends on what the name refers to.
    assertEquals(List.of(GoUsageTypeProvider.PARAMETER_DECLARATION, GoUsageTypeProvider.RETURN_TYPE,
                         GoUsageTypeProvider.TYPE_CONVERSION, GoUsageTypeProvider.CALL), kinds);
  }

  @Test
  void typeOfACompositeLiteralIsAStructInitialization() throws Exception {
    // S is used three times: as the result type *S, and in the composite literals S{n: 1} and
    // &S{n: 2}.
    Files.writeString(dir.resolve("a.go"), "package p\n\ntype S struct{ n int }\n\nfunc f() *S {\n\ta := S{n: 1}\n\t_ = a\n\treturn &S{n: 2}\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    GoUsageTypeProvider provider = new GoUsageTypeProvider();
    List<Object> kinds = PsiTreeUtil.findChildrenOfType(file, GoTypeReferenceExpression.class).stream()
      .filter(e -> e.getText().equals("S")).map(e -> (Object)provider.getUsageType(e)).toList();
    // The result type counts as RETURN_TYPE even behind a pointer. Both literals, with or without
    // &, count as STRUCT_INITIALIZATION.
    assertEquals(List.of(GoUsageTypeProvider.RETURN_TYPE, GoUsageTypeProvider.STRUCT_INITIALIZATION,
                         GoUsageTypeProvider.STRUCT_INITIALIZATION), kinds);
  }
}
