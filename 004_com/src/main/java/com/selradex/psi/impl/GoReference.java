package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a name in an expression. An unqualified name resolves lexically: to the
 * declarations of the enclosing blocks and statements that come before it, the parameters,
 * results, receiver and type parameters of the enclosing functions, then the package-level
 * declarations of this file and of the other files of its package in the same directory, then
 * the imports by the name they are used under (an aliased one to its spec, another to its package),
 * the predeclared names and last the exported names of dot imports. A qualified name resolves in what its qualifier
 * stands for: "pkg.F" among the exported declarations of the imported package, "x.f" among the
 * fields (promoted ones too) and methods of the type of x, "T.m" among the methods of T.
 */
public class GoReference extends PsiPolyVariantReferenceBase<GoReferenceExpressionBase> {
  private static final Key<CachedValue<ResolveResult[]>> RESOLVE_RESULTS = Key.create("go.reference.resolve");

  private GoReference(@NotNull GoReferenceExpressionBase element) {
    super(element, TextRange.from(element.getIdentifier().getStartOffsetInParent(), element.getIdentifier().getTextLength()));
  }

  @NotNull
  public static GoReference create(@NotNull GoReferenceExpressionBase element) {
    return new GoReference(element);
  }

  /** Kept on the element, as the host's resolve cache keeps a result, until the PSI changes. */
  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return CachedValuesManager.getCachedValue(myElement, RESOLVE_RESULTS, () -> CachedValueProvider.Result.create(resolveAnew(),
      PsiModificationTracker.MODIFICATION_COUNT));
  }

  private ResolveResult @NotNull [] resolveAnew() {
    GoQualifier qualifier = myElement.getQualifier();
    String name = myElement.getIdentifier().getText();
    // a type name resolves to types only, a key of a struct literal to a field
    PsiElement target = myElement instanceof GoTypeReferenceExpression typeReference ? GoPsiImplUtil.resolve(typeReference)
                        : myElement instanceof GoFieldName fieldName ? GoPsiImplUtil.resolve(fieldName)
                        : qualifier == null ? resolveUnqualified(myElement, name) : resolveQualified(qualifier, name);
    return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(target)};
  }

  /** A field of an instantiated generic type (a wrapper that navigates to the declared field) is that field: both are taken where they navigate to. */
  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    PsiElement target = resolve();
    return target != null && getElement().getManager().areElementsEquivalent(target.getNavigationElement(), element.getNavigationElement());
  }

  @Override
  public Object @NotNull [] getVariants() {
    return new Object[0];
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    myElement.getIdentifier().replace(GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName));
    return myElement;
  }

  @Nullable
  public static PsiElement resolveUnqualified(@NotNull PsiElement place, @NotNull String name) {
    if ("_".equals(name)) return null;
    PsiElement child = place;
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); child = scope, scope = scope.getParent()) {
      PsiElement found = findInScope(scope, child, name);
      if (found != null) return found;
    }
    // a file built for analysis resolves its top-level names in the file it stands in for
    PsiFile file = GoReferenceBase.getSubstitutionContextOrSelf(place).getContainingFile();
    if (!(file instanceof GoFile goFile)) return null;
    PsiElement found;
    for (GoFile packageFile : withPackageFiles(goFile)) {
      found = findTopLevel(packageFile, name);
      if (found != null) return found;
    }
    for (GoImportSpec spec : goFile.getImports()) {
      if (name.equals(spec.getLocalPackageName())) return importTarget(spec);
    }
    found = resolveBuiltin(place, name);
    if (found != null) return found;
    // the exported names of a package imported with a dot, after the predeclared ones as a type name looks them up
    for (GoImportSpec spec : goFile.getImports()) {
      found = spec.isDot() ? resolveInPackage(spec, name) : null;
      if (found != null) {
        GoReferenceBase.addImportUser(spec, place);
        return found;
      }
    }
    return null;
  }

  /** What a package name stands for: the spec of an aliased import, else the package the import resolves to (the spec where none). */
  @NotNull
  private static PsiElement importTarget(@NotNull GoImportSpec spec) {
    if (spec.getAlias() != null) return spec;
    Collection<GoPackage> packages = spec.resolve(GoPsiImplUtil.createContextOnElement(spec));
    return packages.isEmpty() ? spec : packages.iterator().next().toPsi(spec.getProject());
  }

  /** A predeclared name ("int", "len", "iota", "nil"): its declaration in the SDK's builtin package. */
  @Nullable
  private static PsiElement resolveBuiltin(@NotNull PsiElement place, @NotNull String name) {
    PsiDirectory builtin = GoPsiImplUtil.resolveImportDirectory("builtin", place);
    if (builtin == null) return null;
    for (PsiFile file : builtin.getFiles()) {
      if (file instanceof GoFile goFile && file != place.getContainingFile()) {
        PsiElement found = findTopLevel(goFile, name);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The name in what the qualifier stands for: an imported package, a value or a type. */
  @Nullable
  static PsiElement resolveQualified(@NotNull GoQualifier qualifier, @NotNull String name) {
    PsiElement qualifierTarget = qualifier instanceof GoResolvable resolvable ? resolvable.resolve() : null;
    if (qualifierTarget instanceof GoImportSpec spec) return resolveInPackage(spec, name);
    GoPackage aPackage = GoPackageUtil.unwrapGoPackage(qualifierTarget);
    if (aPackage != null) return resolveInPackage(packageFiles(List.of(aPackage), qualifier), name);
    GoType type = null;
    if (qualifier instanceof GoType) type = (GoType)qualifier;
    else if (qualifierTarget instanceof GoTypeSpec spec) type = spec.getSpecType();
    // "(*T).M", the method expression of the pointer type, finds the methods of T
    else if (qualifier instanceof GoExpression expression && GoPsiImplUtil.unwrapParentheses(expression) instanceof GoUnaryExpr unary &&
             unary.getMul() != null &&
             GoPsiImplUtil.unwrapParentheses(unary.getExpression()) instanceof GoReferenceExpression base &&
             base.resolve() instanceof GoTypeSpec spec) type = spec.getSpecType();
    else if (qualifier instanceof GoExpression expression) type = expression.getGoType(null);
    return type != null ? resolveMember(type, name, qualifier, new HashSet<>()) : null;
  }

  /** An exported package-level declaration of the packages the import resolves to. */
  @Nullable
  static PsiElement resolveInPackage(@NotNull GoImportSpec spec, @NotNull String name) {
    return resolveInPackage(packageFiles(spec), name);
  }

  @Nullable
  private static PsiElement resolveInPackage(@NotNull List<GoFile> files, @NotNull String name) {
    if (!GoPsiImplUtil.isPublicName(name)) return null;
    for (GoFile goFile : files) {
      PsiElement found = findTopLevel(goFile, name);
      if (found != null) return found;
    }
    return null;
  }

  /** The file, then the other files of its package in its directory that the build keeps for the file's module. */
  @NotNull
  private static List<GoFile> withPackageFiles(@NotNull GoFile goFile) {
    List<GoFile> files = new ArrayList<>();
    files.add(goFile);
    PsiDirectory directory = goFile.getOriginalFile().getContainingDirectory();
    if (directory != null && goFile.getPackageName() != null) {
      Module module = GoUtil.module(goFile.getOriginalFile());
      for (PsiFile other : directory.getFiles()) {
        if (other instanceof GoFile otherGo && other != goFile.getOriginalFile() && goFile.getPackageName().equals(otherGo.getPackageName()) &&
            GoPsiImplUtil.allowed(other, goFile.getOriginalFile(), module)) {
          files.add(otherGo);
        }
      }
    }
    return files;
  }

  /** The Go files of the packages the import resolves to, as {@link #packageFiles(Collection, PsiElement)} keeps them. */
  @NotNull
  public static List<GoFile> packageFiles(@NotNull GoImportSpec spec) {
    return packageFiles(spec.resolve(GoPsiImplUtil.createContextOnElement(spec)), spec);
  }

  /**
   * The Go files of the packages, those that the build keeps for the context's module; tests left out, but for a test
   * file of the package's own folder (an external test package) the package's own test files, as go test compiles them in.
   */
  @NotNull
  public static List<GoFile> packageFiles(@NotNull Collection<GoPackage> packages, @NotNull PsiElement context) {
    List<GoFile> files = new ArrayList<>();
    PsiFile contextFile = context.getContainingFile().getOriginalFile();
    Module module = GoUtil.module(contextFile);
    boolean fromTest = contextFile.getName().endsWith("_test.go");
    for (GoPackage aPackage : packages) {
      for (PsiDirectory directory : aPackage.getPsiDirectories()) {
        boolean ownFolder = fromTest && directory.equals(contextFile.getContainingDirectory());
        for (PsiFile file : directory.getFiles()) {
          if (file instanceof GoFile goFile && goFile.getPackageName() != null &&
              (!goFile.getName().endsWith("_test.go") || ownFolder && aPackage.getName().equals(goFile.getPackageName())) &&
              GoPsiImplUtil.allowed(file, contextFile, module)) files.add(goFile);
        }
      }
    }
    return files;
  }

  /**
   * A field or method of the type: a field of its struct, then a method declared on it (or on what
   * it points to), then a method of its interface, then what embedded fields offer; of a type
   * parameter, a method of its constraint.
   */
  @Nullable
  private static PsiElement resolveMember(@NotNull GoType type, @NotNull String name, @NotNull PsiElement context, @NotNull Set<GoTypeSpec> visited) {
    Member member = findMember(type, name, context, visited);
    return member != null ? member.element() : null;
  }

  /**
   * The type whose own fields or methods hold what the qualified reference "x.m" resolves to: the type of x (a pointer
   * followed), or, for a member promoted from an embedded field, the type of that field as x's type sees it
   * ("Stack[string]" for "n.Push" with n a struct embedding Stack[string], "Stack[int]" for o an Outer[int] embedding
   * Stack[U]), whose type arguments are those of the member's receiver. Null for a reference with no value or type
   * qualifier, or a name that is no member.
   */
  @Nullable
  public static GoType getMemberHolderType(@NotNull GoReferenceExpressionBase reference, @Nullable com.intellij.psi.ResolveState context) {
    GoQualifier qualifier = reference.getQualifier();
    GoType type = qualifier instanceof GoType qualifierType ? qualifierType
                  : qualifier instanceof GoExpression expression ? expression.getGoType(context) : null;
    if (type == null) return null;
    Member member = findMember(type, reference.getIdentifier().getText(), qualifier, new HashSet<>());
    return member != null ? member.holder() : null;
  }

  /** A member found in a type, with the type that holds it itself (a pointer followed, an embedded field's type for a promoted one). */
  private record Member(@NotNull PsiElement element, @NotNull GoType holder) {}

  @Nullable
  private static Member findMember(@NotNull GoType type, @NotNull String name, @NotNull PsiElement context, @NotNull Set<GoTypeSpec> visited) {
    GoType base = GoPsiImplUtil.unwrapGoParType(type);
    // a type parameter has the methods of its constraint, looked up before a pointer is followed: a pointer to one has none
    GoTypeParameter parameter = GoTypeUtil.getTypeParameter(base, context);
    if (parameter != null) return parameter.getConstraintType() != null ? findMember(parameter.getConstraintType(), name, context, visited) : null;
    if (base instanceof GoPointerType pointer && pointer.getType() != null) base = GoPsiImplUtil.unwrapGoParType(pointer.getType());
    if (base == null) return null;
    GoTypeSpec spec = GoTypeUtil.findTypeSpec(base, context);
    if (spec != null && !visited.add(spec)) return null;
    GoType underlying = GoPsiImplUtil.unwrapGoParType(base.getUnderlyingType(context));
    if (underlying instanceof GoPointerType pointer && pointer.getType() != null) {
      underlying = GoPsiImplUtil.unwrapGoParType(pointer.getType().getUnderlyingType(context));
    }
    if (underlying instanceof GoStructType struct) {
      for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
        for (GoFieldDefinition field : declaration.getFieldDefinitionList()) if (name.equals(field.getName())) return new Member(field, base);
        GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
        if (embedded != null && name.equals(embedded.getName())) return new Member(embedded, base);
      }
    }
    if (spec != null) {
      for (GoMethodDeclaration method : spec.getMethods()) if (name.equals(method.getName())) return new Member(method, base);
    }
    if (underlying instanceof GoInterfaceType iface) {
      for (GoMethodSpec method : iface.getMethods()) if (name.equals(method.getName())) return new Member(method, base);
      for (GoTypeReferenceExpression embedded : iface.getBaseTypesReferences()) {
        if (embedded.resolve() instanceof GoTypeSpec embeddedSpec) {
          Member found = findMember(embeddedSpec.getSpecType(), name, context, visited);
          if (found != null) return found;
        }
      }
    }
    if (underlying instanceof GoStructType struct) {
      // the fields of an instance's struct are instantiated: the embedded "Stack[U]" of an Outer[int] is a Stack[int]
      for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
        GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
        GoType embeddedType = embedded != null ? embedded.getType() : null;
        Member found = embeddedType != null ? findMember(embeddedType, name, context, visited) : null;
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * Each name that resolves at the place, with its declaration, innermost first: the declarations of the enclosing
   * scopes up to and including the given one; with no scope given, also the top-level declarations of the package and
   * the imported package names. False when the processor stopped.
   */
  public static boolean processResolvableVariants(@NotNull PsiElement place, @Nullable com.selradex.psi.GoSignatureOwner scope,
                                                  @NotNull com.intellij.util.PairProcessor<? super String, ? super PsiElement> processor) {
    java.util.Set<String> seen = new java.util.HashSet<>();
    PsiElement child = place;
    for (PsiElement parent = place.getParent(); parent != null && !(parent instanceof PsiFile); child = parent, parent = parent.getParent()) {
      List<GoNamedElement> candidates = new ArrayList<>();
      collectInScope(parent, child, candidates);
      for (int i = candidates.size() - 1; i >= 0; i--) {
        GoNamedElement candidate = candidates.get(i);
        String name = candidate.getName();
        if (name != null && !"_".equals(name) && seen.add(name) && !processor.process(name, candidate)) return false;
      }
      if (parent == scope) return true;
    }
    if (scope != null || !(place.getContainingFile() instanceof GoFile goFile)) return true;
    for (GoFile file : withPackageFiles(goFile)) {
      for (GoNamedElement element : GoPsiUtil.getTopLevelDeclarations(file)) {
        String name = element.getName();
        if (name != null && !"_".equals(name) && seen.add(name) && !processor.process(name, element)) return false;
      }
    }
    for (GoImportSpec spec : goFile.getImports()) {
      String name = spec.getLocalPackageName();
      if (name != null && !"_".equals(name) && !".".equals(name) && seen.add(name) && !processor.process(name, spec)) return false;
    }
    return true;
  }

  /** The declaration of the name in the scope, among what the scope declares before the child. */
  @Nullable
  private static PsiElement findInScope(@NotNull PsiElement scope, @NotNull PsiElement child, @NotNull String name) {
    List<GoNamedElement> candidates = new ArrayList<>();
    collectInScope(scope, child, candidates);
    PsiElement found = null;
    for (GoNamedElement candidate : candidates) {
      // the last declaration before the place wins: "x := 1; x := x" redeclares in an inner scope only
      if (name.equals(candidate.getName())) found = candidate;
    }
    // a variable redeclared by ":=" is the one its first definition declares
    return found != null && found.getReference() instanceof GoVarReference redeclared ? redeclared.resolve() : found;
  }

  /** What the scope declares before the child, in order. */
  public static void collectInScope(@NotNull PsiElement scope, @NotNull PsiElement child, @NotNull List<GoNamedElement> candidates) {
    if (scope instanceof GoBlock || scope instanceof GoCaseClause || scope instanceof GoCommClause) {
      // statements before the one holding the place; a label may be declared anywhere in the block
      for (PsiElement e = scope.getFirstChild(); e != null && e != child; e = e.getNextSibling()) collectStatementDeclarations(e, candidates);
    }
    // a spec of a grouped declaration sees the specs above it
    if (scope instanceof GoIfStatement || scope instanceof GoSwitchStatement || scope instanceof GoForStatement || scope instanceof GoForClause
        || scope instanceof GoVarDeclaration || scope instanceof GoConstDeclaration || scope instanceof GoTypeDeclaration) {
      for (PsiElement e = scope.getFirstChild(); e != null && e != child; e = e.getNextSibling()) collectStatementDeclarations(e, candidates);
    }
    if (scope instanceof GoTypeCaseClause) {
      GoTypeSwitchGuard guard = ((GoTypeSwitchStatement)scope.getParent()).getTypeSwitchGuard();
      if (guard.getVarDefinition() != null) candidates.add(guard.getVarDefinition());
    }
    if (scope instanceof GoFunctionLit || scope instanceof GoFunctionOrMethodDeclaration) {
      if (scope instanceof GoMethodDeclaration method && method.getReceiver() != null) candidates.add(method.getReceiver());
      for (GoParamDefinition definition : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(scope, GoParamDefinition.class)) {
        // the scope's own parameters and results, not those of a function literal or function type inside it
        PsiElement owner = definition.getParent().getParent().getParent();
        if (owner instanceof GoResult) owner = owner.getParent();
        if (owner == ((GoSignatureOwner)scope).getSignature()) candidates.add(definition);
      }
    }
    // a type's name is in scope from its own spec on, so its body may name it
    if (scope instanceof GoTypeSpec spec) candidates.add(spec);
    if (scope instanceof GoTypeParametersOwner || scope instanceof GoSignature) {
      candidates.addAll(com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(scope, GoTypeParamDefinition.class));
    }
  }

  static void collectStatementDeclarations(@NotNull PsiElement statement, @NotNull List<GoNamedElement> into) {
    if (statement instanceof GoSimpleStatement simple && simple.getShortVarDeclaration() != null) {
      into.addAll(simple.getShortVarDeclaration().getVarDefinitionList());
    }
    else if (statement instanceof GoForClause clause) {
      for (PsiElement e = clause.getFirstChild(); e != null; e = e.getNextSibling()) collectStatementDeclarations(e, into);
    }
    else if (statement instanceof GoCommCase commCase && commCase.getRecvStatement() != null) {
      into.addAll(commCase.getRecvStatement().getVarDefinitionList());
    }
    else if (statement instanceof GoVarSpec spec) {
      into.addAll(spec.getVarDefinitionList());
    }
    else if (statement instanceof GoConstSpec spec) {
      into.addAll(spec.getConstDefinitionList());
    }
    else if (statement instanceof GoTypeSpec spec) {
      into.add(spec);
    }
    else if (statement instanceof GoLabeledStatement labeled) {
      if (labeled.getStatement() != null) collectStatementDeclarations(labeled.getStatement(), into);
    }
    else if (statement instanceof GoStatement wrapper) {
      if (wrapper.getVarDeclaration() != null) {
        for (GoVarSpec spec : wrapper.getVarDeclaration().getVarSpecList()) into.addAll(spec.getVarDefinitionList());
      }
      if (wrapper.getConstDeclaration() != null) {
        for (GoConstSpec spec : wrapper.getConstDeclaration().getConstSpecList()) into.addAll(spec.getConstDefinitionList());
      }
      if (wrapper.getTypeDeclaration() != null) into.addAll(wrapper.getTypeDeclaration().getTypeSpecList());
    }
  }

  @Nullable
  private static PsiElement findTopLevel(@NotNull GoFile file, @NotNull String name) {
    for (GoFunctionDeclaration function : file.getFunctions()) if (name.equals(function.getName())) return function;
    for (GoTypeSpec type : file.getTypes()) if (name.equals(type.getName())) return type;
    for (GoVarDefinition variable : file.getVars()) if (name.equals(variable.getName())) return variable;
    for (GoConstDefinition constant : file.getConstants()) if (name.equals(constant.getName())) return constant;
    return null;
  }
}
