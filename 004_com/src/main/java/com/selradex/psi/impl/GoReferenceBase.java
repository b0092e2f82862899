package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderEx;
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
import com.intellij.psi.ResolveState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the references of Go names, with the keys resolution is steered by: a file built for
 * analysis (a code fragment, a file made by the data-flow engine) carries the element it stands in
 * for as its substitution context, so names in it are resolved and typed as at that element.
 */
public abstract class GoReferenceBase<T extends GoReferenceExpressionBase> extends PsiPolyVariantReferenceBase<T> {
  private static final Key<CachedValue<ResolveResult[]>> RESOLVE_RESULTS = Key.create("go.reference.base.resolve");

  /** On a file: the element whose context the file's names are resolved in. In a ResolveState: the same for one resolution. */
  public static final Key<PsiElement> SUBSTITUTION_CONTEXT = Key.create("go.substitution.context");
  /** On a file: it was built by the data-flow engine, which resolves it on its own terms. */
  public static final Key<Boolean> RESOLVE_FROM_DFA = Key.create("go.resolve.from.dfa");
  /** In a ResolveState: the name looked for, where it differs from the text of the reference. */
  public static final Key<String> ACTUAL_NAME = Key.create("go.actual.name");
  /** On an import spec: the elements found to use the imported package. */
  public static final Key<Set<PsiElement>> IMPORT_USERS = Key.create("go.import.users");

  protected GoReferenceBase(@NotNull T element, @Nullable TextRange range) {
    super(element, range);
  }

  /** The substitution context the file carries; null for an ordinary file. */
  @Nullable
  public static PsiElement getSubstitutionContext(@Nullable PsiFile file) {
    return file != null ? file.getUserData(SUBSTITUTION_CONTEXT) : null;
  }

  /** The substitution context of the element's file, or the element itself. */
  @NotNull
  public static PsiElement getSubstitutionContextOrSelf(@NotNull PsiElement element) {
    PsiElement context = getSubstitutionContext(element.getContainingFile());
    return context != null ? context : element;
  }

  /**
   * Feeds the processor what the name may stand for, in the order of precedence; false when the
   * processor stopped the walk.
   */
  public abstract boolean processResolveVariants(@NotNull GoScopeProcessor processor, @NotNull ResolveState state);

  /** Whether the type declaration may be a target of this reference. */
  public abstract boolean allowed(@NotNull GoTypeSpec definition);

  /**
   * The first declaration the name stands for, looked for from the context this reference is resolved in; kept on the
   * element, as the host's resolve cache keeps a result, until the PSI changes.
   */
  @Override
  public ResolveResult @NotNull [] multiResolve(boolean incompleteCode) {
    return CachedValuesManager.getCachedValue(myElement, RESOLVE_RESULTS, () -> CachedValueProvider.Result.create(resolveAnew(),
      PsiModificationTracker.MODIFICATION_COUNT));
  }

  private ResolveResult @NotNull [] resolveAnew() {
    if (!myElement.isValid()) return ResolveResult.EMPTY_ARRAY;
    String name = getDesiredName(myElement);
    if (name == null || name.isEmpty() || "_".equals(name)) return ResolveResult.EMPTY_ARRAY;
    ResolveState state = ResolveState.initial();
    PsiElement context = calculateContext();
    if (context != null) state = state.put(SUBSTITUTION_CONTEXT, context);
    ResolveProcessor processor = new ResolveProcessor(name);
    processResolveVariants(processor, state);
    PsiElement target = processor.myResult;
    return target == null ? ResolveResult.EMPTY_ARRAY : new ResolveResult[]{new PsiElementResolveResult(target)};
  }

