/*
 * Checks and plans a Go "move declarations" refactoring over a set of GoDeclarationInfo entries,
 * some marked to move and some to have their visibility changed. getDeclarationsToMoveRefined
 * collapses the chosen declarations into the largest enclosing specs or declarations, and
 * willBeMoved tests elements against that list. findUsages and getConflictsInternal rely on
 * willBeMoved to find references that stay behind and to build conflict messages. getDependencies
 * turns those conflicts into a map from an info's declaration to the declarations whose conflicts
 * point at it, which getTooltip shows. Two caches, the refined list and the dependency map, are
 * cleared by memberChanged and invalidateCaches.
 */
package com.selradex.refactor.move;

import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoSuperMethodSearch;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReferencesSearch;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoIotaUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.ui.GoDeclarationDependencyGraph;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.google.common.base.Predicates;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

@ApiStatus.Internal
public final class GoMoveDeclarationDependencyGraph extends GoDeclarationDependencyGraph {
  /**
   * Lazily built by getDeclarationsToMoveRefined, and null whenever a member's selection changes.
   */
  private List<GoCompositeElement> myDeclarationsToMoveRefined;

  GoMoveDeclarationDependencyGraph(@NotNull List<GoDeclarationInfo> infos) {
    super(infos);
  }

  @TestOnly
  public GoMoveDeclarationDependencyGraph(@NotNull String protocol, @NotNull List<GoDeclarationInfo> infos) {
    super(protocol, infos);
  }

  @Override
  protected UsageInfo @NotNull [] findUsages() {
    // Starts from the base class usages and adds move-specific references, with the set dropping
    // duplicates.
    Set<UsageInfo> usages = ContainerUtil.newHashSet(super.findUsages());
    getInfosToRefactor().forEach(info -> {
      GoNamedElement declaration = info.getDeclaration();
      // Methods are skipped, as are declarations whose file isNotFromTargetPackage reports as
      // false; only references outside the moved code become GoMoveUsageInfo.
      if (declaration instanceof GoMethodDeclaration || !isNotFromTargetPackage(declaration.getContainingFile())) return;

      for (PsiReference reference : info.findReferences()) {
        if (!willBeMoved(reference.getElement())) {
          usages.add(new GoMoveUsageInfo(reference));
        }
      }
    });
    return usages.toArray(UsageInfo.EMPTY_ARRAY);
  }

