package com.selradex.intentions;

import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

class ZzScratchTest {
  @Test
  void t() {
    String text = "package p\n\nfunc f(x int) int {\n\tif y := x * 2; y > 10 {\n\t\treturn 1\n\t} else if x < 0 {\n\t\treturn -1\n\t} else {\n\t\treturn 0\n\t}\n}\n";
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
    PsiElement e = file.findElementAt(text.indexOf("if y"));
    GoIfStatement s = PsiTreeUtil.getParentOfType(e, GoIfStatement.class, true);
    for (var a : com.intellij.idea.commands.IntentionCommand.intentions(file)) {
      var ed = com.intellij.idea.commands.IntentionCommand.editor(file.getProject(), com.intellij.psi.PsiDocumentManager.getInstance(file.getProject()).getDocument(file), text.indexOf("if y"));
      if (a instanceof GoReplaceIfWithSwitchIntention r) System.out.println("SCRATCH direct=" + r.isAvailable(file.getProject(), ed, e) + " off=" + ed.getCaretModel().getOffset() + " at=" + file.findElementAt(ed.getCaretModel().getOffset()));
      System.out.println("SCRATCH action " + a.getClass().getSimpleName() + " text=" + a.getText() + " avail=" + a.isAvailable(file.getProject(), ed, file));
    }
    System.out.println("SCRATCH " + e + " " + s + " same=" + (s != null && s.getIf() == e) + " cond=" + (s == null ? null : s.getCondition()) + " block=" + (s == null ? null : s.getBlock()) + " init=" + (s == null ? null : s.getInitStatement()));
  }
}
