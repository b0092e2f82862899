/*
 * Turns the elements a Go scope walk finds into completion lookup items. The walk calls execute
 * for each candidate, and processCompletionCandidate lets through only named elements that pass
 * the visibility check in accept. addElement builds the lookup and records its lookup string in a
 * shared concurrent map, so the first candidate with a given string wins and later ones are
 * dropped. createLookupElement builds a cheap lookup to test the prefix before doing any
 * expected-type checks, and in smart completion it drops candidates whose value, address or
 * dereference doesn't fit. Import specs either become package lookups or, in smart completion,
 * feed their packages' public members back through processCompletionCandidate with a qualifier.
 */
package com.selradex.completion;

import com.selradex.intentions.expressions.structLiteral.GoFillFieldsIntentionBase;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoCompositeType;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoLightType.LightPointerType;
import com.selradex.psi.impl.GoLightType.LightVoidType;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoReferenceBase;
import com.selradex.psi.impl.GoScopeProcessor;
import com.selradex.psi.impl.GoTypeReference;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.stubs.index.GoPackageLevelPublicElementsIndex;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.completion.BasicInsertHandler;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.completion.GoCompletionUtil.getContextImportPath;
import static com.selradex.completion.GoParameterNameDecorator.withParameterNameIfNeeded;
import static com.selradex.psi.impl.GoPsiImplUtil.isBuiltinFile;
import static com.selradex.psi.impl.GoPsiImplUtil.isFieldDefinition;
import static com.selradex.psi.impl.GoPsiImplUtil.isValidLiteralType;
import static com.selradex.psi.impl.GoPsiUtil.isUnexportedAndFromOtherPackage;
import static com.intellij.codeInsight.completion.CompletionUtil.getOriginalOrSelf;
import static com.intellij.openapi.util.text.StringUtil.isEmpty;
import static com.intellij.openapi.util.text.StringUtil.notNullize;

class GoReferenceCompletionScopeProcessor extends GoScopeProcessor {
  /**
   * Shared handler that replaces a function lookup's own insert handler when the function should
   * be offered as a value rather than a call result; see
   * createLookupElementForElementOfFunctionType.
   */
  private static final BasicInsertHandler<LookupElementDecorator<LookupElement>> BASIC_INSERT_HANDLER = new BasicInsertHandler<>();

  @NotNull private final CompletionResultSet myResult;

  /**
   * True when completing a GoTypeReference, i.e. a type position; this changes how type specs are
   * shown, marked for pointers and prioritised.
   */
  private final boolean myForTypes;
  private final boolean myVendoringEnabled;
  private final boolean mySuggestParameterName;
  private final GoExpectedTypes myExpectedTypes;
  /**
   * Lookup strings already added to the result; putIfAbsent gives first-wins deduplication, so a
   * second "fmt.Println" from another candidate is ignored.
   */
  private final ConcurrentHashMap<String, Boolean> myProcessedNames = new ConcurrentHashMap<>();
  private final CompletionParameters myParameters;
  /**
   * Names already taken in the enclosing signature, handed to the parameter-name decorator; empty
   * when names aren't being suggested.
   */
  @NotNull private final Set<String> myUsedNames;
  private final boolean myIgnoreVisibilityRules;
  /**
   * Read only for import specs in smart completion; when false, an import contributes nothing
   * there.
   */
  private boolean myCollectElementsFromImports = true;

  GoReferenceCompletionScopeProcessor(@NotNull CompletionResultSet result,
                                      @NotNull PsiFile originalFile,
                                      @NotNull PsiReference reference,
                                      @NotNull GoExpectedTypes expectedTypes,
                                      @NotNull CompletionParameters parameters) {
    myResult = result;
    myForTypes = reference instanceof GoTypeReference;
    myVendoringEnabled = GoVendoringUtil.isVendoringEnabled(originalFile);
    myExpectedTypes = expectedTypes;
    myParameters = parameters;
    // The parent of the completion position decides both whether parameter names are suggested and
    // which signature's names count as used.
    PsiElement parent = myParameters.getPosition().getParent();
    mySuggestParameterName = GoParameterNameDecorator.shouldSuggestNamesInParameters(parent);
    // Visibility rules are relaxed only for code fragments that ask for it.
    myIgnoreVisibilityRules = originalFile instanceof GoCodeFragment && ((GoCodeFragment)originalFile).isIgnoreVisibilityRules();
    myUsedNames = mySuggestParameterName ? GoNameSuggestionProvider.getNamesInContext(PsiTreeUtil.getParentOfType(parent, GoSignature.class))
                                         : Collections.emptySet();
  }

  @Override
  public boolean execute(@NotNull PsiElement o, @NotNull ResolveState state) {
    processCompletionCandidate(o, state, null);
    return true;
  }

