package com.selradex.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.idea.commands.CompleteCommand;
import com.intellij.idea.commands.GotoCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** `complete` lists what the registered contributors offer at the caret: names in scope, keywords, members after a dot. */
class GoCompletionTest {
  @TempDir Path dir;

  @Test
  void namesKeywordsAndMembersAtTheCaret() throws Exception {
    String a = "package p\n\ntype point struct{ X, Y int }\n\nfunc (p point) Rotate() point { return p }\n\n" +
               "func run(pos point) {\n\tretries := pos\n\tvar q po\n\tret\n\tpos.\n}\n\nty\n";
    Files.writeString(dir.resolve("b.go"), "package p\n\nfunc retry() {}\n\nfunc other() {}\n");
    PsiFile file = open(a);

    // the keyword, a local, a function of the other file of the package; "run" and "other" don't match "ret"
    assertEquals(List.of("return", "retries point", "retry()"), render(CompleteCommand.complete(file, a.indexOf("\tret\n") + 4)));
    // the fields and the method of the variable's type
    assertEquals(List.of("X int", "Y int", "Rotate() point"), render(CompleteCommand.complete(file, a.indexOf("pos.\n") + 4)));
    // where a type is expected, the type and not the parameter "pos"
    assertEquals(List.of("point"), render(CompleteCommand.complete(file, a.indexOf("q po") + 4)));
    // where a declaration of the file begins, the keyword
    assertEquals(List.of("type"), render(CompleteCommand.complete(file, a.indexOf("\nty\n") + 3)));
  }

  @Test
  void membersOfAnotherPackagesTypeAreTheExportedOnes() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n\ntype T struct {\n\tName   string\n\tsecret int\n}\n\nfunc (T) Get() {}\n\nfunc (T) hide() {}\n");
    String a = "package main\n\nimport \"example.com/m/q\"\n\nfunc main() {\n\tvar t q.T\n\tt.\n}\n";
    PsiFile file = open(a);
    assertEquals(List.of("Name string", "Get()"), render(CompleteCommand.complete(file, a.indexOf("t.\n") + 2)));
  }

  @Test
  void whereAKeyOfAStructLiteralStartsTheFieldsNotYetGiven() throws Exception {
    String a = "package p\n\ntype point struct {\n\tX, Y  int\n\tLabel string\n}\n\nvar v = point{X: 1, }\n";
    PsiFile file = open(a);
    List<String> items = render(CompleteCommand.complete(file, a.indexOf("1, }") + 3));
    assertEquals(List.of("Label string", "Y int"), items.stream().filter(i -> i.matches("(X|Y|Label) .*")).toList());
  }

  @Test
  void onAValueOfATypeParameterTheMethodsOfItsConstraint() throws Exception {
    String a = "package p\n\ntype Namer interface{ Name() string }\n\ntype Both interface {\n\tNamer\n\tSize() int\n}\n\n" +
               "func one[T Both](ts []T) {\n\tfor _, e := range ts {\n\t\te.\n\t}\n}\n";
    PsiFile file = open(a);
    assertEquals(List.of("Name() string", "Size() int"), render(CompleteCommand.complete(file, a.indexOf("e.\n") + 2)));
  }

  @Test
  void onAnElementOfATypeParameterWithACoreTypeTheMethodsOfItsType() throws Exception {
    String a = "package p\n\ntype Named interface {\n\tName() string\n}\n\n" +
               "func Names[M ~map[K]V, K comparable, V Named](m M) {\n\tfor _, v := range m {\n\t\tv.Name()\n\t}\n}\n\n" +
               "func First[S ~[]E, E Named](s S) {\n\te := s[0]\n\te.Name()\n}\n\n" +
               "func All[S ~[]E, E Named](s S) {\n\tfor _, x := range s {\n\t\tx.Name()\n\t}\n}\n\n" +
               "func Recv[C ~chan E, P ~*E, E Named](c C, p P) {\n\ty, z := <-c, *p\n\ty.Name()\n\tz.Name()\n}\n";
    PsiFile file = open(a);
    // the range over a map and a slice, the index, the receive and the indirection go by the core type: "E" of "~[]E"
    for (String name : List.of("v.", "e.", "x.", "y.", "z.")) {
      assertEquals(List.of("Name() string"), render(CompleteCommand.complete(file, a.indexOf(name + "Name") + 2)), name);
    }
    assertEquals(List.of("a.go:4: Name() string"), GotoCommand.declarations(file, a.indexOf("v.Name") + 3).stream().map(GotoCommand::place).toList());
  }

  @Test
  void afterBreakOrGotoTheLabelsOfTheFunction() throws Exception {
    String a = "package p\n\nfunc f() {\nL:\n\tfor {\n\t\tbreak \n\t}\n\tgoto M\nM:\n}\n";
    PsiFile file = open(a);
    assertEquals(List.of("L", "M"), render(CompleteCommand.complete(file, a.indexOf("break ") + 6)));
    assertEquals(List.of("M"), render(CompleteCommand.complete(file, a.indexOf("goto M") + 6)));
  }

  @Test
  void theVariablesOfAForClauseAndOnlyTheParametersInScope() throws Exception {
    String a = "package p\n\nfunc f(cb func(weight int) int) {\n\tfor step := 1; st < 9; step++ {\n\t}\n" +
               "\t_ = func(value int) int { return 0 }\n\tcb(va + we)\n}\n";
    PsiFile file = open(a);
    assertEquals(List.of("step int", "string"), render(CompleteCommand.complete(file, a.indexOf("st <") + 2)));
    // a parameter of the literal above and one of cb's function type are not in scope
    assertEquals(List.of(), render(CompleteCommand.complete(file, a.indexOf("va +") + 2)));
    assertEquals(List.of(), render(CompleteCommand.complete(file, a.indexOf("we)") + 2)));
  }

  @Test
  void inAnIfOrForHeaderBeforeACallTheMethodsDeclaredAfterTheFunction() throws Exception {
    String a = "package p\n\ntype S struct{ n int }\n\nfunc (s *S) Scan() bool {\n\tfor s.next() {\n\t}\n" +
               "\tif s.n > 0 && s.next() {\n\t\treturn true\n\t}\n\treturn false\n}\n\nfunc (s *S) next() bool { return true }\n";
    PsiFile file = open(a);
    // the copy with the dummy identifier reads "if s.n > 0 && s.<dummy> next() {": the if's block still opens at its '{'
    for (String header : List.of("for s.", "&& s.")) {
      assertEquals(List.of("n int", "Scan() bool", "next() bool"), render(CompleteCommand.complete(file, a.indexOf(header) + header.length())), header);
    }
  }

  @Test
  void inAnIfOrForHeaderWithNoBraceOnItsLineTheMethodsDeclaredAfterTheFunction() throws Exception {
    String a = "package p\n\ntype S struct{ n int }\n\nfunc (s *S) Scan() bool {\n\tfor s.\n\tif s.\n\treturn false\n}\n\n" +
               "func (s *S) next() bool { return true }\n";
    PsiFile file = open(a);
    // each header ends at its line's end: the function's '}' still closes the function
    for (String header : List.of("for s.", "if s.")) {
      assertEquals(List.of("n int", "Scan() bool", "next() bool"), render(CompleteCommand.complete(file, a.indexOf(header) + header.length())), header);
    }
  }

  /** Writes a.go and opens the folder as a project, as the start does; a.go's PSI file. */
  private PsiFile open(String a) throws Exception {
    Files.writeString(dir.resolve("a.go"), a);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
  }

  private static List<String> render(List<LookupElement> items) {
    return items.stream().map(CompleteCommand::render).toList();
  }
}
