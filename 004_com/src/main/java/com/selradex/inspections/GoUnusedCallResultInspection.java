/*
 * Flags Go calls whose results are dropped, choosing between a warning and a quiet hint. The
 * visitor tests each call with isCallWithUnusedResult. Calls to configured functions, matched by
 * import path and name, or to configured no-argument string-returning methods become warnings with
 * fixes. Other calls get an information-level hint with a local-variable fix, but only on the fly
 * and only outside go and defer statements. Both configured lists start from defaults, are stored
 * in settings XML, shown in the options pane, and can be shrunk with exclude.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoAddLocalVarForExpressionQuickFix;
import com.selradex.quickfix.GoIgnoreExplicitlyQuickFix;
import com.selradex.quickfix.GoIgnoreUnusedCallResultQuickFix;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.TestOnly;

public final class GoUnusedCallResultInspection extends GoInspectionBase {
  /**
   * Function defaults are written as package.Name and wrapped in GoFunctionDescriptors; method
   * defaults are bare names, matched by name alone.
   */
  private static final Set<String> DEFAULT_FUNCTIONS = Set.of("errors.New", "fmt.Errorf", "fmt.Sprintf", "fmt.Sprint", "sort.Reverse");
  private static final List<String> DEFAULT_METHODS = List.of("Error", "String");

  private final GoFunctionDescriptors myFunctions = new GoFunctionDescriptors(DEFAULT_FUNCTIONS);
  /**
   * A mutable copy, so readSettings, exclude and the options pane can change it without touching
   * DEFAULT_METHODS.
   */
  private final List<String> myMethods = new ArrayList<>(DEFAULT_METHODS);

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr o) {
        super.visitCallExpr(o);
        if (isCallWithUnusedResult(o)) {
          GoInspectionMessage description = message("go.inspection.problem.unused.result", REF);
          // Only calls to configured functions or methods are warnings; every other dropped result
          // falls to the hint branch below.
          if (shouldReportWarning(o)) {
            holder.registerProblem(o, description, fixes(o));
          }
          else if (holder.isOnTheFly() && !isInsideDeferOrGoStatement(o)) {
            holder.registerProblem(o, description, ProblemHighlightType.INFORMATION, new GoAddLocalVarForExpressionQuickFix(o));
          }
        }
      }
    };
  }

  /**
   * Resolves the callee. A function matches when its import path and name are in myFunctions, so
   * fmt.Sprintf resolving into package fmt matches the defaults. A method matches by name in
   * myMethods. An unresolved reference or any other target gives false.
   */
  private boolean shouldReportWarning(@NotNull GoCallExpr callExpr) {
    GoReferenceExpression ref = GoPsiUtil.getCallReference(callExpr);
    if (ref == null) return false;
    PsiElement resolve = ref.resolve();
    GoFunctionDeclaration functionDeclaration = ObjectUtils.tryCast(resolve, GoFunctionDeclaration.class);
    if (functionDeclaration != null) {
      return myFunctions.contains(GoUtil.getImportPath(functionDeclaration, callExpr), functionDeclaration.getName());
    }
    else {
      GoMethodDeclaration methodDeclaration = ObjectUtils.tryCast(resolve, GoMethodDeclaration.class);
      // The name lookup runs only once GoStdlibUtil accepts the method as taking no arguments and
      // returning a string.
      if (GoStdlibUtil.isNoArgStringReturningMethod(methodDeclaration, callExpr)) {
        return myMethods.contains(methodDeclaration.getName());
      }
    }
    return false;
  }

  /**
   * A call directly under go or defer counts when it returns something. Otherwise it must sit in a
   * GoLeftHandExprList inside a statement that is not an assignment. That statement must also lie
   * directly in a statements holder or be the simple-statement clause of an if, for or switch. For
   * example, a bare call that returns a value and stands alone in a block body gives true.
   */
  public static boolean isCallWithUnusedResult(@NotNull GoCallExpr callExpr) {
    PsiElement parent = callExpr.getParent();
    if (parent instanceof GoGoStatement || parent instanceof GoDeferStatement) {
      return isNonVoidResult(callExpr);
    }

    if (!(parent instanceof GoLeftHandExprList)) return false;

    GoStatement statement = ObjectUtils.tryCast(parent.getParent(), GoStatement.class);
    return statement != null &&
           !(statement instanceof GoAssignmentStatement) &&
           (statement.getParent() instanceof GoStatementsHolder ||
            (statement instanceof GoSimpleStatement && GoPsiUtil.isSimpleStatementFromIfForSwitch((GoSimpleStatement)statement))
           ) && isNonVoidResult(callExpr);
  }

  private static boolean isNonVoidResult(@NotNull GoCallExpr callExpr) {
    // Only a light void type means no result; any other type, including a null one, counts as a
    // result.
    return !(callExpr.getGoType(null) instanceof GoLightType.LightVoidType);
  }

  private static @NotNull LocalQuickFix @NotNull [] fixes(@NotNull GoCallExpr callExpression) {
    // Under go or defer the only fix offered is the ignore-unused one; elsewhere the
    // explicit-ignore, ignore-unused and add-local-variable fixes are offered in that order.
    if (isInsideDeferOrGoStatement(callExpression)) {
      return fixes(new GoIgnoreUnusedCallResultQuickFix(callExpression));
    }
    return fixes(new GoIgnoreExplicitlyQuickFix(callExpression),
                 new GoIgnoreUnusedCallResultQuickFix(callExpression),
                 new GoAddLocalVarForExpressionQuickFix(callExpression));
  }

  public static boolean isInsideDeferOrGoStatement(@NotNull GoCallExpr callExpression) {
    PsiElement parent = callExpression.getParent();
    return parent instanceof GoGoStatement || parent instanceof GoDeferStatement;
  }

  @Override
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    GoFunctionDescriptors.readList(node, myFunctions);
    readList(node, myMethods);
  }

  @Override
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    myFunctions.writeList(node);
    // The comparison list comes from a fresh instance, so it holds DEFAULT_METHODS, and a method
    // list equal to the defaults is not written.
    writeList(node, myMethods, new GoUnusedCallResultInspection().myMethods);
  }

  private static void readList(@NotNull Element node, @NotNull List<String> dst) {
    Element items = node.getChild("methods");
    // A missing methods element leaves the current list as it is, which pairs with writeList
    // omitting a list equal to the defaults. A present element replaces the whole list, and items
    // without a name attribute are skipped.
    if (items == null) return;
    dst.clear();
    for (Element item : (List<Element>)items.getChildren("method")) {
      String name = item.getAttributeValue("name");
      if (name != null) dst.add(name);
    }
  }

  private static void writeList(@NotNull Element node, @NotNull List<String> list, @NotNull List<String> defaultList) {
    if (!list.equals(defaultList)) {
      Element itemsElement = new Element("methods");
      for (String item : list) {
        Element element = new Element("method");
        element.setAttribute("name", item);
        itemsElement.addContent(element);
      }
      node.addContent(itemsElement);
    }
  }

  /**
   * Removes the callee from the list matching its declaration kind, so later calls to it are no
   * longer warnings; other declaration kinds change nothing.
   */
  public void exclude(@NotNull GoCallExpr usage, @NotNull GoFunctionOrMethodDeclaration declaration) {
    if (declaration instanceof GoFunctionDeclaration) {
      myFunctions.remove(GoUtil.getImportPath(declaration, usage), declaration.getName());
    }
    else if (declaration instanceof GoMethodDeclaration) {
      myMethods.remove(declaration.getName());
    }
  }

  @TestOnly
  public void addFunctionNames(String... names) {
    for (String name : names) {
      myFunctions.add(name);
    }
  }

  @Override
  public @NotNull OptPane getOptionsPane() {
    // The ids myFunctions and myMethods match the field names that the options pane binds to.
    return OptPane.pane(
      myFunctions.getTable(GoBundle.message("go.inspection.options.panel.reported.functions")).prefix("myFunctions"),
      OptPane.stringList("myMethods", GoBundle.message("go.inspection.options.panel.string.methods"))
    );
  }

  @TestOnly
  public void resetStateOnDispose(@NotNull Disposable disposable) {
    // When the disposable is disposed, both lists are reset to their defaults, undoing any changes
    // from addFunctionNames, exclude or readSettings.
    Disposer.register(disposable, () -> {
      myMethods.clear();
      myMethods.addAll(DEFAULT_METHODS);
      myFunctions.clear();
      myFunctions.addAll(DEFAULT_FUNCTIONS);
    });
  }
}
