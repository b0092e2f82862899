/*
 * Finds Go names declared more than once in one scope and reports each copy on a shared problems
 * holder while a visitor walks a file's PSI tree. Each visit method chooses a GoDuplicatesSearch
 * for its scope: the package top level, type specs, structs, type parameter lists, signatures,
 * labels, and blocks. Each then calls processDuplicates, which groups found elements by name and
 * splits same-kind importable groups by GoUniqueIdentifier under a substitution context. Pairs get
 * fixes that navigate to each other, and larger groups share one view-all fix. Short variable
 * declarations, receive statements and range clauses get a separate left-side name check.
 */
package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.inspections.GoDuplicatesSearch.Duplicate;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionProblemUtil;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.core.GoUniqueIdentifier;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.quickfix.GoDeleteImportQuickFix;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.quickfix.GoViewAllDuplicatesQuickFix;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.inspections.core.GoInspectionProblemUtil.REF;
import static com.selradex.inspections.core.GoInspectionProblemUtil.code;
import static com.selradex.inspections.core.GoInspectionProblemUtil.message;
import static com.selradex.psi.impl.GoPsiImplUtil.isFieldDefinition;
import static com.intellij.openapi.util.text.StringUtil.capitalize;
import static com.intellij.openapi.util.text.StringUtil.isNotEmpty;
import static com.intellij.psi.util.PsiTreeUtil.getParentOfType;
import static com.intellij.usageView.UsageViewUtil.getType;
import static com.intellij.util.containers.ContainerUtil.addIfNotNull;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static java.lang.Boolean.FALSE;

public class GoDuplicateInspection extends GoVisitor {
  /**
   * Receives every problem found; the static helpers are handed this holder explicitly, so
   * processDuplicates can also be called from outside the visitor.
   */
  @NotNull private final GoProblemsHolder myHolder;

  public GoDuplicateInspection(@NotNull GoProblemsHolder holder) {
    myHolder = holder;
  }