  /** A rename of the target puts the new name in place of the identifier. */
  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) {
    myElement.getIdentifier().replace(GoElementFactory.createIdentifierFromText(myElement.getProject(), newElementName));
    return myElement;
  }

  /** The name the element looks for: the text of its identifier. */
  @Nullable
  protected String getDesiredName(@NotNull GoResolvable o) {
    return o instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)o).getIdentifier().getText() : o.getText();
  }

  /** The element whose scope the name is resolved in: the substitution context of a file built for analysis, else null. */
  @Nullable
  protected PsiElement calculateContext() {
    return getSubstitutionContext(myElement.getContainingFile());
  }

  /** The file the name is resolved in: that of the state's substitution context, else the element's own. */
  @Nullable
  protected GoFile getSubstitutionFile(@NotNull ResolveState state) {
    PsiElement context = state.get(SUBSTITUTION_CONTEXT);
    PsiFile file = (context != null ? context : myElement).getContainingFile();
    return file instanceof GoFile ? (GoFile)file : null;
  }

  /** The package-level declarations of the file: functions, types, variables and constants. */
  protected boolean processFileEntities(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    return GoPsiImplUtil.processNamedElements(processor, state, file.getFunctions()) &&
           processFileTypes(file, processor, state, null) &&
           GoPsiImplUtil.processNamedElements(processor, state, file.getVars()) &&
           GoPsiImplUtil.processNamedElements(processor, state, file.getConstants());
  }

  /** The allowed type declarations of the file, only those of the name when one is given. */
  protected boolean processFileTypes(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                     @Nullable String desiredName) {
    List<GoTypeSpec> types = new ArrayList<>();
    for (GoTypeSpec type : file.getTypes()) {
      if ((desiredName == null || desiredName.equals(type.getName())) && allowed(type)) types.add(type);
    }
    return GoPsiImplUtil.processNamedElements(processor, state, types);
  }

  /** What a qualifier resolved to a package directory offers: the exported declarations of its packages. */
  protected boolean processPackage(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                   @Nullable PsiElement target) {
    if (!(target instanceof PsiDirectory)) return true;
    for (GoPackage aPackage : GoPackage.in((PsiDirectory)target)) {
      if (!processPackage(aPackage, file, processor, state, false)) return false;
    }
    return true;
  }

  /**
   * The package-level declarations of the package's files other than the given one; only the
   * exported ones unless the name is resolved inside the package, where the files kept are those of the given file's own
   * package name (an external test package's files, not those of the package it tests). Test files are seen only from
   * test files of the package's own folder, as go test compiles them in.
   */
  protected boolean processPackage(@Nullable GoPackage aPackage, @NotNull GoFile file, @NotNull GoScopeProcessor processor,
                                   @NotNull ResolveState state, boolean localResolve) {
    if (aPackage == null) return true;
    PsiFile original = file.getOriginalFile();
    boolean fromTest = original.getName().endsWith("_test.go");
    GoScopeProcessor target = localResolve ? processor : new ExportedOnlyProcessor(processor);
    com.intellij.openapi.module.Module module = com.selradex.util.GoUtil.module(original);
    String name = localResolve && file.getPackageName() != null ? file.getPackageName() : aPackage.getName();
    for (PsiDirectory directory : aPackage.getPsiDirectories()) {
      boolean testsSeen = fromTest && (localResolve || directory.equals(original.getContainingDirectory()));
      for (PsiFile other : directory.getFiles()) {
        if (!(other instanceof GoFile) || other.equals(original) || other.equals(file) || !GoPsiImplUtil.allowed(other, original, module)) continue;
        if (!name.equals(((GoFile)other).getPackageName())) continue;
        if (!testsSeen && other.getName().endsWith("_test.go")) continue;
        if (!processFileEntities((GoFile)other, target, state)) return false;
      }
    }
    return true;
  }

  /** What a qualifier resolved to an import offers: the exported declarations of the imported packages. */
  protected boolean processImport(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                  @Nullable PsiElement target) {
    if (!(target instanceof GoImportSpec)) return true;
    for (GoPackage aPackage : ((GoImportSpec)target).resolve(state)) {
      if (!processPackage(aPackage, file, processor, state, false)) return false;
    }
    return true;
  }

  /** The imports of the file by the name they are used under (kept in the state as ACTUAL_NAME); blank and dot imports have none. */
  protected boolean processImports(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state) {
    for (GoImportSpec spec : file.getImports()) {
      String name = spec.getLocalPackageName();
      if (name == null || name.isEmpty() || "_".equals(name) || ".".equals(name)) continue;
      if (!processor.execute(spec, state.put(ACTUAL_NAME, name))) return false;
    }
    return true;
  }

  /** The predeclared names: the declarations of the SDK's builtin package. */
  protected boolean processBuiltin(@NotNull GoScopeProcessor processor, @NotNull ResolveState state, @NotNull PsiElement element) {
    PsiDirectory builtin = GoPsiImplUtil.resolveImportDirectory("builtin", element);
    if (builtin == null) return true;
    for (PsiFile file : builtin.getFiles()) {
      if (file instanceof GoFile && !file.equals(element.getContainingFile()) && !processFileEntities((GoFile)file, processor, state)) {
        return false;
      }
    }
    return true;
  }

  /** The exported declarations of the packages imported with a dot. */
  protected boolean processDotImports(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                      @NotNull PsiElement element) {
    for (GoImportSpec spec : file.getImports()) {
      if (!spec.isDot()) continue;
      for (GoPackage aPackage : spec.resolve(state)) {
        if (processPackage(aPackage, file, processor, state, false)) continue;
        if (!processor.isCompletion()) addImportUser(spec, element);
        return false;
      }
    }
    return true;
  }

  /** Records the element among the users of the import, as a name resolved through a dot import is. */
  static void addImportUser(@NotNull GoImportSpec spec, @NotNull PsiElement user) {
    ((UserDataHolderEx)spec).putUserDataIfAbsent(IMPORT_USERS, ConcurrentHashMap.newKeySet()).add(user);
  }

  /** Passes on only the exported names, as another package sees them. */
  private static final class ExportedOnlyProcessor extends GoScopeProcessor {
    private final GoScopeProcessor myDelegate;

    private ExportedOnlyProcessor(@NotNull GoScopeProcessor delegate) {
      myDelegate = delegate;
    }

    @Override
    public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
      return !(element instanceof GoNamedElement) || !GoPsiImplUtil.isPublicName(((GoNamedElement)element).getName()) ||
             myDelegate.execute(element, state);
    }

    @Override
    public boolean isCompletion() {
      return myDelegate.isCompletion();
    }

    @Override
    @Nullable
    public String getDesiredName() {
      return myDelegate.getDesiredName();
    }
  }

  /**
   * Takes the first element of the name and stops. An import counts by the name it is used under.
   * A type name takes only types, type parameters, and, as the qualifier of a type name, an import.
   */
  private final class ResolveProcessor extends GoScopeProcessor {
    private final String myName;
    private PsiElement myResult;

    private ResolveProcessor(@NotNull String name) {
      myName = name;
    }

    @Override
    public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
      if (!(element instanceof GoNamedElement) || element.equals(myElement)) return true;
      String actualName = element instanceof GoImportSpec ? state.get(ACTUAL_NAME) : ((GoNamedElement)element).getName();
      if (!myName.equals(actualName) || !accepts(element)) return true;
      myResult = element;
      return false;
    }

    private boolean accepts(@NotNull PsiElement element) {
      if (!(myElement instanceof GoTypeReferenceExpression)) return true;
      if (element instanceof GoTypeSpec) return allowed((GoTypeSpec)element);
      if (element instanceof GoTypeParamDefinition) return true;
      // "case nil:" of a type switch names the predeclared nil
      if (GoExpressionUtil.isNil(element) && myElement.getParent() instanceof com.selradex.psi.GoType type &&
          (type.getParent() instanceof com.selradex.psi.GoTypeCaseClause || type.getParent() instanceof com.selradex.psi.GoTypeList list &&
                                                                           list.getParent() instanceof com.selradex.psi.GoTypeCaseClause)) {
        return true;
      }
      return element instanceof GoImportSpec && myElement.getParent() instanceof GoTypeReferenceExpression &&
             ((GoTypeReferenceExpression)myElement.getParent()).getQualifier() == myElement;
    }

    @Override
    @Nullable
    public String getDesiredName() {
      return myName;
    }
  }
}
