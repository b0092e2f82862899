/*
 * Parses Go text into PSI through GoElementFactory in the default project. The tests check tree
 * shape, PSI accessors, reference resolution, error recovery and the lexer's token types. Most
 * parses assert that there is no PsiErrorElement and that the file's text equals the input, so no
 * characters are lost; on failure, tree renders the AST as an indented dump for the message. The
 * toolchain test finds its root through goRoot and is skipped when that gives null.
 */
package com.selradex;

import com.selradex.lexer.GoLexer;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Go lexer, parser and PSI on source text, through the parser definition the descriptor registers. */
class GoParserTest {
  /**
   * One file combines generics, an aliased import, a method on a generic type, a variadic closure,
   * a switch with an init statement and no tag, and a select with receive clauses. The indentation
   * inside the code is written as \t escapes, so it stays tabs after the text block strips its
   * leading spaces.
   */
  private static final String SOURCE = """
    package demo

    import (
    \t"fmt"
    \tstr "strings"
    )

    type Stack[T any] struct {
    \titems []T
    }

    func (s *Stack[T]) Push(v T) {
    \ts.items = append(s.items, v)
    }

    func run(ch chan int, done <-chan struct{}) int {
    \tcount := func(xs ...int) int { return len(xs) }
    \tswitch n := count(1, 2); {
    \tcase n > 1:
    \t\tfmt.Println(str.ToUpper("many"), n)
    \tdefault:
    \t}
    \tselect {
    \tcase v, ok := <-ch:
    \t\tif ok {
    \t\t\treturn v
    \t\t}
    \tcase <-done:
    \t}
    \treturn 0
    }
    """;

  /**
   * Dumps the AST with one line per node and two spaces per level of depth. Each line shows the
   * element type, and each leaf also shows its quoted text.
   */
  private static String tree(com.intellij.psi.PsiElement element) {
    StringBuilder out = new StringBuilder();
    tree(element.getNode(), 0, out);
    return out.toString();
  }

  private static void tree(com.intellij.lang.ASTNode node, int depth, StringBuilder out) {
    out.append("  ".repeat(depth)).append(node.getElementType());
    // Newlines in leaf text are escaped, so each node keeps to one line of the dump.
    if (node.getFirstChildNode() == null) out.append(" '").append(node.getText().replace("\n", "\\n")).append("'");
    out.append('\n');
    for (com.intellij.lang.ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) tree(child, depth + 1, out);
  }

  private static Project project() {
    return ProjectManager.getInstance().getDefaultProject();
  }