  @Override
  protected @NotNull MultiMap<PsiElement, @Nls String> getConflictsInternal(@NotNull GoDeclarationInfo info) {
    MultiMap<PsiElement, @Nls String> conflicts = MultiMap.createLinkedSet();
    GoNamedElement declaration = info.getDeclaration();
    String name = declaration.getName();

    // Move-related checks run only for infos being moved; visibility checks follow separately
    // below.
    if (info.isToRefactor()) {
      if (declaration instanceof GoFunctionDeclaration) {
        // An init function that is moved without a visibility change still runs, so its place in
        // the initialization order may shift.
        if ("init".equals(name) && !info.isToChangeVisibility()) {
          conflicts.putValue(declaration, GoBundle.message("go.refactoring.move.affect.initialization.order.validation.message",
                                                           GoRefactoringUtil.htmlEmphasize(declaration)));
        }
      }
      else if (declaration instanceof GoVarDefinition) {
        GoVarSpec spec = (GoVarSpec)declaration.getParent();
        List<GoVarDefinition> definitions = spec.getDefinitionList();
        List<GoExpression> expressions = spec.getExpressionList();

        // A count mismatch means a multi-value initializer: in "var a, b = f()" there are two
        // definitions and one expression, so moving only a would split the call and every
        // definition of the spec is reported.
        if (definitions.size() != expressions.size() && definitions.stream().anyMatch(Predicates.not(item -> willBeMoved(item)))) {
          for (GoVarDefinition definition : definitions) {
            conflicts.putValue(definition, GoBundle.message("go.refactoring.move.break.initialization.validation.message",
                                                            GoRefactoringUtil.htmlEmphasize(declaration),
                                                            GoRefactoringUtil.htmlEmphasize(definition)));
          }
        }
      }
      else if (declaration instanceof GoConstDefinition) {
        GoConstSpec spec = (GoConstSpec)declaration.getParent();
        GoConstDeclaration constant = (GoConstDeclaration)spec.getParent();
        Collection<GoConstSpec> iotaDefinitions = collectIotaSpecs(constant);

        // Reports when the spec lies in the iota run and either the run does not cover all specs
        // of the declaration or part of the run stays behind, because the implicit iota values
        // depend on position.
        if (iotaDefinitions.contains(spec) &&
            (constant.getSpecList().size() != iotaDefinitions.size() ||
             iotaDefinitions.stream().anyMatch(Predicates.not(item -> willBeMoved(item))))) {
          // The first spec of the run spells out its iota expression, so only the definitions of
          // later specs, which repeat it implicitly, are flagged.
          StreamEx.of(iotaDefinitions).skip(1)
            .flatCollection(GoConstSpec::getDefinitionList)
            .forEach(constDefinition -> conflicts.putValue(constDefinition, GoBundle.message(
              "go.refactoring.move.value.will.change.validation.message",
              GoRefactoringUtil.htmlEmphasize(constDefinition),
              CommonRefactoringUtil.htmlEmphasize("iota")
            )));
        }
      }

      // The access and name checks below matter only when the declaration leaves its directory or
      // package.
      if (isNotFromTargetDirectoryOrPackage(declaration)) {
        // An unexported declaration becomes unreachable from references that stay in the old
        // package.
        if (!info.isExported()) {
          for (PsiReference reference : info.findReferences()) {
            PsiElement usage = reference.getElement();
            if (!willBeMoved(usage)) {
              checkWillBeAccessible(conflicts, declaration, usage);
            }
          }
        }

        // A var or const also depends on its spec's type and on its initializer, which may not be
        // under the definition itself, so their references are checked in addition to those inside
        // the declaration.
        if (declaration instanceof GoVarOrConstDefinition) {
          Collection<GoReferenceExpressionBase> additionalUsages = new SmartList<>();
          GoType type = ((GoVarOrConstSpec)declaration.getParent()).getType();
          if (type != null) {
            ContainerUtil.addIfNotNull(additionalUsages, type.getTypeReferenceExpression());
          }
          GoExpression expression = ((GoVarOrConstDefinition)declaration).findExpression();
          if (expression != null) {
            additionalUsages.addAll(GoRefactoringUtil.collectReferencesToNamedElements(expression));
          }
          for (GoReferenceExpressionBase usage : additionalUsages) {
            PsiElement usageDeclaration = usage.resolve();
            // Only unexported targets that stay behind can become unreachable from the new
            // package.
            if (usageDeclaration instanceof GoNamedElement && !isExported((GoNamedElement)usageDeclaration) &&
                !willBeMoved(usageDeclaration)) {
              // The declaration is passed as an extra argument because these usages are outside
              // it.
              checkWillBeAccessible(conflicts, usageDeclaration, usage, declaration);
            }
          }
        }

        for (GoReferenceExpressionBase usage : GoRefactoringUtil.collectReferencesToNamedElements(declaration)) {
          PsiElement usageDeclaration = usage.resolve();
          if (usageDeclaration instanceof GoNamedElement && !isExported((GoNamedElement)usageDeclaration) &&
              !willBeMoved(usageDeclaration)) {
            checkWillBeAccessible(conflicts, usageDeclaration, usage);
          }
        }

        // Go methods must be in the same package as their receiver type, so any method left behind
        // is a conflict.
        if (declaration instanceof GoTypeSpec) {
          GoTypeSpec typeSpec = (GoTypeSpec)declaration;
          for (GoNamedSignatureOwner method : typeSpec.getMethods()) {
            if (!willBeMoved(method)) {
              conflicts.putValue(method, getNonLocalMessage(typeSpec, method));
            }
          }

          GoType type = typeSpec.getSpecType().getType();
          // Unexported struct fields used by code that stays behind become unreachable once the
          // type leaves the package.
          if (type instanceof GoStructType) {
            for (GoFieldDeclaration fieldDeclaration : ((GoStructType)type).getFieldDeclarationList()) {
              for (GoFieldDefinition fieldDefinition : fieldDeclaration.getFieldDefinitionList()) {
                if (!isExported(fieldDefinition)) {
                  GoReferencesSearch.search(fieldDefinition, fieldDefinition.getUseScope()).asIterable().forEach(fieldReference -> {
                    PsiElement fieldUsage = fieldReference.getElement();
                    if (!willBeMoved(fieldUsage)) {
                      checkWillBeAccessible(conflicts, fieldDefinition, fieldUsage);
                    }
                  });
                }
              }
            }
          }
        }
        else if (declaration instanceof GoMethodDeclaration) {
          GoMethodDeclaration method = (GoMethodDeclaration)declaration;
          GoTypeSpec methodTypeSpec = method.resolveTypeSpec();
          // The reverse case: a method moved without its receiver type.
          if (methodTypeSpec != null && !willBeMoved(methodTypeSpec)) {
            conflicts.putValue(methodTypeSpec, getNonLocalMessage(methodTypeSpec, method));
          }
        }
        else if (declaration instanceof GoFunctionDeclaration &&
                 GoPsiUtil.isMainFunction(declaration) &&
                 !myPackageName.equals("main")) {
          String main = GoRefactoringUtil.htmlEmphasize(declaration);
          conflicts.putValue(declaration, GoBundle.message(
            "go.refactoring.move.function.will.not.start.application.validation.message",
            main,
            main
          ));
        }

        // Names that already exist at the target are reported as redeclarations; methods are left
        // out of this check.
        if (name != null && !(declaration instanceof GoMethodDeclaration)) {
          findDuplicateConflicts(name, declaration.getManager(), itemCandidate -> {
              GoNamedElement duplicate = ((GoDuplicatesSearch.Duplicate)itemCandidate).duplicatedElement;
              conflicts.putValue(duplicate, getRedeclareMessage(declaration, duplicate));
              // Returning true keeps the search going so every duplicate is reported.
              return true;
            }
          );
        }
      }
    }

    // Changing a name's visibility in Go renames it, which these checks account for.
    if (info.isToChangeVisibility()) {
      if (declaration instanceof GoMethodDeclaration) {
        GoMethodDeclaration method = (GoMethodDeclaration)declaration;
        GoTypeSpec typeSpec = method.resolveTypeSpec();
        if (typeSpec != null) {
          // Checking interface implementation via super method search
          GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.execute(GoGotoUtil.param(method), itemCandidate -> {
            // Each super method found belongs to an interface type spec that the receiver type
            // will no longer satisfy.
            GoTypeSpec anInterface = PsiTreeUtil.getStubOrPsiParentOfType(itemCandidate, GoTypeSpec.class);
            if (anInterface != null) {
              conflicts.putValue(anInterface, GoBundle.message(
                "go.refactoring.move.type.will.not.implement.interface.validation.message",
                GoRefactoringUtil.htmlEmphasize(typeSpec),
                GoRefactoringUtil.htmlEmphasize(anInterface)
              ));
            }
            // Continues the search so all affected interfaces are reported.
            return true;
          });
        }
      }
      else if (declaration instanceof GoFunctionDeclaration) {
        // An exported "Main" is no longer the program entry point, and an exported "Init" is no
        // longer run at initialization.
        if (GoPsiUtil.isMainFunction(declaration)) {
          conflicts.putValue(declaration, GoBundle.message(
            "go.refactoring.move.exported.function.will.not.start.application.validation.message",
            GoRefactoringUtil.htmlEmphasize(declaration)
          ));
        }
        else if (GoPsiUtil.isInitFunction(declaration)) {
          conflicts.putValue(declaration, GoBundle.message(
            "go.refactoring.move.exported.function.will.not.perform.initialization.validation.message",
            GoRefactoringUtil.htmlEmphasize(declaration)
          ));
        }
      }
    }

    return conflicts;
  }

