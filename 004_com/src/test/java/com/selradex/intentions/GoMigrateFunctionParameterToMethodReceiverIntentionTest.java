/*
 * Tests the two intentions that turn a function's first parameter into a method receiver and turn
 * a receiver back into a parameter, on a.go in a project written to a temporary directory. Besides
 * the declaration, the tests check how each call site is rewritten: plain arguments, &r, *p, and a
 * method value held in a variable of function type.
 */
package com.selradex.intentions;

import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A function's first parameter becomes the receiver, with its calls, and back; through `intention`. */
class GoMigrateFunctionParameterToMethodReceiverIntentionTest {
  @TempDir Path dir;

  @Test
  void firstParameterBecomesReceiverAndBack() throws Exception {
    // f takes t T first and x int second, and g calls f(t, 1).
    String text = "package a\n\ntype T struct{}\n\nfunc f(t T, x int) int {\n\treturn x\n}\n\nfunc g(t T) int {\n\treturn f(t, 1)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));

    // Only the first parameter can become the receiver, so the caret on x gives null.
    assertNull(IntentionCommand.invoke(file, text.indexOf("x int"), "Turn the parameter into the method receiver"));
    String method = "package a\n\ntype T struct{}\n\nfunc (t T) f(x int) int {\n\treturn x\n}\n\nfunc g(t T) int {\n\treturn t.f(1)\n}\n";
    // The call f(t, 1) becomes t.f(1).
    assertEquals(method, IntentionCommand.invoke(file, text.indexOf("t T, x"), "Turn the parameter into the method receiver"));
    // Invoked on the same file, which now holds the method text. The result equals the original
    // text exactly, so the two intentions undo each other.
    assertEquals(text, IntentionCommand.invoke(file, method.indexOf("t T) f"), "Turn the receiver into a function parameter"));
  }

  @Test
  void addressOfAnAddressableArgumentBecomesTheReceiverItself() throws Exception {
    // area takes *R, and g passes &r for a local variable r.
    String text = "package a\n\ntype R struct{ w int }\n\nfunc area(r *R, s int) int {\n\treturn r.w * s\n}\n\n" +
                  "func g() int {\n\tr := R{}\n\treturn area(&r, 2)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    String method = IntentionCommand.invoke(file, text.indexOf("r *R"), "Turn the parameter into the method receiver");
    assertNotNull(method);
    // Since r is addressable, Go takes its address when calling a pointer method, so &r becomes
    // plain r in r.area(2).
    assertTrue(method.contains("func (r *R) area(s int) int {") && method.contains("\treturn r.area(2)\n"), method);
  }

  @Test
  void dereferencedArgumentIsParenthesizedAsTheReceiver() throws Exception {
    // get takes T by value, and g passes the dereference *p.
    String text = "package a\n\ntype T struct{ v int }\n\nfunc get(t T, d int) int {\n\treturn t.v + d\n}\n\nfunc g(p *T) int {\n\treturn get(*p, 1)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    String method = IntentionCommand.invoke(file, text.indexOf("t T"), "Turn the parameter into the method receiver");
    assertNotNull(method);
    // The parentheses are needed, because *p.get(1) would parse as *(p.get(1)).
    assertTrue(method.contains("func (t T) get(d int) int {") && method.contains("\treturn (*p).get(1)\n"), method);
  }

  @Test
  void pointerReceiverOfAVariadicMethodValueInATypedVariableBecomesAParameter() throws Exception {
    // add has a pointer receiver and a variadic parameter, and g stores the method value p.add in
    // h of type func(...int) before calling h(1, 2).
    String text = "package a\n\ntype T struct{ v int }\n\nfunc (t *T) add(xs ...int) {\n\tt.v += len(xs)\n}\n\n" +
                  "func g(p *T) {\n\tvar h func(...int) = p.add\n\th(1, 2)\n}\n";
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    String function = IntentionCommand.invoke(file, text.indexOf("t *T"), "Turn the receiver into a function parameter");
    assertNotNull(function);
    // the space after a comma before "..." is the formatter's part, not the intention's
    assertTrue(function.contains("func add(t *T, xs ...int) {") && function.replace(",...", ", ...").contains("\tvar h func(*T, ...int) = add\n\th(p, 1, 2)\n"), function);
  }
}