  /**
   * The qualifier is non-null only for members of an imported package reached from an import spec,
   * and becomes a prefix of the lookup string.
   */
  void processCompletionCandidate(@NotNull PsiElement o, @NotNull ResolveState state, @Nullable String qualifier) {
    if (o instanceof GoNamedElement && accept(o)) addElement((GoNamedElement)o, state, qualifier);
  }

  void setCollectElementsFromImports(boolean collectElementsFromImports) {
    myCollectElementsFromImports = collectElementsFromImports;
  }

  private void addElement(@NotNull GoNamedElement o, @NotNull ResolveState state, @Nullable String qualifier) {
    LookupElement lookup = createLookupElement(o, state, qualifier);
    if (lookup != null) {
      String lookupString = lookup.getLookupString();
      // Dedup happens after the lookup is built, so the key is the qualified lookup string, not
      // the bare element name.
      if (myProcessedNames.putIfAbsent(lookupString, true) == null) {
        myResult.addElement(lookup);
        GoMLCompletionFeatures.addNamedElementKind(lookup, o);
      }
    }
  }

  @Nullable
  private static GoType getPointerType(@NotNull GoNamedElement element, @NotNull ResolveState state, boolean forTypes) {
    GoNamedElement originalElement = (GoNamedElement)getOriginalOrSelf(element);
    if (originalElement instanceof GoTypeSpec) {
      if (forTypes || ((GoTypeSpec)originalElement).getSpecType().getType() instanceof GoCompositeType) {
        return new LightPointerType(((GoTypeSpec)originalElement).getSpecType());
      }
    }
    else {
      if (element instanceof GoSignatureOwner) {
        return null;
      }
      GoType type = originalElement.getGoType(state);
      if (type != null) {
        return new LightPointerType(type);
      }
    }
    return null;
  }

  @Nullable
  private LookupElement createLookupElement(@NotNull GoNamedElement element, @NotNull ResolveState state, @Nullable String qualifier) {
    // Blank-named elements are never offered.
    if (element.isBlank()) return null;
    if (element instanceof GoImportSpec) return createLookupElementForImportSpec(element, state);
    String name = element.getName();
    if (isEmpty(name)) return null;
    // Generated protobuf fields are hidden unless extended completion is requested.
    if (element instanceof GoFieldDefinition &&
        !myParameters.isExtendedCompletion() &&
        GoFillFieldsIntentionBase.isProtobufGeneratedField(element)) {
      return null;
    }

    // cheap lookup first, so that non-matching names skip the type compatibility checks
    LookupElement fastLookupElement = createLookupElementFast(element, state, qualifier, name);
    // Prefix test first: the compatibility checks below resolve types and are skipped for names
    // that cannot match anyway.
    if (!myResult.getPrefixMatcher().prefixMatches(fastLookupElement)) return null;

    boolean smartCompletion = myParameters.getCompletionType() == CompletionType.SMART;
    GoNamedElement original = (GoNamedElement)getOriginalOrSelf(element);
    boolean isTypeCompatible = isTypeCompatible(original, state);

    boolean isPointerTypeCompatible = false;
    boolean isDerefTypeCompatible = false;

    // In basic completion incompatibility only lowers priority. In smart completion the candidate
    // must fit as-is, by address or by dereference. Example: expected *T with a variable of type T
    // gives a compatible pointer, so the lookup takes the address. Expected T with a variable of
    // type *T fits by dereference.
    if (smartCompletion && !isTypeCompatible) {
      GoType pointerType = getPointerType(element, state, myForTypes);
      isPointerTypeCompatible = pointerType != null && myExpectedTypes.areCompatibleWith(pointerType, null, true, false, state);
      // Dereferencing is never tried in type positions.
      if (!myForTypes && !isPointerTypeCompatible) {
        GoType type = original.getGoType(state);
        if (type instanceof GoPointerType) {
          GoType derefType = ((GoPointerType)type).getType();
          isDerefTypeCompatible = derefType != null && myExpectedTypes.areCompatibleWith(derefType, null, true, false, state);
        }
      }
      if (!isPointerTypeCompatible && !isDerefTypeCompatible) return null;
    }

    return createLookupElement(element, state, qualifier, name, isTypeCompatible, isPointerTypeCompatible, isDerefTypeCompatible, false);
  }

  @NotNull
  private LookupElement createLookupElementFast(@NotNull GoNamedElement element,
                                                @NotNull ResolveState state,
                                                @Nullable String qualifier,
                                                @NotNull String name) {
    return createLookupElement(element, state, qualifier, name, false, false, false, true);
  }

