/*
 * Checks the type errors the annotator reports, mostly as pairs. A bad source must give an error
 * on a given line containing a given text, and a good source must give none. Most tests build a
 * file from text without setting an SDK and collect every annotation unfiltered. The tests that
 * need builtin or unsafe declarations go through GoSpecCheckTestSdk.errors, which first writes a
 * small SDK into a temporary directory.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.highlighting.errors.GoSpecCheckTestSdk;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The type checks (assignability, conversions) as the registered annotator reports them on a file. */
class GoTypeCheckingInspectionsTest {
  /**
   * Every annotation is kept, not only errors of one kind, so each good source must produce no
   * annotations at all.
   */
  private static List<String> errors(String text) {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    return InspectCommand.annotate(file).stream()
      .map(p -> p.line() + ": " + p.message())
      .toList();
  }

  @Test
  void returnWithTooFewValues() {
    List<String> bad = errors("package p\n\nfunc f() (int, error) {\n\treturn 1\n}\n");
    assertTrue(bad.stream().anyMatch(e -> e.startsWith("4: ") && e.contains("Not enough values to return")), bad.toString());
    assertEquals(List.of(), errors("package p\n\nfunc f() (int, error) {\n\treturn 1, nil\n}\n"));
  }

  @Test
  void stringToIntConversion() {
    List<String> bad = errors("package p\n\nvar x = int(\"a\")\n");
    assertTrue(bad.stream().anyMatch(e -> e.startsWith("3: ") && e.contains("Cannot convert")), bad.toString());
    assertEquals(List.of(), errors("package p\n\nvar x = int(1.0)\nvar s = string(rune(x))\n"));
  }

  /**
   * "where" is a "line: " prefix and "part" a piece of the message. At least one error of bad must
   * match both, and good must give an empty list.
   */
  private static void assertReported(String bad, String good, String where, String part) {
    List<String> errors = errors(bad);
    assertTrue(errors.stream().anyMatch(e -> e.startsWith(where) && e.contains(part)), errors.toString());
    assertEquals(List.of(), errors(good));
  }

  @Test
  void callOfSeveralResultsGivesTheArgumentsOfACall() {
    String functions = "package p\n\nfunc pair() (int, string) { return 1, \"a\" }\nfunc two(a int, b string) {}\nfunc v(a int, b ...string) {}\n";
    // two(pair()) spreads pair's two results over two's parameters. v(pair()) fills a and one
    // element of the variadic b.
    assertReported(functions + "var _ = func() { two(\"a\", \"b\") }\n", functions + "var _ = func() {\n\ttwo(pair())\n\tv(pair())\n}\n",
                   "6: ", "Cannot use");
  }

  @Test
  void constantIndexOutOfArrayBounds() {
    // a has length 3, so index 5 is out of bounds while index 2, the last valid one, is not.
    assertReported("package p\n\nvar a [3]int\nvar x = a[5]\n", "package p\n\nvar a [3]int\nvar x = a[2]\n",
                   "4: ", "out of bounds");
  }

  @Test
  void binaryOperandsOfMismatchedTypes() {
    // The good source mixes a rune with the untyped constant 16 and with a converted int, so only
    // i + s is a mismatch.
    assertReported("package p\n\nvar i int\nvar s string\nvar x = i + s\n", "package p\n\nvar i int\nvar x = i + i\nvar r rune\nvar y = r*16 + rune(i)\n",
                   "5: ", "mismatched types");
  }

  @Test
  void receiverOfPointerType() {
    // A receiver whose named type is a pointer is rejected, while a named non-pointer type T is
    // accepted.
    assertReported("package p\n\ntype P *int\n\nfunc (p P) m() {}\n", "package p\n\ntype T int\n\nfunc (t T) m() {}\n",
                   "5: ", "Invalid receiver type");
  }

  @Test
  void methodsPromotedFromEmbeddedFieldImplementInterface() {
    String head = "package p\n\ntype R interface{ Read() int }\ntype C interface {\n\tR\n\tClose()\n}\n";
    // m holds R as a named field r, so Read is not promoted and m does not implement C. n embeds
    // R, so it does.
    assertReported(head + "type m struct{ r R }\n\nfunc (m) Close() {}\n\nfunc f(r R) C { return m{r} }\n",
                   head + "type n struct{ R }\n\nfunc (n) Close() {}\n\nfunc f(r R) C { return n{r} }\n",
                   "12: ", "Cannot use");
  }

