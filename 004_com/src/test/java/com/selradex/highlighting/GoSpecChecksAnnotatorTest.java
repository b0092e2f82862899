package com.selradex.highlighting;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.highlighting.errors.GoSpecCheckTestSdk;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.selradex.GoLanguage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The compile-error checks, as the registered annotator reports them through `inspect`. */
class GoSpecChecksAnnotatorTest {
  private static List<String> errors(String source) {
    return errors(GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), source));
  }

  private static List<String> errors(GoFile file) {
    return InspectCommand.inspect(file).stream()
      .filter(p -> p.inspection().equals(GoSpecChecksAnnotator.class.getSimpleName()))
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void badEscapesInStringLiteralsAreErrors() {
    List<String> errors = errors("""
      package p

      var a = "tab\\q"
      var b = "\\x4g"
      var c = "\\400"
      var d = "\\ud800"
      """);
    assertEquals(List.of("3: Unknown escape sequence",
                         "4: Invalid hex escape sequence: \\x takes two hexadecimal digits",
                         "5: Octal escape value must be \\NNN with three octal digits and at most 255",
                         "6: Escape sequence is an invalid Unicode code point"), errors);
  }

  @Test
  void tildeOperatorIsAnErrorFixedToBitwiseComplement() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
                                                      "package p\n\nfunc f(x int) int {\n\treturn ~x\n}\n");
    assertEquals(List.of("4: Unexpected ~"), errors(file));
    assertEquals("package p\n\nfunc f(x int) int {\n\treturn ^x\n}\n", FixCommand.apply(file, 4, "Replace ~ with ^"));
    assertEquals(List.of(), errors(file));
  }

  @Test
  void intConvertedWithStrconvGetsItsImportAsGofmtWritesIt(@TempDir Path dir) throws IOException {
    // the fix imports "strconv" only into a file on disk
    Path path = Files.writeString(dir.resolve("p.go"), """
      package p

      import (
      \t"fmt"
      \t"strings"
      )

      func f(n int) {
      \tvar s string = n
      \tfmt.Println(strings.ToUpper(s))
      }
      """);
    PsiFile file = PsiManager.getInstance(ProjectManager.getInstance().getDefaultProject())
      .findFile(LocalFileSystem.getInstance().refreshAndFindFileByNioFile(path));
    assertEquals("""
      package p

      import (
      \t"fmt"
      \t"strconv"
      \t"strings"
      )

      func f(n int) {
      \tvar s string = strconv.Itoa(n)
      \tfmt.Println(strings.ToUpper(s))
      }
      """, FixCommand.apply(file, 9, "Convert with strconv.Itoa(n)"));
  }

  @Test
  void pointerReceiverFixKeepsTheOtherParametersAndResultsOfTheFunctionType() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package p\n\ntype T struct{ n int }\n\nfunc (t *T) m(x int) int { return t.n + x }\n\nfunc f() {\n\tvar g func(T, int) int = T.m\n\tprintln(g)\n}\n");
    String fixed = FixCommand.apply(file, 8, "Use a pointer receiver");
    assertTrue(fixed.contains("\tvar g func(*T, int) int = (*T).m\n"), fixed);
  }

  @Test
  void unusedImportIsAnErrorFixedByOptimizingImports() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(),
      "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n\t_ \"embed\"\n\t. \"strings\"\n)\n\nfunc main() {\n\tfmt.Println(ToUpper(\"a\"))\n}\n");
    assertEquals(List.of("5: \"os\" is imported and not used"), errors(file));
    String fixed = FixCommand.apply(file, 5, "Optimize imports");
    assertNotNull(fixed);
    assertFalse(fixed.contains("\"os\""), fixed);
    assertEquals(List.of(), errors(file));
  }

  @Test
  void testFunctionWithASignatureGoTestRefusesIsAnError() {
    GoFile file = (GoFile)PsiFileFactory.getInstance(ProjectManager.getInstance().getDefaultProject()).createFileFromText(
      "x_test.go", GoLanguage.INSTANCE,
      "package p\n\nimport \"testing\"\n\nfunc TestBad(t int) {}\n\nfunc TestGood(t *testing.T) {}\n\nfunc TestMain(m *testing.M) {}\n");
    assertEquals(List.of("5: Wrong signature for TestBad, must be: func TestBad(t *testing.T)"), errors(file));
  }

  @Test
  void rangeOverAChannelWithTwoVariablesAndOverAnIntegerWithoutGo122AreErrors() {
    assertEquals(List.of("4: Range over a channel permits only one iteration variable",
                         "5: Range over an integer needs Go 1.22 or later"),
                 errors("package p\n\nfunc f(ch chan int) {\n\tfor a, b := range ch {}\n\tfor i := range 10 {}\n}\n").stream()
                   .filter(e -> e.contains("Range")).toList());
  }

  @Test
  void rangeOverAChannelAssigningTwoOperandsIsAnError() {
    assertEquals(List.of("5: Range over a channel permits only one iteration variable",
                         "6: Range over a channel permits only one iteration variable"),
                 errors("package p\n\nfunc f(ch chan int) {\n\tvar x, y int\n\tfor x, y = range ch {}\n\tfor _, _ = range ch {}\n\tfor x = range ch {}\n}\n").stream()
                   .filter(e -> e.contains("Range")).toList());
  }

  @Test
  void validEscapesAndRawStringsAreFine() {
    assertEquals(List.of(), errors("""
      package p

      var a = "\\t\\n\\x41\\u00e9\\U0001F600\\101\\"\\\\"
      var b = `\\q raw`
      """));
  }

  @Test
  void typeParametersWithMapSliceAndChannelCoreTypesAreIndexedAndPassedToBuiltins(@TempDir Path sdk) throws Exception {
    // a type parameter with no core type keeps its errors (Mixed, Keys, Mixed2); not every type of "any" has nil (Any)
    assertEquals(List.of("11: Cannot use 'c' (type C) as the type chan<- TypeInvalid argument: the argument must be a channel that can send",
                         "12: Assignment count mismatch: 2 = 1",
                         "14: Cannot convert <code>nil</code> to type <code>T</code>",
                         "20: Cannot use <code>s</code> (type S) as the type []E"), GoSpecCheckTestSdk.errors(sdk, """
      package p

      func SetKey[M ~map[K]V, K comparable, V any](m M, k K, v V)        { m[k] = v }
      func Get[M ~map[K]V, K comparable, V any](m M, k K) (v V, ok bool) { v, ok = m[k]; return }
      func Swap[S ~[]E, E any](s S, i, j int)                            { s[i], s[j] = s[j], s[i] }
      func Del[M ~map[K]V, K comparable, V any](m M, k K)                { delete(m, k) }
      func Close[C ~chan E, E any](c C)                                  { close(c) }
      func Copy[S ~[]E, E any](dst, src S) int                           { return copy(dst, src) }
      func Cat[S ~[]E, E any](a, b S) S                                  { return append(a, b...) }
      func Clone[S ~[]E, E any](s S) S                                   { return append(S(nil), s...) }
      func Mixed[C ~chan int | ~[]int](c C)                              { close(c) }
      func Keys[M ~map[int]int | ~map[bool]int](m M) (v int, ok bool)    { v, ok = m[1]; return }
      func IsNil[M ~map[K]V, K comparable, V any](m M) bool              { return m == nil }
      func Any[T any](t T) bool                                          { return t == nil }
      type Celsius int
      func Twice[T Celsius](t T) T                                       { return t + t }
      func First[S []E, E any](s S) E                                    { return s[0] }
      func Elems[S ~[]E, E any](s S) []E                                 { var x []E = s; return x }
      func Of[S ~[]E, E any](xs []E) S                                   { var s S = xs; return s }
      func Mixed2[S ~[]E | ~[]int, E any](s S) []E                       { var x []E = s; return x }
      func Bytes[B ~[]byte](b B, s string) B                             { copy(b, s); return append(b, s...) }
      """));
  }
}