  /**
   * Full builder; the fast flag matters only for function-typed elements, where it skips the
   * expected-type insert-handler adjustments.
   */
  @NotNull
  private LookupElement createLookupElement(@NotNull GoNamedElement element,
                                            @NotNull ResolveState state,
                                            @Nullable String qualifier,
                                            @NotNull String name,
                                            boolean isTypeCompatible,
                                            boolean isPointerTypeCompatible,
                                            boolean isDerefTypeCompatible,
                                            boolean fast) {
    // Any of the three compatibility kinds counts as compatible for ranking.
    int priorityDelta = getPriorityDelta(element, isTypeCompatible || isPointerTypeCompatible || isDerefTypeCompatible);
    if (element instanceof GoTypeSpec) {
      GoLookupElementOptions options = new GoLookupElementOptions().setLookupString(prepend(name, qualifier)).setPriorityDelta(priorityDelta);
      // In type positions, pointer compatibility is shown in the lookup string: "pkg.T" becomes
      // "*pkg.T".
      if (myForTypes) {
        if (isPointerTypeCompatible) {
          options.setLookupString("*" + options.getLookupString());
        }
      }
      else {
        // In expression positions, the address is taken through an option instead, and the base
        // priority is 35 plus the delta.
        options.setTakeAddress(isPointerTypeCompatible);
        options.setPriority(35 + priorityDelta);
      }
      LookupElement origin = myForTypes
                             ? GoCompletionUtil.createTypeLookupElement((GoTypeSpec)element, options)
                             : GoCompletionUtil.createTypedExpressionLookupElement((GoTypeSpec)element, options);
      // The parameter-name decorator is keyed by the type's qualified name, or "" if it has none.
      return mySuggestParameterName
             ? withParameterNameIfNeeded(origin, notNullize(element.getQualifiedName()), myUsedNames)
             : origin;
    }
    else if (element instanceof GoLabelDefinition) {
      return GoCompletionUtil.createLabelLookupElement((GoLabelDefinition)element, name, priorityDelta);
    }
    if (element instanceof GoFieldDefinition) {
      return GoCompletionUtil.createFieldLookupElement((GoFieldDefinition)element, new GoLookupElementOptions()
        .setTakeAddress(isPointerTypeCompatible).setDereference(isDerefTypeCompatible).setPriorityDelta(priorityDelta));
    }

    // Remaining elements split by their resolved type: function-typed ones get call-aware
    // handling, and everything else is variable-like.
    GoType type = element.getGoType(state);
    if (type instanceof GoFunctionType) {
      return createLookupElementForElementOfFunctionType(state, element, name, isPointerTypeCompatible, priorityDelta, qualifier, fast);
    }
    GoLookupElementOptions options = new GoLookupElementOptions().setLookupString(prepend(name, qualifier))
      .setInsertHandler(GoCompletionUtil.Lazy.VARIABLE_OR_FUNCTION_INSERT_HANDLER)
      .setResolveState(state).setTakeAddress(isPointerTypeCompatible).setDereference(isDerefTypeCompatible).setPriorityDelta(priorityDelta);
    return GoCompletionUtil.createVariableLikeLookupElement(element, options);
  }

  @Nullable
  private LookupElement createLookupElementForImportSpec(@NotNull GoNamedElement element, @NotNull ResolveState state) {
    // Without ACTUAL_NAME in the resolve state, the import yields no lookup.
    String name = state.get(GoReferenceBase.ACTUAL_NAME);
    if (name == null) return null;
    Collection<GoPackage> packages = ((GoImportSpec)element).resolve(state);
    boolean smartCompletion = myParameters.getCompletionType() == CompletionType.SMART;
    // In smart completion the import itself is never offered. Instead, each resolved package's
    // public package-level elements go back through processCompletionCandidate, qualified by the
    // alias or else the package name, so they get the same visibility, prefix, compatibility and
    // dedup handling.
    if (smartCompletion) {
      if (myCollectElementsFromImports) {
        String alias = ((GoImportSpec)element).getAlias();
        for (GoPackage aPackage : packages) {
          String packageName = aPackage.getName();
          Project project = element.getProject();
          GlobalSearchScope packageScope = aPackage.getScope(element.getContainingFile());
          String qualifierToUse = alias == null ? packageName : alias;
          GoPackageLevelPublicElementsIndex.processElements(packageName, project, packageScope, it -> {
            processCompletionCandidate((GoNamedElement)it, state, qualifierToUse);
            return true;
          });
        }
      }
      return null;
    }
    // Basic completion offers the package itself, navigating to its first navigable directory.
    PsiElement navigableElement = GoPackageUtil.getFirstNavigableDirectory(packages);
    return GoCompletionUtil.createPackageLookupElement(name, getContextImportPath(element, myVendoringEnabled), navigableElement, true);
  }

