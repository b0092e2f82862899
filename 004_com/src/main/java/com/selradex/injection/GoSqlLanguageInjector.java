/*
 * Injects SQL into Go string literals that end up as the query argument of a known database call,
 * either written directly in the call or assigned to a variable that is later passed to it. The
 * platform hands each string literal to getLanguagesToInject, which checks the host and passes it
 * to inject. inject either resolves the variable the literal is assigned to and tries every
 * reference to it within the enclosing block, or tries the literal itself. tryToInject finds the
 * enclosing call, looks it up in SQL_CALLABLES and checks the argument position with
 * hasArgumentAtIndex before registering the injection over the literal's value.
 */
package com.selradex.injection;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoCallableDescriptorMap;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoVarReference;
import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Injects SQL language into string literals that are passed as the query argument
 * of known database calls, either inline or through a local variable:
 * <code><pre>
 *   db.Query("select * from table")
 *   x := "select * from table"; db.Query(x)
 * </pre></code>
 */
public final class GoSqlLanguageInjector implements MultiHostInjector {
  /**
   * Maps each recognised function or method to the zero-based position of its query argument in
   * the call's argument list; the receiver is not counted. For example, db.QueryContext(ctx, s1)
   * maps to 1, so s1 is the query, while db.Query(s1) maps to 0. The entries for interface types
   * cover calls made through those interfaces.
   */
  private static final GoCallableDescriptorMap<Integer> SQL_CALLABLES = new GoCallableDescriptorMap<>(Map.ofEntries(
    Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).ExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).PrepareContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).QueryContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Conn).QueryRowContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Exec"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).ExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Prepare"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).PrepareContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).Query"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryRow"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.DB).QueryRowContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Exec"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).ExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Prepare"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).PrepareContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).Query"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryRow"), 0),
    Map.entry(GoMethodDescriptor.of("(*database/sql.Tx).QueryRowContext"), 1),

    Map.entry(GoMethodDescriptor.of("(*github.com/gobuffalo/pop.Connection).RawQuery"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/gobuffalo/pop.Query).RawQuery"), 0),

    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.BindNamed"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Get"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.GetContext"), 3),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.In"), 0),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.MustExec"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.MustExecContext"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Named"), 0),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedExec"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedExecContext"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedQuery"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.NamedQueryContext"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Preparex"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.PreparexContext"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Rebind"), 1),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.Select"), 2),
    Map.entry(GoFunctionDescriptor.of("github.com/jmoiron/sqlx.SelectContext"), 3),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).GetContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).PreparexContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).QueryRowxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).QueryxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).Rebind"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Conn).SelectContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).BindNamed"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Get"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).GetContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).MustExec"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).MustExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedExec"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedQuery"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).NamedQueryContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PrepareNamed"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PrepareNamedContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Preparex"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).PreparexContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryRowx"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryRowxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Queryx"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).QueryxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Rebind"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).Select"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.DB).SelectContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Rows).NamedQuery"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Rows).NamedQueryContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Stmt).Preparex"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).BindNamed"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Get"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).GetContext"), 2),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).MustExec"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).MustExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedExec"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).NamedQuery"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PrepareNamed"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PrepareNamedContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Preparex"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).PreparexContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryRowx"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryRowxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Queryx"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).QueryxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Rebind"), 0),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).Select"), 1),
    Map.entry(GoMethodDescriptor.of("(*github.com/jmoiron/sqlx.Tx).SelectContext"), 2),

    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Execer).Exec"), 0),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.ExecerContext).ExecContext"), 1),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Preparer).Prepare"), 0),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.PreparerContext).PrepareContext"), 1),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).Query"), 0),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).QueryRowx"), 0),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.Queryer).Queryx"), 0),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryContext"), 1),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryRowxContext"), 1),
    Map.entry(GoMethodDescriptor.of("(github.com/jmoiron/sqlx.QueryerContext).QueryxContext"), 1)
  ));

  @Override
  public @NotNull List<Class<? extends PsiElement>> elementsToInjectIn() {
    // Only string literals are offered as hosts, so getLanguagesToInject never sees other element
    // kinds.
    return new SmartList<>(GoStringLiteral.class);
  }

  @Override
  public void getLanguagesToInject(@NotNull MultiHostRegistrar registrar,
                                   @NotNull PsiElement host) {
    // Invalid literals and literals with an empty text range are skipped before any resolution
    // work is done.
    if (host instanceof GoStringLiteral && host.isValid() && !host.getTextRange().isEmpty()) {
      // When no language with the ID "SQL" is registered, the lookup returns null and nothing is
      // injected.
      Language sql = Language.findLanguageByID("SQL");
      if (sql == null) return;

      PsiFile file = host.getContainingFile();
      // Injection is limited to literals inside Go files; the same literal class found elsewhere
      // is ignored.
      if (file instanceof GoFile) {
        inject(registrar, (GoStringLiteral)host, sql);
      }
    }
  }

  /**
   * Tries to resolve given string literal as a variable or inline string.
   * <code><pre>
   *   x := "select * from table" // resolving: tries to inject to each variable occurrence
   *   db.Exec("Select * from table") // inline injection
   * </pre></code>
   */
  private static void inject(@NotNull MultiHostRegistrar registrar, @NotNull GoStringLiteral host, @NotNull Language sql) {
    // The parent is a spec or assignment only when the literal is itself a right-hand value. A
    // literal nested deeper, for example inside parentheses or a concatenation, gets no definition
    // and falls through to the inline path.
    PsiElement varSpec = host.getParent();
    GoVarOrConstDefinition definition = findVariableDefinition(host, varSpec);
    if (definition != null) {
      // If the definition lies in another file, the method returns without even trying the inline
      // case.
      if (!definition.getContainingFile().equals(host.getContainingFile())) return;
      PsiElement topBlock = PsiTreeUtil.getParentOfType(host, GoBlock.class);
      // References are searched only in the nearest enclosing block, or in the whole file for a
      // top-level literal. The third constructor argument, true, makes the scope ignore injected
      // PSI.
      LocalSearchScope searchScope = new LocalSearchScope(new PsiElement[]{topBlock != null ? topBlock : host.getContainingFile()}, "", true);
      // The processor returns the negation of tryToInject, so the search stops at the first
      // reference that is a query argument. The literal therefore receives at most one injection,
      // even when the variable feeds several SQL calls.
      GoReferencesSearch.search(definition, searchScope, true)
        .forEach(reference -> !tryToInject(registrar, host, sql, reference.getElement()));
    }
    else {
      // The literal is not assigned to anything it could be tracked through, so it counts only
      // when it is directly the query argument.
      tryToInject(registrar, host, sql, host);
    }
  }

  /**
   * This function resolves variable definition.
   * It supports resolving from cross-assignment.
   * <code><pre>
   *   x := "select * from table" // "resolved as a x"
   *   x, y := "select * from table", "" // "resolved as a x"
   *   x, y = "", "select * from table" // "resolved as a y"
   * </pre></code>
   */
  @Nullable
  private static GoVarOrConstDefinition findVariableDefinition(@NotNull GoStringLiteral host, @Nullable PsiElement varSpec) {
    // Declarations pair values with names by position: in x, y := "", "select ..." the literal is
    // matched to the definition of y.
    if (varSpec instanceof GoVarOrConstSpec<?>) {
      GoVarOrConstSpec<?> spec = (GoVarOrConstSpec<?>)varSpec;
      GoVarOrConstDefinition definition =
        GoPsiUtil.getCorrespondingLeftExpr(host, spec.getRightExpressionsList(), spec.getDefinitionList());
      return findPrimaryDefinition(definition);
    }

    // In a plain assignment the left-hand side holds expressions rather than definitions. For x =
    // "select ...", the matched expression x is a reference, which findPrimaryDefinition resolves
    // to the declaration of x.
    if (varSpec instanceof GoAssignmentStatement) {
      GoAssignmentStatement assignment = (GoAssignmentStatement)varSpec;
      GoExpression definition =
        GoPsiUtil.getCorrespondingLeftExpr(host, assignment.getExpressionList(), assignment.getLeftHandExprList().getExpressionList());
      return findPrimaryDefinition(definition);
    }
    // Any other parent means the literal is not assigned to a name.
    return null;
  }

  /**
   * Extracts the definition a PSI element refers to.
   * If the element is a reference that resolves, the resolved element is used;
   * otherwise the element itself, when it is a definition.
   */
  @Nullable
  private static GoVarOrConstDefinition findPrimaryDefinition(@Nullable PsiElement definition) {
    // A null input means getCorrespondingLeftExpr found no left-hand partner for the literal.
    if (definition == null) return null;

    PsiReference reference = definition.getReference();
    // Resolving through the reference makes the later search look for uses of the declared
    // variable, not just of the assignment target.
    if (reference instanceof GoReference || reference instanceof GoVarReference) {
      PsiElement primaryVariable = reference.resolve();
      if (primaryVariable != null) {
        // A resolved target that is not a variable or constant definition yields null here, and
        // the method does not fall back to the element itself.
        return ObjectUtils.tryCast(primaryVariable, GoVarOrConstDefinition.class);
      }
    }
    // Reached for unresolved references and for non-reference elements, such as the definitions
    // taken from a declaration's definition list.
    return ObjectUtils.tryCast(definition, GoVarOrConstDefinition.class);
  }

  /**
   * Injects SQL language to string literals that are used as SQL queries.
   * Injects to an inline usages or variables.
   * <code><pre>
   *   func main() {
   *      s1 := `select * from table`
   *      var s2 = `select * from table`
   *      var s3 = sqlx.In(s2)
   *      _, err := db.Exec(`select * from table`)
   *      rows, err := db.Query(s1)
   *      rows, err = db.QueryContext(ctx, s1)
   *      rows, err = db.Queryx(s1)
   *      rows, err = db.QueryRow(s1)
   *      rows, err = db.QueryRowx(s1)
   *      stmt, err := db.Prepare(`select * from table`)
   *      stmt.QueryRow()
   *   }
   * </pre></code>
   */
  private static boolean tryToInject(@NotNull MultiHostRegistrar registrar,
                                     @NotNull GoStringLiteral host,
                                     @NotNull Language sql,
                                     @NotNull PsiElement target) {
    // target is either the literal itself or a reference to the variable holding it; a null result
    // means it is not directly an argument of any call.
    GoCallExpr call = GoInspectionUtil.findCallFromArgument(target);
    if (call == null) return false;

    // A call that does not match any entry in SQL_CALLABLES is rejected, and the search moves on
    // to the next reference.
    GoCallableDescriptor descriptor = SQL_CALLABLES.find(call, false);
    if (descriptor == null) return false;

    Integer sqlQueryArgumentIndex = SQL_CALLABLES.get(descriptor);
    // Being some argument of a listed call is not enough. In db.Query(q, s1) with target s1, s1
    // sits at index 1 while Query expects 0, so the method returns false.
    if (sqlQueryArgumentIndex == null || !hasArgumentAtIndex(call, sqlQueryArgumentIndex, target)) {
      return false;
    }

    // The injection always covers the original literal, even when target is a variable reference
    // elsewhere. The range comes from the literal's manipulator, and null prefix and suffix add no
    // text around the SQL.
    registrar.startInjecting(sql)
      .addPlace(null, null, host, ElementManipulators.getValueTextRange(host))
      .doneInjecting();
    // Returning true tells inject's search processor to stop, so no second injection is
    // registered.
    return true;
  }

  /**
   * Compares by identity after stripping parentheses, so db.Query((s1)) still matches s1 at index
   * 0. getOrElse yields null for an index past the last argument, which can never equal the
   * non-null argument, so calls with too few arguments give false.
   */
  static boolean hasArgumentAtIndex(@NotNull GoCallExpr call,
                                    int argumentIndex,
                                    @NotNull PsiElement argument) {
    argument = GoPsiUtil.skipParens(argument);
    return argument == ContainerUtil.getOrElse(call.getArgumentList().getExpressionList(), argumentIndex, null);
  }
}
