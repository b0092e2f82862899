/*
 * Flags Go interface-to-interface type assertions that can never succeed, both in single `x.(T)`
 * expressions and for each type listed in a type switch case. Each path resolves the underlying
 * type of the value and of the asserted type, and goes on only when both are interfaces. Both
 * paths then call findImpossibleInterfaceToInterfaceConversion, which compares the two method sets
 * by name. A name that appears on both sides with non-identical signatures produces a message
 * naming both interfaces and the conflicting methods. Reports inside type switches also carry a
 * quick fix that deletes the asserted type from its clause.
 */
package com.selradex.inspections.vet;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoDeleteImpossibleAssertedInterfaceInClauseQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Reports asserting one interface to another when both declare a method with the same name but different signatures.
 * No type can implement both interfaces at once, so such an assertion can never succeed.
 */
public final class GoVetImpossibleInterfaceToInterfaceAssertionInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitTypeAssertionExpr(@NotNull GoTypeAssertionExpr typeAssertion) {
        super.visitTypeAssertionExpr(typeAssertion);
        if (typeAssertion.getType_() != null) {
          return;
        }
        // The check applies only when the asserted value is itself of interface type. Any other
        // underlying type, or an unresolved (null) one, ends the visit.
        GoType underlyingTypeToAssert = typeAssertion.getExpression().getGoUnderlyingType(null);
        if (!(underlyingTypeToAssert instanceof GoInterfaceType)) {
          return;
        }
        GoType assertedType = typeAssertion.getType();
        // The asserted type is resolved to its underlying type, so that a named interface is
        // compared by its method set. The original assertedType is kept for the message text and
        // for the highlighted range.
        GoType assertedUnderlyingType = assertedType != null ? assertedType.getUnderlyingType(assertedType) : null;
        if (!(assertedUnderlyingType instanceof GoInterfaceType)) {
          return;
        }
        GoInspectionMessage message = findImpossibleInterfaceToInterfaceConversion((GoInterfaceType)underlyingTypeToAssert,
                                                                                   assertedType,
                                                                                   (GoInterfaceType)assertedUnderlyingType);
        if (message == null) {
          return;
        }
        // Single assertions are reported without a quick fix, unlike entries in type switch
        // clauses.
        holder.registerProblem(assertedType, message);
      }

      @Override
      public void visitTypeSwitchStatement(@NotNull GoTypeSwitchStatement typeSwitch) {
        super.visitTypeSwitchStatement(typeSwitch);
        // The guard's expression is the switched value (the guard itself holds the ".(type)"); each case clause supplies
        // its own asserted types.
        GoType underlyingTypeToAssert = typeSwitch.getTypeSwitchGuard().getExpression().getGoUnderlyingType(null);
        // The switched value is resolved once and reused for every clause. A non-interface value
        // skips the whole switch.
        if (!(underlyingTypeToAssert instanceof GoInterfaceType)) {
          return;
        }
        List<GoTypeCaseClause> clauses = typeSwitch.getTypeCaseClauseList();
        for (GoTypeCaseClause caseClause : clauses) {
          checkClause(caseClause, (GoInterfaceType)underlyingTypeToAssert);
        }
      }

      private void checkClause(@NotNull GoTypeCaseClause caseClause, @NotNull GoInterfaceType underlyingTypeToAssert) {
        GoType caseClauseTypes = caseClause.getType();
        // A clause with no type list yields null and is skipped.
        if (caseClauseTypes == null) {
          return;
        }
        // A clause may list several types, as in `case A, B:`. The list is split into individual
        // types, and the count (2 here) goes to the quick fix together with the clause.
        List<GoType> assertedTypes = GoTypeUtil.getListOfTypesFromTypeList(caseClauseTypes);
        int numberOfAssertedTypes = assertedTypes.size();
        for (GoType assertedType : assertedTypes) {
          checkAssertedTypeInClause(underlyingTypeToAssert, assertedType, caseClause, numberOfAssertedTypes);
        }
      }

      private void checkAssertedTypeInClause(@NotNull GoInterfaceType underlyingTypeToAssert, @NotNull GoType assertedType,
                                             @NotNull GoTypeCaseClause caseClause, int numberOfAssertedTypes) {
        // Only interface entries in the clause are compared. Concrete types and entries whose
        // underlying type is null are ignored, but they still count toward numberOfAssertedTypes.
        GoType assertedUnderlyingType = assertedType.getUnderlyingType(assertedType);
        if (!(assertedUnderlyingType instanceof GoInterfaceType)) {
          return;
        }
        GoInspectionMessage message = findImpossibleInterfaceToInterfaceConversion(underlyingTypeToAssert,
                                                                                   assertedType,
                                                                                   (GoInterfaceType)assertedUnderlyingType);
        if (message == null) {
          return;
        }
        // The fix receives the clause, the offending type and the clause's type count. It is
        // attached to the asserted type's own range, not to the whole clause.
        LocalQuickFix fix = new GoDeleteImpossibleAssertedInterfaceInClauseQuickFix(caseClause, 
                                                                                    assertedType,
                                                                                    numberOfAssertedTypes);
        holder.registerProblem(assertedType, message, fix);
      }

      @Nullable
      private GoInspectionMessage findImpossibleInterfaceToInterfaceConversion(@NotNull GoInterfaceType interfaceToAssert,
                                                                               @NotNull GoType assertedInterface,
                                                                               @NotNull GoInterfaceType assertedUnderlyingInterface) {
        List<GoMethodSpec> interfaceToAssertMethods = interfaceToAssert.getAllMethods();
        int interfaceToAssertMethodNumber = interfaceToAssertMethods.size();
        // An interface with no methods cannot clash with anything, so an empty method set on
        // either side means no report.
        if (interfaceToAssertMethodNumber == 0) {
          return null;
        }
        List<GoMethodSpec> assertedInterfaceMethods = assertedUnderlyingInterface.getAllMethods();
        int assertedInterfaceMethodNumber = assertedInterfaceMethods.size();
        if (assertedInterfaceMethodNumber == 0) {
          return null;
        }
        // Methods are keyed by name, and notNullize gives nameless methods a non-null key. When
        // two methods share a key, the map keeps only one of them.
        Function<GoMethodSpec, Pair<String, GoMethodSpec>> getNameAndElementFromMethod =
          method -> Pair.pair(StringUtil.notNullize(method.getName()), method);

        Map<String, GoMethodSpec> interfaceToAssertMethodByName =
         ContainerUtil.map2Map(interfaceToAssertMethods, getNameAndElementFromMethod::apply);
        Map<String, GoMethodSpec> assertedInterfaceMethodByName =
          ContainerUtil.map2Map(assertedInterfaceMethods, getNameAndElementFromMethod::apply);

        // Only names declared in both interfaces can conflict. A method declared on one side alone
        // does not stop a type from implementing both.
        Collection<String> intersectedMethodNames =
          ContainerUtil.intersection(assertedInterfaceMethodByName.keySet(), interfaceToAssertMethodByName.keySet());

        Set<String> ambiguousMethodNames = getAmbiguousMethodNames(interfaceToAssertMethodByName,
                                                                  assertedInterfaceMethodByName,
                                                                  intersectedMethodNames);
        // Example: asserting `A { Read() int }` to `B { Read() string }` gives the intersection
        // {Read`}`. The signatures differ, so the message lists `Read`. If every shared name has
        // identical signatures, the set is empty and null is returned.
        return !ambiguousMethodNames.isEmpty() ? buildMessage(interfaceToAssert, assertedInterface, ambiguousMethodNames) : null;
      }

      @NotNull
      private static GoInspectionMessage buildMessage(@NotNull GoInterfaceType interfaceToAssert,
                                                      @NotNull GoType assertedInterface,
                                                      @NotNull Set<String> ambiguousMethodNames) {
        String messageTemplate = "go.inspection.problem.impossible.interface.assertion";
        String interfaceToAssertName = code(interfaceToAssert.getPresentationText());
        String assertedInterfaceName = code(assertedInterface.getPresentationText());
        // The conflicting names come from a HashSet, so their order in the comma-separated list is
        // not fixed.
        String ambiguousMethods = StringUtil.join(ContainerUtil.map(ambiguousMethodNames, name -> code(name)), ", ");
        return message(messageTemplate, interfaceToAssertName, assertedInterfaceName,ambiguousMethods);
      }

      @NotNull
      private static Set<String> getAmbiguousMethodNames(@NotNull @Unmodifiable Map<String, GoMethodSpec> interfaceToAssertMethodByName,
                                                 @NotNull @Unmodifiable Map<String, GoMethodSpec> assertedInterfaceMethodByName,
                                                 @NotNull Collection<String> intersectedMethodNames) {
        Set<String> ambiguousMethodNames = new HashSet<>();

        // The names come from the intersection of both key sets, so both map lookups below always
        // find an entry.
        for (String intersectedMethodName : intersectedMethodNames) {
          GoMethodSpec expressionInterfaceMethod = interfaceToAssertMethodByName.get(intersectedMethodName);
          GoMethodSpec assertedInterfaceMethod = assertedInterfaceMethodByName.get(intersectedMethodName);
          if (!GoTypeUtil.areSignaturesIdentical(expressionInterfaceMethod, assertedInterfaceMethod, true)) {
            ambiguousMethodNames.add(intersectedMethodName);
          }
        }
        return ambiguousMethodNames;
      }
    };
  }
}