  @Test
  void unsafeFunctionsTakeValuesOfAnyTypeAndAnyIntegerLength(@TempDir Path sdk) throws Exception {
    // Sizeof, Alignof and Offsetof take a struct value or field, Slice takes an int64 length and
    // Add a uintptr. All of them are declared in the SDK's unsafe.go as taking ArbitraryType or
    // IntegerType.
    assertEquals(List.of(), GoSpecCheckTestSdk.errors(sdk, """
      package p

      import "unsafe"

      type point struct{ x, y int32 }

      var p point
      var arr [4]byte
      var n64 int64 = 2
      var a, b, c = unsafe.Sizeof(p), unsafe.Alignof(p.y), unsafe.Offsetof(p.y)
      var s = unsafe.Slice(&arr[0], n64)
      var q = unsafe.Add(unsafe.Pointer(&arr[0]), uintptr(1))
      """));
  }

  @Test
  void theResultOfUnsafeAddIsAnUnsafePointerThatConvertsToAnyPointer(@TempDir Path sdk) throws Exception {
    // The untyped 1 serves as Add's length. Its result is then converted to *byte and
    // dereferenced.
    assertEquals(List.of(), GoSpecCheckTestSdk.errors(sdk, """
      package p

      import "unsafe"

      var arr [4]byte
      var q = unsafe.Add(unsafe.Pointer(&arr[0]), 1)
      var b = *(*byte)(q)
      """));
  }

  @Test
  void conditionsCasesRangeExpressionsAndBuiltinKindsAreChecked(@TempDir Path sdk) throws Exception {
    List<String> errors = GoSpecCheckTestSdk.errors(sdk, """
      package p

      type Color int

      func f(x int, c Color, ok bool) {
      \tif x {
      \t}
      \tfor ok {
      \t}
      \tswitch c {
      \tcase 1:
      \tcase "blue":
      \t}
      \tfor range 3.5 {
      \t}
      \t_, _, _ = complex(1, "a"), real("x"), make([]int, 1.5, 1e3)
      }
      """);
    // The expected lines are 6 for the int condition, 12 for the string case against a Color
    // switch, 14 for ranging over 3.5, and three on 16 for the builtin calls. "for ok" and "case
    // 1" give none.
    assertEquals(List.of(6, 12, 14, 16, 16, 16), errors.stream().map(e -> Integer.parseInt(e.substring(0, e.indexOf(':')))).toList(),
                 errors.toString());
    assertTrue(errors.get(0).contains("Non-boolean") && errors.get(2).contains("Cannot range over"), errors.toString());
  }

  @Test
  void arrayLengthsAreComparedByTheirConstantValues() {
    String head = "package p\n\nconst n = 3\n\nfunc first(p [3]int) {}\nfunc last(p [4]string) {}\n\n";
    // [...]int{1, 2, 3} has length 3, so it does not fit [2]int. [n]int and [1 + 2]int both come
    // to 3 and match. The keyed literal {3: "d", 1: "b"} has length 4 from its highest key 3,
    // matching last's [4]string.
    assertReported(head + "var w [2]int = [...]int{1, 2, 3}\n",
                   head + "var x = [...]int{1, 2, 3}\nvar y [n]int = x\nvar z [1 + 2]int = y\n" +
                   "var _ = func() {\n\tfirst([...]int{4, 5, 6})\n\tlast([...]string{3: \"d\", 1: \"b\"})\n}\n",
                   "8: ", "(type [3]int) as the type [2]int");
  }

  @Test
  void arrayLiteralKeysThatNameConstantsAreTheirIndexes() {
    String head = "package p\n\ntype Day int\n\nconst (\n\tMon Day = iota\n\tTue\n\tWed\n)\n\nconst k = 5\n\nfunc pick(p [6]int) {}\n\n";
    // Through iota Wed is 2, so {Wed: "wed"} has length 3 and does not fit [2]string. Mon, Wed and
    // Tue also give length 3, and the key k = 5 gives the [6]int that pick wants.
    assertReported(head + "var Wrong [2]string = [...]string{Wed: \"wed\"}\n",
                   head + "var names [3]string = [...]string{Mon: \"mon\", Wed: \"wed\", Tue: \"tue\"}\n" +
                   "var _ = func() { pick([...]int{k: 1}) }\n",
                   "15: ", "(type [3]string) as the type [2]string");
  }

  @Test
  void unnamedStructHasMethodsPromotedFromEmbeddedFields() {
    String head = "package p\n\ntype R interface{ Read() int }\ntype W interface{ Write() }\ntype T struct{}\n\nfunc (*T) Write() {}\n";
    // struct{ R } gets Read but not Write. Write is declared on *T, so struct{ *T } satisfies W.
    assertReported(head + "var _ W = struct{ R }{}\n", head + "var _ R = struct{ R }{}\nvar _ W = struct{ *T }{}\n", "8: ", "Cannot use");
  }
}
