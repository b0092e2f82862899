package com.selradex.dlv;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.stepping.XSmartStepIntoHandler;
import com.intellij.xdebugger.stepping.XSmartStepIntoVariant;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * Smart step into under Delve: the calls that start on the stopped line are offered, and the chosen one is entered by
 * {@link DlvSmartStepInto} in the current goroutine, stepping no further than the line after the call.
 */
final class DlvSmartStepIntoHandler extends XSmartStepIntoHandler<DlvSmartStepIntoHandler.Variant> {
  private final DlvDebugProcess myProcess;

  DlvSmartStepIntoHandler(@NotNull DlvDebugProcess process) {
    myProcess = process;
  }

  @Override
  public @NotNull List<Variant> computeSmartStepVariants(@NotNull XSourcePosition position) {
    return ReadAction.compute(() -> {
      PsiFile file = PsiManager.getInstance(myProcess.getSession().getProject()).findFile(position.getFile());
      Document document = FileDocumentManager.getInstance().getDocument(position.getFile());
      List<Variant> variants = new ArrayList<>();
      if (!(file instanceof GoFile) || document == null || position.getLine() >= document.getLineCount()) return variants;
      int start = document.getLineStartOffset(position.getLine());
      int end = document.getLineEndOffset(position.getLine());
      for (GoCallExpr call : PsiTreeUtil.findChildrenOfType(file, GoCallExpr.class)) {
        int offset = call.getTextRange().getStartOffset();
        if (offset < start || offset > end) continue;
        // the stepping stays before the (0-based) line after the call's last line
        Variant variant = variant(call.getExpression(), document.getLineNumber(call.getTextRange().getEndOffset()) + 1);
        if (variant != null) variants.add(variant);
      }
      return variants;
    });
  }

  /** How the callee is entered: a declared function or method by its Delve name, an interface method through the values' dynamic types, else as a function value. */
  private static @Nullable Variant variant(@Nullable GoExpression callee, int maxLine) {
    PsiElement target = callee instanceof GoReferenceExpression reference ? reference.resolve() : null;
    if (target == null || target instanceof GoTypeSpec) return null; // a conversion or an unknown callee
    String name = callee.getText();
    String function = ((GoReferenceExpression)callee).getIdentifier().getText();
    if (target instanceof GoMethodDeclaration method && method.getReceiver() != null && method.getReceiver().getType() != null) {
      String packagePath = packagePath(method.getContainingFile());
      String receiver = method.getReceiver().getType().getText();
      return packagePath == null ? null : new Variant(name, (s, g) -> s.smartStepIntoMethod(g, maxLine, packagePath, receiver, function));
    }
    if (target instanceof GoFunctionDeclaration declaration) {
      String packagePath = packagePath(declaration.getContainingFile());
      // builtins have no code of their own to enter
      return packagePath == null || "builtin".equals(packagePath) ? null
             : new Variant(name, (s, g) -> s.smartStepIntoFunction(g, maxLine, packagePath, function));
    }
    GoExpression qualifier = ((GoReferenceExpression)callee).getExpressionQualifier();
    if (target instanceof GoMethodSpec && qualifier != null) {
      String value = qualifier.getText();
      return new Variant(name, (s, g) -> s.smartStepIntoInterfaceMethod(g, maxLine, Set.of(value), function));
    }
    return new Variant(name, (s, g) -> s.smartStepIntoFunctionValue(g, maxLine, name));
  }

  /** The package path as Delve names functions with it: "main" for a main package, else the import path. */
  private static @Nullable String packagePath(@Nullable PsiFile file) {
    if (!(file instanceof GoFile goFile)) return null;
    return "main".equals(goFile.getPackageName()) ? "main" : goFile.getImportPath(false);
  }

  /** Steps into the variant's call in the goroutine Delve stands on now. */
  @Override
  public void startStepInto(@NotNull Variant variant) {
    DlvSmartStepInto stepInto = new DlvSmartStepInto(myProcess);
    myProcess.send(new DlvRequest.State())
      .thenAsync(state -> state.currentThread == null ? myProcess.consumeDebuggerState(state)
                                                      : variant.myStep.apply(stepInto, state.currentThread.goroutineID));
  }

  static final class Variant extends XSmartStepIntoVariant {
    private final String myText;
    private final BiFunction<DlvSmartStepInto, Long, Promise<Void>> myStep;

    private Variant(@NotNull String text, @NotNull BiFunction<DlvSmartStepInto, Long, Promise<Void>> step) {
      myText = text;
      myStep = step;
    }

    @Override
    public @NotNull String getText() {
      return myText;
    }
  }
}