  @Test
  void fileWithGenericsClosureSwitchAndSelectParsesAndAnswers() {
    GoFile file = GoElementFactory.createFileFromText(project(), SOURCE);
    // The message supplier is lazy, so the dump is built only when the assertion fails.
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class), () -> tree(file));
    assertEquals(SOURCE, file.getText());

    assertEquals("demo", file.getPackageName());
    List<String> paths = new ArrayList<>();
    for (GoImportSpec spec : file.getImports()) paths.add(spec.getPath());
    assertEquals(List.of("fmt", "strings"), paths);
    // The map is keyed by the name each import is used under: the alias str for strings and fmt
    // for fmt. Keys keep declaration order.
    assertEquals(List.of("fmt", "str"), new ArrayList<>(file.getImportMap().keySet()));

    GoTypeSpec stack = file.getTypes().get(0);
    assertEquals("Stack", stack.getName());
    assertFalse(stack.isTypeAlias());
    assertEquals(1, stack.getTypeParameters().getTypeParameterDeclarationList().size());

    // Push has a receiver, so it is listed among the methods and not among the functions.
    assertEquals("Push", file.getMethods().get(0).getName());
    assertEquals(List.of("run"), file.getFunctions().stream().map(GoFunctionDeclaration::getName).toList());

    Collection<GoCallExpr> calls = PsiTreeUtil.findChildrenOfType(file, GoCallExpr.class);
    GoCallExpr println = calls.stream().filter(c -> c.getExpression().getText().equals("fmt.Println")).findFirst().orElseThrow();
    List<GoExpression> arguments = println.getArgumentList().getExpressionList();
    assertEquals(List.of("str.ToUpper(\"many\")", "n"), arguments.stream().map(GoExpression::getText).toList());
    // The first argument is itself a call, so argument lists hold whole expressions.
    assertInstanceOf(GoCallExpr.class, arguments.get(0));
    // "n" is the variable the switch header declares, "count" the closure variable before it
    GoVarDefinition n = assertInstanceOf(GoVarDefinition.class, ((GoReferenceExpression)arguments.get(1)).resolve());
    // The statement around n's definition is the switch header's init statement, and its parent is
    // the switch itself.
    assertInstanceOf(GoExprSwitchStatement.class, PsiTreeUtil.getParentOfType(n, GoStatement.class).getParent());
    GoCallExpr countCall = calls.stream().filter(c -> c.getExpression().getText().equals("count")).findFirst().orElseThrow();
    GoVarDefinition count = assertInstanceOf(GoVarDefinition.class, ((GoReferenceExpression)countCall.getExpression()).resolve());
    // findExpression gives the initializer of count, which is the function literal.
    assertInstanceOf(GoFunctionLit.class, count.findExpression());

    assertNotNull(PsiTreeUtil.findChildOfType(file, GoFunctionLit.class));
    GoExprSwitchStatement switchStatement = PsiTreeUtil.findChildOfType(file, GoExprSwitchStatement.class);
    assertInstanceOf(GoSimpleStatement.class, switchStatement.getInitStatement());
    // The header "n := count(1, 2);" has an init statement but no tag, so getCondition is null.
    // The case and the default clause make two clauses.
    assertNull(switchStatement.getCondition());
    assertEquals(2, switchStatement.getExprCaseClauseList().size());
    GoSelectStatement select = PsiTreeUtil.findChildOfType(file, GoSelectStatement.class);
    List<GoCommClause> clauses = select.getCommClauseList();
    // The first clause receives into v, ok, so its receive hangs under a receive statement. The
    // second is a bare receive with no assignment, so its case holds a plain expression.
    assertEquals("<-ch", clauses.get(0).getCommCase().getRecvStatement().getRecvExpression().getText());
    assertEquals("<-done", clauses.get(1).getCommCase().getExpression().getText());
  }

  /** The sources of the installed Go toolchain's go/… and net/http packages parse without an error element. */
  @Test
  void goToolchainSourcesParseWithoutErrors() throws Exception {
    Path root = goRoot();
    Assumptions.assumeTrue(root != null, "no Go toolchain installed");
    List<Path> files = new ArrayList<>();
    for (String dir : List.of("src/go", "src/net/http")) {
      try (Stream<Path> walk = Files.walk(root.resolve(dir))) {
        // Files under testdata are left out, since the Go toolchain keeps inputs there that are
        // not meant to build.
        walk.filter(f -> f.toString().endsWith(".go") && !f.toString().contains("testdata")).forEach(files::add);
      }
    }
    assertFalse(files.isEmpty());
    for (Path f : files) {
      String text = Files.readString(f);
      GoFile file = GoElementFactory.createFileFromText(project(), text);
      PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
      // The supplier runs only on failure, when error is not null, and names the file, the error
      // and its offset.
      assertNull(error, () -> f + ": " + error.getErrorDescription() + " at " + error.getTextOffset());
      assertEquals(text, file.getText(), f::toString);
    }
  }

  /**
   * Returns the folder that go env GOROOT prints, or null when go cannot start, exits nonzero,
   * prints nothing, or names a folder without src.
   */
  private static Path goRoot() {
    try {
      Process process = new ProcessBuilder("go", "env", "GOROOT").redirectErrorStream(true).start();
      // stderr is merged into the output, so the exit code and the src check keep an error message
      // from being taken as a path.
      String out = new String(process.getInputStream().readAllBytes()).trim();
      return process.waitFor() == 0 && !out.isEmpty() && Files.isDirectory(Path.of(out, "src")) ? Path.of(out) : null;
    }
    catch (Exception e) {
      return null;
    }
  }

  @Test
  void missingClosingParenthesisGivesAnErrorWhereTheCallEnds() {
    // The call "g(1, 2" lacks its ')', and the next line starts a new statement.
    String text = "package demo\n\nfunc f() {\n\tg(1, 2\n\tx := 3\n}\n";
    GoFile file = GoElementFactory.createFileFromText(project(), text);
    PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    assertNotNull(error, () -> tree(file));
    // after "2", where ')' is missing, and before the next line's statement
    int offset = error.getTextOffset();
    // The lower bound is the position just after the 2, and the upper bound is the start of "x :=
    // 3"; the error may sit anywhere between them, including the newline.
    assertTrue(offset >= text.indexOf("2\n") + 1 && offset <= text.indexOf("x := 3"), () -> offset + "\n" + tree(file));
    // The error element stays inside the call's argument list.
    assertInstanceOf(GoArgumentList.class, error.getParent(), () -> tree(file));
    // the statement after the broken call still parses on its own
    assertNotNull(PsiTreeUtil.findChildOfType(file, GoShortVarDeclaration.class));
  }

  @Test
  void instantiatedGenericTypesInParameterListsAreTypesAndAnArrayTypeKeepsItsName() {
    // f's parameters and results are unnamed types, two of them instantiated generics. g's "a
    // [2]int" is a name followed by an array type, the form that must not be read the same way.
    String text = "package p\n\nfunc f(Pair[string, int], error) (Box[int], error) {}\n\nfunc g(a [2]int) {}\n";
    GoFile file = GoElementFactory.createFileFromText(project(), text);
    assertNull(PsiTreeUtil.findChildOfType(file, PsiErrorElement.class), () -> tree(file));
    GoSignature f = file.getFunctions().get(0).getSignature();
    for (GoParameters list : List.of(f.getParameters(), f.getResult().getParameters())) {
      // Neither list defines any name, so every entry was read as a type.
      assertTrue(list.getDefinitionList().isEmpty(), () -> tree(file));
    }
    assertEquals(List.of("Pair[string, int]", "error"), f.getParameters().getParameterDeclarationList().stream().map(d -> d.getType().getText()).toList());
    assertEquals("Box[int]", f.getResult().getParameters().getParameterDeclarationList().get(0).getType().getText());
    GoParameterDeclaration a = file.getFunctions().get(1).getSignature().getParameters().getParameterDeclarationList().get(0);
    assertEquals("a", a.getParamDefinitionList().get(0).getName());
    assertInstanceOf(GoArrayOrSliceType.class, a.getType());
  }

  @Test
  void elementFactoryBuildsAnExpressionAndAnImportSpec() {
    GoExpression expression = GoElementFactory.createExpression(project(), "a + b*c");
    // b*c binds tighter than +, so the root is the addition, with the product on its right.
    GoAddExpr add = assertInstanceOf(GoAddExpr.class, expression);
    assertEquals("a", add.getLeft().getText());
    assertInstanceOf(GoMulExpr.class, add.getRight());

    // The expression only supplies the context for building the spec. The alias becomes the local
    // package name in place of the last element of the path.
    GoImportSpec spec = GoElementFactory.createImportSpec(expression, "golang.org/x/net/html", "h");
    assertEquals("golang.org/x/net/html", spec.getPath());
    assertEquals("h", spec.getAlias());
    assertEquals("h", spec.getLocalPackageName());
  }

  @Test
  void expressionRulesFollowPrecedenceAndScopes() {
    // "true := x > 0" declares a local variable named true; Go allows this because true is a
    // predeclared name, not a keyword.
    String text = "package p\n\nfunc f(a, b, c int) bool {\n\tx := a * (b + c)\n\ttrue := x > 0\n\treturn !true && x == a && !false\n}\n";
    GoFile file = GoElementFactory.createFileFromText(project(), text);
    GoParenthesesExpr parentheses = PsiTreeUtil.findChildOfType(file, GoParenthesesExpr.class);
    // "b + c" in place of the parenthesized operand of "*" keeps its parentheses; a call would not need them
    assertTrue(GoExpressionUtil.needParentheses(parentheses, parentheses.getExpression()));
    // A call binds more tightly than any operator, so in the same place it needs no parentheses.
    assertFalse(GoExpressionUtil.needParentheses(parentheses, GoElementFactory.createExpression(project(), "g(b)")));

    List<GoReferenceExpression> refs = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression.class));
    // The first reference is the a in "a * (b + c)", refs.get(1) is its b, and the last a is the
    // one in "x == a".
    GoReferenceExpression firstA = refs.get(0);
    GoReferenceExpression lastA = refs.stream().filter(r -> r.getText().equals("a")).reduce((x, y) -> y).orElseThrow();
    assertNotSame(firstA, lastA);
    // Both references to a name the same parameter and count as identical, while a and b do not.
    assertTrue(GoExpressionUtil.identical(firstA, lastA, null));
    assertFalse(GoExpressionUtil.identical(firstA, refs.get(1), null));

    // the local "true" shadows the predeclared constant; "false" is still the constant
    List<GoUnaryExpr> nots = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, GoUnaryExpr.class));
    // nots.get(0) is !true on the local variable, which is no constant and gives null. nots.get(1)
    // is !false on the predeclared constant and gives TRUE.
    assertNull(GoExpressionUtil.getBoolConst(nots.get(0)));
    assertEquals(Boolean.TRUE, GoExpressionUtil.getBoolConst(nots.get(1)));
  }

  @Test
  void lexerReadsRawStringRuneAndImaginaryNumbers() {
    // The sample holds a raw string across a newline, an escaped rune, and imaginary literals in
    // decimal, float-with-exponent and hexadecimal-float forms.
    String text = "`a\nb` '\\n' 3i 1.5e3i 0x1p-2i";
    GoLexer lexer = new GoLexer();
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (type != GoParserDefinition.Lazy.WS) tokens.add(type + ":" + lexer.getTokenText());
    }
    // 0x1p-2i comes out as one floati token, so the '-' in a hex exponent is not read as an
    // operator.
    assertEquals(List.of("raw_string:`a\nb`", "char:'\\n'", "decimali:3i", "floati:1.5e3i", "floati:0x1p-2i"), tokens);
  }
}
