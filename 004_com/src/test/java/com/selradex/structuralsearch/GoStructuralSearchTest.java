/*
 * Runs Go structural search without the search UI. A pattern is compiled into a CompiledPattern,
 * then a GlobalMatchingVisitor using the Go matching visitor is matched against single elements of
 * parsed code. A fresh MatchContext per attempt holds the variable bindings, which are read back
 * afterwards. The first test builds the compiling and matching visitors by hand from a pattern
 * written as Go code. The other two use the profile the plugin registers, which builds the pattern
 * tree from a bare fragment.
 */
package com.selradex.structuralsearch;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.structuralsearch.StructuralSearchProfile;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import com.intellij.structuralsearch.impl.matcher.compiler.CompileContext;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;
import com.selradex.GoLanguage;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoStatement;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A pattern compiled by the Go compiling visitor finds, through the Go matching visitor, the calls it describes. */
class GoStructuralSearchTest {
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void findsCallsMatchingAPatternWithAVariable() {
    // "_v_msg" is a template variable: any single argument, bound to "msg"
    PsiElement pattern = firstCall("package p\n\nfunc _() {\n\tfmt.Println(_v_msg)\n}\n");
    PsiFile code = parse("package p\n\nfunc f() {\n\tfmt.Println(\"hi\")\n\tfmt.Println(1, 2)\n\tfmt.Printf(\"x\")\n\tfmt.Println(name)\n}\n");

    // The prefix passed here is what marks _v_msg in the pattern as a template variable.
    CompiledPattern compiled = new CompiledPattern("_v_");
    // Compiling fills the CompiledPattern from the pattern tree; it must run before any matching
    // reads compiled.
    new GoCompilingVisitor(new GlobalCompilingVisitor(new CompileContext(compiled))).compile(new PsiElement[]{pattern});

    List<String> found = new ArrayList<>();
    for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(code, GoCallExpr.class)) {
      // A new context for each call keeps a binding from an earlier match from carrying into the
      // next.
      MatchContext context = new MatchContext(compiled);
      GlobalMatchingVisitor visitor = new GlobalMatchingVisitor(context);
      // The Go matching visitor is supplied as a constructor reference, which the global visitor
      // uses to compare Go elements.
      visitor.setLanguageVisitor(GoMatchingVisitor::new);
      // getBinding is read only after a successful match, when msg is bound.
      if (visitor.match(pattern, call)) found.add(call.getText() + " msg=" + context.getBinding("msg").getText());
    }
    // two arguments, or another function, do not match
    assertEquals(List.of("fmt.Println(\"hi\") msg=\"hi\"", "fmt.Println(name) msg=name"), found);
  }

  @Test
  void theRegisteredProfileMatchesAStatementPatternOnlyWhereEachStatementMatches() {
    StructuralSearchProfile profile = goProfile();
    // TYPED_VAR_PREFIX joined to "x" names a variable x in the profile's own syntax. The pattern
    // therefore holds two statements that share that variable.
    String x = GoStructuralSearchProfile.TYPED_VAR_PREFIX + "x";
    PsiElement[] pattern = profile.createPatternTree(x + " := f()\nfmt.Println(" + x + ")", PROJECT);
    CompiledPattern compiled = profile.createCompiledPattern();
    // createCompiledPattern gives the profile's kind of compiled pattern, and compile fills it
    // from the tree.
    profile.compile(pattern, new GlobalCompilingVisitor(new CompileContext(compiled)));
    PsiFile code = parse("package p\n\nfunc g() {\n\ta := f()\n\tfmt.Println(a)\n\tb := f()\n\tlog(b)\n}\n");

    List<GoStatement> statements = PsiTreeUtil.findChildOfType(code, GoBlock.class).getStatementList();
    List<String> found = new ArrayList<>();
    // Each pair of neighbouring statements is tried against the two pattern statements in order.
    // Both matches run on the same visitor and context, so the second match sees the x bound by
    // the first.
    for (int i = 0; i + 1 < statements.size(); i++) {
      MatchContext context = new MatchContext(compiled);
      GlobalMatchingVisitor visitor = new GlobalMatchingVisitor(context);
      visitor.setLanguageVisitor(profile::createMatchingVisitor);
      // && stops after a failed first match, so the second pattern statement is tried only when
      // the first one matched.
      if (visitor.match(pattern[0], statements.get(i)) && visitor.match(pattern[1], statements.get(i + 1))) {
        found.add(statements.get(i).getText() + " x=" + context.getBinding("x").getText());
      }
    }
    // log(b) is a call statement too, but not one of fmt.Println
    assertEquals(List.of("a := f() x=a"), found);
  }

  @Test
  void aLoneVariableMatchesTheTreeNodesNotTheTokens() {
    StructuralSearchProfile profile = goProfile();
    PsiElement[] pattern = profile.createPatternTree(GoStructuralSearchProfile.TYPED_VAR_PREFIX + "x", PROJECT);
    CompiledPattern compiled = profile.createCompiledPattern();
    profile.compile(pattern, new GlobalCompilingVisitor(new CompileContext(compiled)));

    List<String> found = new ArrayList<>();
    // The walker visits the call and every element below it, tokens and white space included, and
    // tries the lone variable against each.
    firstCall("package p\n\nfunc f() {\n\tg(1, x)\n}\n").accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(PsiElement element) {
        GlobalMatchingVisitor visitor = new GlobalMatchingVisitor(new MatchContext(compiled));
        visitor.setLanguageVisitor(profile::createMatchingVisitor);
        // Each element gets its own visitor and context, so whether it matches depends only on
        // that element.
        if (visitor.match(pattern[0], element)) found.add(element.getText());
        super.visitElement(element);
      }
    });
    // the call, its callee, its arguments and each argument; no (, comma, white space or bare name token
    assertEquals(List.of("g(1, x)", "g", "(1, x)", "1", "x"), found);
  }

  /**
   * Takes the first registered structural-search profile whose isMyLanguage accepts Go.
   * orElseThrow fails the test when no such profile is registered.
   */
  private static StructuralSearchProfile goProfile() {
    return PluginDescriptors.<StructuralSearchProfile>extensions("com.intellij.structuralsearch.profile").stream()
      .filter(p -> p.isMyLanguage(GoLanguage.INSTANCE)).findFirst().orElseThrow();
  }

  /**
   * Parses the text in memory as a Go file on the default project, without writing it to disk.
   */
  private static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
  }

  /**
   * Returns the first call expression in the parsed text in tree order, or null when there is
   * none.
   */
  private static PsiElement firstCall(String text) {
    return PsiTreeUtil.findChildOfType(parse(text), GoCallExpr.class);
  }
}
