package com.selradex.structuralsearch;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.GlobalMatchingVisitor;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import com.intellij.structuralsearch.impl.matcher.compiler.CompileContext;
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor;
import com.selradex.GoLanguage;
import com.selradex.psi.GoCallExpr;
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

    CompiledPattern compiled = new CompiledPattern("_v_");
    new GoCompilingVisitor(new GlobalCompilingVisitor(new CompileContext(compiled))).compile(new PsiElement[]{pattern});

    List<String> found = new ArrayList<>();
    for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(code, GoCallExpr.class)) {
      MatchContext context = new MatchContext(compiled);
      GlobalMatchingVisitor visitor = new GlobalMatchingVisitor(context);
      visitor.setLanguageVisitor(GoMatchingVisitor::new);
      if (visitor.match(pattern, call)) found.add(call.getText() + " msg=" + context.getBinding("msg").getText());
    }
    // two arguments, or another function, do not match
    assertEquals(List.of("fmt.Println(\"hi\") msg=\"hi\"", "fmt.Println(name) msg=name"), found);
  }

  private static PsiFile parse(String text) {
    return PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
  }

  private static PsiElement firstCall(String text) {
    return PsiTreeUtil.findChildOfType(parse(text), GoCallExpr.class);
  }
}