  @NotNull
  private LookupElement createLookupElementForElementOfFunctionType(@NotNull ResolveState state,
                                                                    @NotNull GoNamedElement o,
                                                                    @NotNull String name,
                                                                    boolean takeAddress,
                                                                    int priorityDelta,
                                                                    @Nullable String qualifier,
                                                                    boolean fast) {
    LookupElement lookup;
    if (o instanceof GoNamedSignatureOwner) {
      GoLookupElementOptions options = new GoLookupElementOptions()
        .setLookupString(prepend(name, qualifier)).setResolveState(state).setPriorityDelta(priorityDelta);
      lookup = GoCompletionUtil.createFunctionOrMethodLookupElement(o, options);
    }
    else {
      GoLookupElementOptions options = new GoLookupElementOptions()
        .setLookupString(prepend(name, qualifier)).setInsertHandler(GoCompletionUtil.Lazy.VARIABLE_OR_FUNCTION_INSERT_HANDLER)
        .setResolveState(state).setTakeAddress(takeAddress).setPriorityDelta(priorityDelta);
      lookup = GoCompletionUtil.createVariableLikeLookupElement(o, options);
    }
    // The fast lookup only needs its lookup string for prefix matching, so the expected-type
    // decoration is skipped.
    if (fast) return lookup;

    // When a function type is expected and this function's result doesn't fit, the element is
    // meant as a function value, so the basic handler is used.
    if (myExpectedTypes.containFunctionType(state) && !isFunctionResultTypeCompatible(o.getGoType(state), state)) {
      return LookupElementDecorator.withInsertHandler(lookup, BASIC_INSERT_HANDLER);
    }
    // When an interface or doc-only any type is expected, a function whose result is void yields
    // no value when called, so it is inserted with the basic handler.
    if (myExpectedTypes.containInterfaceType(state) || myExpectedTypes.containDocOnlyAnyType(state)) {
      GoType type = o.getGoType(state);
      if (type instanceof GoFunctionType && ((GoFunctionType)type).getResultType() instanceof LightVoidType) {
        return LookupElementDecorator.withInsertHandler(lookup, BASIC_INSERT_HANDLER);
      }
    }
    return lookup;
  }

  @NotNull
  private static String prepend(@NotNull String name, @Nullable String qualifier) {
    return (qualifier == null ? "" : qualifier + ".") + name;
  }

  /**
   * Ranking bonus. A compatible type spec in an expression position gets 5 if its underlying type
   * is a valid literal type, otherwise 4. Builtin nil gets 4 when compatible. Any other compatible
   * element gets 5, and incompatible ones get 0.
   */
  private int getPriorityDelta(@NotNull GoNamedElement o, boolean isTypeCompatible) {
    if (isTypeCompatible && o instanceof GoTypeSpec && !myForTypes) {
      GoType type = ((GoTypeSpec)o).getSpecType().getType();
      return type != null && isValidLiteralType(type.getUnderlyingType(o)) ? 5 : 4;
    }
    GoFile file = ((GoNamedElement)getOriginalOrSelf(o)).getContainingFile();
    if (isBuiltinFile(file) && "nil".equals(o.getName())) return isTypeCompatible ? 4 : 0;
    return isTypeCompatible ? 5 : 0;
  }

  /**
   * A type spec is compared by its spec type. Other elements match by their own type or by a
   * function's result type, so a func returning T counts as compatible where T is expected.
   */
  private boolean isTypeCompatible(@NotNull GoNamedElement o, @NotNull ResolveState state) {
    if (o instanceof GoTypeSpec) {
      GoType type = ((GoTypeSpec)o).getSpecType();
      return myExpectedTypes.areCompatibleWith((GoType)getOriginalOrSelf(type), null, true, false, state);
    }
    else {
      return myExpectedTypes.areCompatibleWith((GoTypeOwner)getOriginalOrSelf(o), true, false, state) || 
             isFunctionResultTypeCompatible(o.getGoType(state), state);
    }
  }

  private boolean isFunctionResultTypeCompatible(@Nullable GoType type, @NotNull ResolveState state) {
    GoType resultType = type instanceof GoFunctionType ? ((GoFunctionType)type).getResultType() : null;
    return resultType != null && myExpectedTypes.areCompatibleWith((GoType)getOriginalOrSelf(resultType), null, true, false, state);
  }

  /**
   * Accepts exported or same-package elements. Because && binds tighter than ||, unexported
   * fields, vars and consts from other packages are also accepted when visibility rules are
   * ignored.
   */
  protected boolean accept(@NotNull PsiElement e) {
    return !isUnexportedAndFromOtherPackage(e, myParameters.getOriginalFile()) ||
           myIgnoreVisibilityRules && (isFieldDefinition(e) || e instanceof GoVarOrConstDefinition);
  }

  @Override
  public boolean isCompletion() {
    return true;
  }
}