  @Override
  public void visitGoFile(@NotNull GoFile file) {
    super.visitGoFile(file);
    // Scratch files skip only the top-level scope search; the type spec and receiver loops below
    // still run for them.
    if (!ScratchUtil.isScratch(file.getOriginalFile().getVirtualFile())) {
      // The substitution context is passed through processDuplicates to GoUniqueIdentifier
      // creation and to the interface method check.
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(file);
      processDuplicates(file, new GoDuplicatesSearch.TopLevelScopeSearch(), myHolder, context);
    }
    for (GoTypeSpec typeSpec : file.getTypes()) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(typeSpec);
      processDuplicates(typeSpec, new GoDuplicatesSearch.TypeSpecScopeSearch(), myHolder, context);
    }
    Set<GoTypeSpec> processedSpecs = new HashSet<>();
    // A method's receiver type may be declared in another file, and that spec is not among this
    // file's types, so its scope is searched here; processedSpecs keeps each such spec to one
    // search per file when several methods share a receiver. Problems whose source lies outside
    // this file are dropped in registerProblem.
    for (GoMethodDeclaration method : file.getMethods()) {
      GoTypeSpec spec = GoPsiImplUtil.getTypeSpecFromReceiver(method.getReceiver());
      if (spec != null && !file.equals(spec.getContainingFile()) && processedSpecs.add(spec)) {
        PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(spec);
        processDuplicates(spec, new GoDuplicatesSearch.TypeSpecScopeSearch(), myHolder, context);
      }
    }
  }

  @Override
  public void visitStructType(@NotNull GoStructType o) {
    super.visitStructType(o);
    PsiElement parent = o.getParent();
    // structs outside a type spec, or declared by a type declaration inside a statement
    if (!(parent instanceof GoSpecType) || Optional.of(parent)
      .map(p -> PsiTreeUtil.getParentOfType(p, GoTypeDeclaration.class, true, GoStatement.class))
      .map(PsiElement::getParent)
      .map(GoStatement.class::isInstance)
      .orElse(FALSE)) {
      processDuplicates(o, new GoDuplicatesSearch.StructScopeSearch(), myHolder, GoReferenceBase.getSubstitutionContextOrSelf(o));
    }
  }

  @Override
  public void visitSpecType(@NotNull GoSpecType o) {
    super.visitSpecType(o);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // getTypeParameters may return null; processDuplicates then returns at once.
    processDuplicates(o.getTypeParameters(), new GoDuplicatesSearch.TypeSpecTypeParametersScopeSearch(), myHolder, context);
  }

  @Override
  public void visitFunctionLit(@NotNull GoFunctionLit o) {
    super.visitFunctionLit(o);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    // Function literals get both a parameter and result search and a label search, as Go scopes
    // labels to the enclosing function body.
    processDuplicates(o, new GoDuplicatesSearch.SignatureOwnerScopeSearch(), myHolder, context);
    processDuplicates(o, new GoDuplicatesSearch.LabelScopeSearch(), myHolder, context);
  }

  @Override
  public void visitFunctionType(@NotNull GoFunctionType o) {
    super.visitFunctionType(o);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    processDuplicates(o, new GoDuplicatesSearch.SignatureScopeSearch(), myHolder, context);
  }

  @Override
  public void visitNamedSignatureOwner(@NotNull GoNamedSignatureOwner o) {
    super.visitNamedSignatureOwner(o);
    PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
    processDuplicates(o, new GoDuplicatesSearch.SignatureOwnerScopeSearch(), myHolder, context);
    processDuplicates(o, new GoDuplicatesSearch.LabelScopeSearch(), myHolder, context);
  }

  @Override
  public void visitBlock(@NotNull GoBlock o) {
    super.visitBlock(o);
    // Blocks whose parent is a signature owner are not searched here; every other block gets a
    // statement-level search.
    if (!(o.getParent() instanceof GoSignatureOwner)) {
      PsiElement context = GoReferenceBase.getSubstitutionContextOrSelf(o);
      processDuplicates(o, new GoDuplicatesSearch.StatementsHolderScopeSearch(), myHolder, context);
    }
  }

  @Override
  public void visitShortVarDeclaration(@NotNull GoShortVarDeclaration o) {
    super.visitShortVarDeclaration(o);
    // Passing true makes checkVarAssign skip definitions that GoInspectionUtil.isPrimaryDefinition
    // accepts; receive statements and range clauses pass false, so each non-blank name counts.
    checkVarAssign(o.getVarDefinitionList(), true);
  }

  @Override
  public void visitRecvStatement(@NotNull GoRecvStatement o) {
    super.visitRecvStatement(o);
    checkVarAssign(o.getVarDefinitionList(), false);
  }

  @Override
  public void visitRangeClause(@NotNull GoRangeClause o) {
    super.visitRangeClause(o);
    checkVarAssign(o.getVarDefinitionList(), false);
  }

  /**
   * Groups non-blank definitions by name and flags every member of a group with two or more
   * entries, each with a rename fix. For `for k, k := range m` both k definitions are reported,
   * while `_, _` is never reported because blank names are skipped first.
   */
  private void checkVarAssign(@NotNull List<GoVarDefinition> list, boolean ignoreFirstDefinition) {
    MultiMap<String, GoVarDefinition> namesMap = MultiMap.create();
    for (GoVarDefinition def : list) {
      if (def.isBlank() || ignoreFirstDefinition && GoInspectionUtil.isPrimaryDefinition(def)) continue;
      namesMap.putValue(def.getName(), def);
    }

    for (Map.Entry<String, Collection<GoVarDefinition>> entry : namesMap.entrySet()) {
      String name = entry.getKey();
      Collection<GoVarDefinition> defs = entry.getValue();
      // A null name is skipped however many definitions share it.
      if (name == null || defs.size() < 2) continue;
      for (GoVarDefinition def : defs) {
        myHolder.registerProblem(
          def,
          GoInspectionProblemUtil.message("go.inspection.problem.variable.repeated.on.left.side", GoInspectionProblemUtil.REF),
          new GoRenameQuickFix(def)
        );
      }
    }
  }

  /**
   * Works in three passes: collect every element the search yields under its name, regroup by
   * unique identifier, then report each group of two or more. A null container, as from a missing
   * type parameter list, produces nothing.
   */
  public static <T extends PsiElement> void processDuplicates(@Nullable T container, @NotNull GoDuplicatesSearch<T> search,
                                                              @NotNull GoProblemsHolder holder, @NotNull PsiElement context) {
    if (container == null) return;

    // createSet keeps a Duplicate reported twice by the search to one entry; the callback returns
    // true so the search continues, and checkCanceled lets a cancelled highlighting pass stop a
    // long search.
    MultiMap<String, Duplicate> nameBasedDuplicates = MultiMap.createSet();
    search.processAllElements(container, (name, duplicate) -> {
      ProgressIndicatorProvider.checkCanceled();
      nameBasedDuplicates.putValue(name, duplicate);
      return true;
    });

    MultiMap<GoUniqueIdentifier, Duplicate> identifierBasedDuplicates = MultiMap.createSet();
    for (Map.Entry<String, Collection<Duplicate>> entry : nameBasedDuplicates.entrySet()) {
      Collection<Duplicate> duplicates = entry.getValue();
      // A group of mixed kinds, or of a kind that isImportable rejects, stays whole under a
      // name-only identifier. A same-kind importable group is split by the identifier each element
      // gets under the context. If three type specs named T give identifiers id1, id1 and id2,
      // only the id1 pair is reported, and elements for which of returns null are left out.
      if (!areElementOfSameKind(duplicates) || !isImportable(getFirstItem(duplicates))) {
        identifierBasedDuplicates.put(new GoUniqueIdentifier(entry.getKey(), null, null), duplicates);
        continue;
      }
      for (Duplicate duplicate : duplicates) {
        GoUniqueIdentifier identifier = GoUniqueIdentifier.Companion.of(duplicate.duplicatedElement, context);
        if (identifier != null) {
          identifierBasedDuplicates.putValue(identifier, duplicate);
        }
      }
    }

    for (Map.Entry<GoUniqueIdentifier, Collection<Duplicate>> entry : identifierBasedDuplicates.entrySet()) {
      String name = entry.getKey().getName();
      Collection<Duplicate> duplicates = entry.getValue();
      // Single entries are never reported; inside an interface, duplicates whose substituted
      // elements allowedDuplicateMethodsFromOverlappingInterfaces accepts are also skipped.
      if (duplicates.size() <= 1 || container instanceof GoInterfaceType && GoPsiUtil.allowedDuplicateMethodsFromOverlappingInterfaces(
        ContainerUtil.map(duplicates, d -> d.getSubstElement()), context)) {
        continue;
      }
      boolean elementsOfSameKind = areElementOfSameKind(duplicates);
      // The first method declaration in the group supplies the receiver type text used by the
      // field and method messages; without one, typeText stays null.
      GoMethodDeclaration methodDeclaration = duplicates.stream().map(duplicate -> duplicate.duplicatedElement)
        .filter(GoMethodDeclaration.class::isInstance)
        .map(GoMethodDeclaration.class::cast).findFirst().orElse(null);
      GoType receiverType = methodDeclaration != null ? methodDeclaration.getReceiverType() : null;
      String typeText = receiverType != null ? receiverType.getPresentationText() : null;
      // With exactly two, each copy gets a fix that navigates to the other; with three or more,
      // every copy shares one view-all fix built from the same container and search.
      if (duplicates.size() == 2) {
        Iterator<Duplicate> iterator = duplicates.iterator();
        Duplicate firstItem = iterator.next();
        Duplicate secondItem = iterator.next();
        registerProblem(holder, name, firstItem, elementsOfSameKind, typeText, createNavigateQuickFixes(secondItem));
        registerProblem(holder, name, secondItem, elementsOfSameKind, typeText, createNavigateQuickFixes(firstItem));
      }
      else {
        GoViewAllDuplicatesQuickFix<T> defaultQuickFix = new GoViewAllDuplicatesQuickFix<>(name, container, search);
        for (Duplicate duplicate : duplicates) {
          registerProblem(holder, name, duplicate, elementsOfSameKind, typeText, defaultQuickFix);
        }
      }
    }
  }

  /**
   * Returns null when the target element is no longer valid; registerProblem's addIfNotNull then
   * leaves the fix out.
   */
  @Nullable
  private static LocalQuickFix createNavigateQuickFixes(@NotNull Duplicate secondItem) {
    return secondItem.sourceElement.isValid()
           ? new GoNavigateToQuickFix(secondItem.sourceElement, GoBundle.message("go.terms.duplicate"))
           : null;
  }

  /**
   * Compares each element only with the one before it in iteration order: the element must be an
   * instance of the previous element's runtime class, unless both are field definitions. An empty
   * or single-element collection counts as one kind.
   */
  private static boolean areElementOfSameKind(@NotNull Collection<Duplicate> duplicates) {
    GoNamedElement prevElement = null;
    for (Duplicate duplicate : duplicates) {
      GoNamedElement element = duplicate.duplicatedElement;
      if (prevElement != null
          && !prevElement.getClass().isInstance(element)
          && !(isFieldDefinition(element) && isFieldDefinition(prevElement))
        ) {
        return false;
      }
      prevElement = element;
    }
    return true;
  }

  /**
   * Only variables, constants, named signature owners and type specs count; a null duplicate
   * counts as not importable.
   */
  private static boolean isImportable(@Nullable Duplicate duplicate) {
    GoNamedElement element = duplicate != null ? duplicate.duplicatedElement : null;
    return element instanceof GoVarOrConstDefinition || element instanceof GoNamedSignatureOwner || element instanceof GoTypeSpec;
  }

  private static void registerProblem(@NotNull GoProblemsHolder holder, @NotNull String name, @NotNull Duplicate duplicate,
                                      boolean sameKindElements, @Nullable String typeName, @Nullable LocalQuickFix defaultFix) {
    PsiElement sourceElement = duplicate.sourceElement;
    // Groups can hold elements from other files, such as receiver type specs searched from
    // visitGoFile, but only elements in the holder's file get a problem.
    if (!sourceElement.getContainingFile().equals(holder.getFile())) return;
    List<LocalQuickFix> fixes = new ArrayList<>();
    // Same-kind import duplicates get the optimize-imports and delete-import fixes, listed before
    // the navigate or view-all fix.
    if (sameKindElements && sourceElement instanceof GoImportSpec) {
      fixes.add(GoUnusedImportInspection.OPTIMIZE_QUICK_FIX);
      fixes.add(new GoDeleteImportQuickFix());
    }
    addIfNotNull(fixes, defaultFix);
    // The problem is placed on the element's identifier when it has one, otherwise on the whole
    // source element.
    PsiElement identifier = sourceElement instanceof GoNamedElement ? ((GoNamedElement)sourceElement).getIdentifier() : null;
    GoInspectionMessage errorMessage = getErrorMessage(name, duplicate, sameKindElements, typeName);
    holder.registerProblem(identifier != null ? identifier : sourceElement,
                           errorMessage,
                           fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }

  /**
   * Checks run in a fixed order and the first match wins, so field definitions are matched before
   * method declarations, and a method declaration without a known receiver type falls through to
   * the generic block or package message. An import and a variable both named fmt are of different
   * kinds, so the import gets the collides-with-package-name text.
   */
  @NotNull
  private static GoInspectionMessage getErrorMessage(@NotNull String name, @NotNull Duplicate duplicate, boolean sameKindElements,
                                                   @Nullable String type) {
    GoNamedElement e = duplicate.duplicatedElement;
    if (e instanceof GoImportSpec) {
      GoInspectionMessage message = sameKindElements
                                    ? message("go.inspection.problem.name.redeclared.as.imported.package", code(name))
                                    : message("go.inspection.problem.name.collides.with.name.declared.in.this.package", code(name));
      return message;
    }
    if (e instanceof GoLabelDefinition) {
      GoInspectionMessage message = message("go.inspection.problem.label.already.defined", REF);
      return message;
    }
    if (e instanceof GoTypeParamDefinition) {
      GoInspectionMessage message = sameKindElements
                                    ? message("go.inspection.problem.duplicate.type.param", REF)
                                    : message("go.inspection.problem.name.redeclared.in.this.function", REF);
      return message;
    }
    if (e instanceof GoParamDefinition) {
      GoInspectionMessage message = sameKindElements
                                    ? message("go.inspection.problem.duplicate.argument", REF)
                                    : message("go.inspection.problem.name.redeclared.in.this.function", REF);
      return message;
    }
    if (isFieldDefinition(e)) {
      // The same-named field and method text is used only when kinds differ and a receiver type
      // was found; otherwise it is a plain duplicate field.
      GoInspectionMessage message = !sameKindElements && type != null
                                    ? message("go.inspection.problem.type.has.same.named.field.and.method", code(type), REF)
                                    : message("go.inspection.problem.duplicate.field", REF);
      return message;
    }
    if (e instanceof GoMethodDeclaration && type != null) {
      GoInspectionMessage message = sameKindElements
                                    ? message("go.inspection.problem.method.redeclared", code(type + "." + name))
                                    : message("go.inspection.problem.type.has.both.field.and.method.with.name", code(type),
                                                                      code(name));
      return message;
    }
    if (e instanceof GoMethodSpec) {
      GoInspectionMessage message = message("go.inspection.problem.duplicate.method", code(name));
      return message;
    }
    String description = getProblemElementDescription(duplicate.sourceElement, e, name);
    // The block message needs the duplicated element in the same file as the source and inside
    // some block; everything else reads as a package-level redeclaration.
    GoInspectionMessage message = e.getContainingFile() == duplicate.sourceElement.getContainingFile() && getParentOfType(e, GoBlock.class) != null
                                  ? message("go.inspection.problem.name.redeclared.in.this.block", description)
                                  : message("go.inspection.problem.name.redeclared.in.this.package", description);
    return message;
  }

  @NotNull
  @NonNls
  private static String getProblemElementDescription(@NotNull PsiElement sourceElement,
                                                     @NotNull GoNamedElement duplicateElement,
                                                     @NotNull String name) {
    // A named source with an identifier is reported on that identifier, so REF is used in the
    // text. Otherwise the usage-view type name is capitalized and put before the code-formatted
    // name: a description of "variable" for x gives "Variable" plus the formatted x, and an empty
    // description leaves only the formatted name.
    if (sourceElement instanceof GoNamedElement && ((GoNamedElement)sourceElement).getIdentifier() != null) {
      return REF;
    }
    String description = getType(duplicateElement);
    return isNotEmpty(description) ? capitalize(description) + " " + code(name) : code(name);
  }
}