  /**
   * Returns the run of specs affected by iota: from the first spec whose expressions use iota up
   * to, but not including, the trailing specs that give their own non-iota values. Example: specs
   * "A = iota; B; C; D = 5" give fromIndex 0; the backward scan sets toIndex to 3 at D, then stops
   * at C because its expression list is empty, so [A, B, C] is returned.
   */
  private static List<GoConstSpec> collectIotaSpecs(GoConstDeclaration constant) {
    List<GoConstSpec> specs = constant.getSpecList();
    // With no iota spec, fromIndex stays at the size, and the empty list is returned.
    int fromIndex = specs.size();
    int toIndex = fromIndex;

    for (int i = 0; i < specs.size(); i++) {
      GoConstSpec spec = specs.get(i);
      if (ContainerUtil.exists(spec.getExpressionList(), expression -> GoIotaUtil.containsIota(expression))) {
        fromIndex = i;
        break;
      }
    }

    // The backward scan stops at the first spec from the end that is implicit or uses iota;
    // everything after it has explicit values and needs no iota.
    for (int i = specs.size() - 1; i > fromIndex; i--) {
      List<GoExpression> expressions = specs.get(i).getExpressionList();
      if (expressions.isEmpty() || ContainerUtil.exists(expressions, expression -> GoIotaUtil.containsIota(expression))) {
        break;
      }

      toIndex = i;
    }

    // When the only iota spec is the last one, the loop does not run and a single-element list
    // results.
    return fromIndex < toIndex ? specs.subList(fromIndex, toIndex) : Collections.emptyList();
  }

