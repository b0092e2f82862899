package com.selradex.tmpinsp;

import com.selradex.psi.*;
import com.selradex.inspections.GoInspectionUtil;
import com.intellij.openapi.project.*;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.*;
import com.intellij.psi.util.PsiTreeUtil;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InspDebugTest {
  @TempDir Path dir;
  @Test
  void dbg() throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.19\n");
    Files.createDirectories(dir.resolve("q"));
    Files.writeString(dir.resolve("q/q.go"), "package q\n\ntype Point struct {\n\tX, Y int\n}\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), "package p\n\nimport \"example.com/m/q\"\n\nvar pt = q.Point{1, 2}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile f2 = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
    GoLiteralValue lv = PsiTreeUtil.findChildOfType(f2, GoLiteralValue.class);
    GoStructType st = GoInspectionUtil.findStructTypeForLiteralValue(lv);
    System.out.println("STRUCT " + st + " " + (st != null ? st.getContainingFile() : null));
    GoCompositeLit cl = PsiTreeUtil.findChildOfType(f2, GoCompositeLit.class);
    System.out.println("TYPE " + cl.getType() + " resolve=" + (cl.getType().getTypeReferenceExpression() != null ? cl.getType().getTypeReferenceExpression().resolve() : null) + " und=" + cl.getType().getUnderlyingType(lv));
    if (st != null) {
      System.out.println("ACC " + com.selradex.util.GoUtil.isDirectlyAccessible(st.getContainingFile(), f2) + " shouldProcess=" + com.selradex.inspections.core.GoInspectionBase.shouldProcessFile((GoFile)f2));
      var fields = st.getFieldDefinitions();
      System.out.println("FIELDS " + fields + " acc=" + com.selradex.intentions.expressions.structLiteral.GoFillStructInfo.getAccessibleFieldsCount(st, fields.subList(0, 2), lv));
    }
  }
}