  /**
   * The check is non-strict, so an element counts as moved when it is one of the refined
   * declarations itself.
   */
  private boolean willBeMoved(@NotNull PsiElement element) {
    for (GoCompositeElement declaration : getDeclarationsToMoveRefined()) {
      if (PsiTreeUtil.isAncestor(declaration, element, false)) {
        return true;
      }
      // A definition's initializer can sit outside the definition node, as in "var a = 1", so it
      // is checked separately.
      if (declaration instanceof GoVarOrConstDefinition &&
          PsiTreeUtil.isAncestor(((GoVarOrConstDefinition)declaration).findExpression(), element, false)) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  private static @Nls String getNonLocalMessage(@NotNull GoTypeSpec typeSpec, @NotNull GoNamedSignatureOwner method) {
    return GoBundle.message(
      "go.refactoring.move.type.will.become.non.local.for.method.validation.message",
      GoRefactoringUtil.htmlEmphasize(typeSpec),
      GoRefactoringUtil.htmlEmphasize(method)
    );
  }

  @NotNull
  private static @Nls String getRedeclareMessage(@NotNull GoNamedElement declaration, @NotNull GoNamedElement duplicate) {
    String type = UsageViewUtil.getType(declaration);
    String name = StringUtil.notNullize(declaration.getName());
    return GoRefactoringUtil.getRedeclareMessage(type, name, duplicate);
  }

  /**
   * Collapses the selection so that whole specs or declarations replace their fully selected
   * children. Example: with a and b of "var (a, b = 1, 2)" selected, both are replaced by the
   * spec; if that is the only spec, it is in turn replaced by the declaration.
   */
  @NotNull
  List<GoCompositeElement> getDeclarationsToMoveRefined() {
    if (myDeclarationsToMoveRefined == null) {
      myDeclarationsToMoveRefined = new ArrayList<>();
      Deque<GoCompositeElement> toProcess = getInfosToRefactor()
        .map(GoDeclarationInfo::getDeclaration)
        .select(GoCompositeElement.class)
        .toCollection(ArrayDeque::new);
      while (!toProcess.isEmpty()) {
        // The head is only peeked, because a collapse queues the parent at the tail and continues
        // without removing the head directly.
        GoCompositeElement element = toProcess.peek();

        if (element instanceof GoVarOrConstDefinition) {
          GoVarOrConstSpec spec = (GoVarOrConstSpec)element.getParent();
          List<GoVarOrConstDefinition> definitions = spec.getDefinitionList();
          if (toProcess.containsAll(definitions)) {
            toProcess.removeAll(definitions);
            // Placing the parent at the tail lets it be examined again, so definitions can
            // collapse to a spec and then to its declaration.
            toProcess.add(spec);
            continue;
          }
        }
        else if (element instanceof GoVarOrConstSpec) {
          GoVarOrConstDeclaration declaration = (GoVarOrConstDeclaration)element.getParent();
          List<GoVarOrConstSpec> specs = declaration.getSpecList();
          if (toProcess.containsAll(specs)) {
            toProcess.removeAll(specs);
            toProcess.add(declaration);
            continue;
          }
        }
        else if (element instanceof GoTypeSpec) {
          GoTypeDeclaration declaration = (GoTypeDeclaration)element.getParent();
          List<GoTypeSpec> specs = declaration.getTypeSpecList();
          if (toProcess.containsAll(specs)) {
            toProcess.removeAll(specs);
            toProcess.add(declaration);
            continue;
          }
        }

        toProcess.remove(element);
        myDeclarationsToMoveRefined.add(element);
      }
      // Sorting by start offset puts the list in source order.
      ContainerUtil.sort(myDeclarationsToMoveRefined, Comparator.comparing(item -> item.getTextRange().getStartOffset()));
    }
    return myDeclarationsToMoveRefined;
  }

  @Override
  public void memberChanged(GoDeclarationInfo info) {
    super.memberChanged(info);
    // The selection changed, so the refined list must be rebuilt on the next call.
    myDeclarationsToMoveRefined = null;
  }

  private MultiMap<GoNamedElement, GoNamedElement> myDependencies;

  @Override
  protected synchronized void invalidateCaches() {
    super.invalidateCaches();
    // The dependency map is derived from conflicts, so it is cleared along with the base caches.
    myDependencies = null;
  }

  @Override
  public Set<? extends GoNamedElement> getDependent() {
    // The keys are the declarations that some other selected declaration's conflicts point at.
    return getDependencies().keySet();
  }

  @Override
  public Set<? extends GoNamedElement> getDependenciesOf(GoNamedElement declaration) {
    return (Set<? extends GoNamedElement>)getDependencies().get(declaration);
  }

  /**
   * Synchronized together with invalidateCaches so the lazy build and the reset do not interleave.
   */
  private synchronized MultiMap<GoNamedElement, ? extends GoNamedElement> getDependencies() {
    if (myDependencies == null) {
      MultiMap<GoNamedElement, GoNamedElement> dependencies = MultiMap.createLinkedSet();

      for (GoDeclarationInfo info : myInfos.values()) {
        // Only infos being moved or changing visibility produce conflicts that could create
        // dependencies.
        if (!info.isToRefactor() && !info.isToChangeVisibility()) continue;

        GoNamedElement declaration = info.getDeclaration();
        // Each conflict location is mapped to the info it points at, either through the reference
        // it resolves or through its closest enclosing declaration.
        for (PsiElement dependent : getConflicts(info).keySet()) {
          PsiReference reference = dependent.getReference();
          if (reference != null) {
            PsiElement element = reference.resolve();
            // A field reference is attributed to the type spec that declares the field, since
            // fields are not separate infos.
            if (element instanceof GoFieldDefinition) {
              element = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
            }
            // A resolved element that is itself another info records that this declaration needs
            // it, and the parent walk is skipped.
            if (element != declaration && element instanceof GoNamedElement && myInfos.containsKey(element)) {
              dependencies.putValue((GoNamedElement)element, declaration);
              continue;
            }
          }

          // Otherwise, ancestors are walked up to the declaration itself or the file, and the
          // first one that is an info is recorded.
          while (dependent != null && dependent != declaration && !(dependent instanceof GoFile)) {
            if (dependent instanceof GoNamedElement && myInfos.containsKey(dependent)) {
              dependencies.putValue((GoNamedElement)dependent, declaration);
              break;
            }
            dependent = dependent.getParent();
          }
        }
      }

      myDependencies = dependencies;
    }

    return myDependencies;
  }

  @Override
  public @Nullable String getTooltip(GoDeclarationInfo info) {
    // Conflict messages come first, one per line, followed by a single "required by" line.
    @NlsContexts.Tooltip
    StringBuilder builder = new StringBuilder();

    if (info.isToRefactor() || info.isToChangeVisibility()) {
      MultiMap<PsiElement, @Nls String> conflicts = getConflicts(info);
      if (!conflicts.isEmpty()) {
        for (String conflict : conflicts.values()) {
          builder.append(conflict);
          builder.append('\n');
        }
      }
    }

    Set<? extends GoNamedElement> dependencies = getDependenciesOf(info.getDeclaration());
    if (!dependencies.isEmpty()) {
      // Lists by name the declarations whose conflicts point at this one.
      builder.append(GoBundle.message("go.refactoring.move.required.by.validation.message", StringUtil
        .join(dependencies, dependency -> dependency.getName(), ", ")));
    }

    // Trimming removes the final newline, and an empty result becomes null.
    return StringUtil.nullize(builder.toString().trim());
  }
}
