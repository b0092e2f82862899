/*
 * Suggests identifier names for Go elements in rename and introduce refactorings. The public
 * getSuggestedNames dispatches on the kind of element: receiver, import/type/label, function or
 * method, variable/constant/field/parameter, or any other typed expression. Each branch fills a
 * LinkedHashSet in priority order, so earlier candidates rank first. Every candidate passes
 * through addAllValid against an excluded set built from the names visible at the context,
 * adjusted by Settings. A dummy fallback such as a first letter or a uniquified name is added only
 * when nothing else survived. Calls yield one set per result value, and each result's names are
 * excluded from the later results.
 */
package com.selradex.refactor;

import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.inspections.GoDuplicatesSearch;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.inspections.GoReceiverNamesInspection;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoCompositeType;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoSwitchStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoReference;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.util.GoStdlibUtil;
import com.google.common.collect.Sets;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.codeStyle.SuggestedNameInfo;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.NameSuggestionProvider;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Platform name-suggestion extension for Go; the static entry points below are also public, for
 * callers that want suggestions without going through the extension point.
 */
public final class GoNameSuggestionProvider implements NameSuggestionProvider {

  @Override
  public @NotNull SuggestedNameInfo getSuggestedNames(@Nullable PsiElement element,
                                                      @Nullable PsiElement nameSuggestionContext,
                                                      @NotNull Set<String> result) {
    // Only typed Go elements get suggestions; for anything else the caller's result set is left
    // untouched.
    if (element instanceof GoTypeOwner) {
      result.addAll(getSuggestedNames((GoTypeOwner)element, nameSuggestionContext));
    }
    // Names are delivered by adding them to result, so no extra suggestion info is returned.
    return SuggestedNameInfo.NULL_INFO;
  }

  public static @NotNull LinkedHashSet<String> getSuggestedNames(@NotNull GoTypeOwner o, @Nullable PsiElement context) {
    return getSuggestedNames(o, context, Settings.DEFAULT);
  }

  /**
   * The checks run in this order, so an element matching more than one kind takes the first
   * matching branch.
   */
  public static @NotNull LinkedHashSet<String> getSuggestedNames(@NotNull GoTypeOwner o,
                                                                 @Nullable PsiElement context,
                                                                 @NotNull Settings settings) {
    if (o instanceof GoReceiver) return getSuggestedNamesForReceiver(o, context, settings);
    if (o instanceof GoImportSpec || o instanceof GoTypeSpec || o instanceof GoLabelDefinition) {
      return getSuggestedNamesForNamedElementWithoutType((GoNamedElement)o, context, settings);
    }
    if (o instanceof GoNamedSignatureOwner) return getSuggestedNamesForSignatureOwner((GoNamedElement)o, context, settings);
    if (o instanceof GoVarOrConstDefinition || o instanceof GoFieldDefinition || o instanceof GoParamDefinition) {
      return getSuggestedNamesForDefinition((GoNamedElement)o, context, settings);
    }
    // Anything not matched above, such as a plain expression, is named from its reference text,
    // its type and its surroundings.
    return getSuggestedNamesForExpression(o, context, settings);
  }

  public static @NotNull LinkedHashSet<String> getSuggestedNamesForReceiver(@NotNull GoTypeOwner o, @Nullable PsiElement context) {
    return getSuggestedNamesForReceiver(o, context, Settings.DEFAULT);
  }

  /**
   * Receiver candidates are the receiver names already used by other methods of the same type,
   * followed by the first letter of a name derived from the receiver's type. Generic receiver
   * names are rejected on top of the context names.
   */
  private static @NotNull LinkedHashSet<String> getSuggestedNamesForReceiver(@NotNull GoTypeOwner o,
                                                                             @Nullable PsiElement context,
                                                                             @NotNull Settings settings) {
    LinkedHashSet<String> suggestions = new LinkedHashSet<>();
    Set<String> excluded = applySettings(getNamesInContext(context), settings);

    GoTypeSpec typeSpec = GoPsiImplUtil.getTypeSpecFromReceiver(o);
    Set<String> receiversNames = GoPsiImplUtil.getReceiversNames(typeSpec, false);

    GoType type = o.getGoType(null);
    // DEFAULT_OPTIONS is passed on purpose, so DO_NOT_SUGGEST_NAMES_BASED_ON_INITIAL_NAME in
    // settings cannot suppress the type-derived letter.
    String fromTypeName = ContainerUtil.getFirstItem(getSuggestionsFromName(getTypeName(type), false, false, Settings.DEFAULT_OPTIONS));

    // An empty type name gives an empty letter, which isValidName then rejects.
    String firstLetter = StringUtil.isNotEmpty(fromTypeName) ? fromTypeName.substring(0, 1) : "";
    addAllValid(suggestions,
                Sets.union(excluded, GoReceiverNamesInspection.GENERIC_NAMES_SET),
                ContainerUtil.concat(receiversNames, Collections.singleton(firstLetter)));

    // The fallback gets no name, so it starts from the type's first letter and is checked only
    // against excluded, not the generic-name set.
    addDummyNameIfNeeded(suggestions, null, type, excluded, false, settings.options);

    return suggestions;
  }

  /**
   * Computes (context names ∪ excludedNames) minus allowedNames, so an allowed name wins even over
   * a visible one. Example: context {x, y}, excluded {z}, allowed {y} gives {x, z}. The Guava
   * results are live views, not copies.
   */
  private static @NotNull Set<String> applySettings(@NotNull Set<String> namesInContext,
                                                    @NotNull Settings settings) {
    return Sets.difference(Sets.union(namesInContext, settings.excludedNames), settings.allowedNames);
  }

  /**
   * allExcluded is a live union with result, so a candidate already suggested, including an
   * earlier duplicate in the same loop, is skipped and keeps its first position.
   */
  private static void addAllValid(@NotNull LinkedHashSet<String> result,
                                  @NotNull Set<String> excluded,
                                  @NotNull Iterable<String> candidates) {
    Set<String> allExcluded = Sets.union(result, excluded);
    for (String candidate : candidates) {
      if (isValidName(candidate, allExcluded)) result.add(candidate);
    }
  }

  /**
   * A valid name is non-empty, is not the blank identifier, is not excluded and is an identifier
   * according to GoNamesValidator.
   */
  private static boolean isValidName(@Nullable String name, @NotNull Set<String> excluded) {
    return StringUtil.isNotEmpty(name)
           && !"_".equals(name)
           && !excluded.contains(name)
           && GoNamesValidator.INSTANCE.isIdentifier(name, null);
  }

  /**
   * Returns nothing for an empty name or when name-based suggestions are switched off. Otherwise
   * NameUtil derives variants from the name, optionally in plural form. The LinkedHashSet drops
   * duplicates while keeping NameUtil's order, and capitalization is applied afterwards for
   * exported names.
   */
  private static @NotNull List<String> getSuggestionsFromName(@Nullable String name,
                                                              boolean capitalize,
                                                              boolean pluralize,
                                                              @NotNull EnumSet<Option> options) {
    if (StringUtil.isEmpty(name) || options.contains(Option.DO_NOT_SUGGEST_NAMES_BASED_ON_INITIAL_NAME)) return Collections.emptyList();
    LinkedHashSet<String> suggestions = new LinkedHashSet<>(NameUtil.getSuggestionsByName(name, "", "", false, false, pluralize));
    return ContainerUtil.map(suggestions, (suggestion) -> capitalize ? StringUtil.capitalize(suggestion) : suggestion);
  }

  /**
   * Runs only when no candidate survived and dummy names are allowed. It tries, in order: the
   * name's first letter, then the type's first letter, then the whole name (or type letter) made
   * unique, and finally "i" or "I" made unique. Example: name "count", type int, excluded {c}: "c"
   * fails, so "i" is added if it is free.
   */
  private static void addDummyNameIfNeeded(@NotNull LinkedHashSet<String> suggestions,
                                           @Nullable String name,
                                           @Nullable GoType type,
                                           @NotNull Set<String> excluded,
                                           boolean capitalize,
                                           @NotNull EnumSet<Option> options) {
    if (suggestions.isEmpty() && !options.contains(Option.DO_NOT_SUGGEST_DUMMY_NAMES)) {
      name = StringUtil.notNullize(name);
      // Case is aligned with the element's visibility before any letter is taken from the name.
      name = capitalize ? StringUtil.capitalize(name) : StringUtil.decapitalize(name);
      String nameFirstLetter = StringUtil.isNotEmpty(name) ? name.substring(0, 1) : "";
      if (isValidName(nameFirstLetter, excluded)) {
        suggestions.add(nameFirstLetter);
        return;
      }
      String typeFirstLetter = getFirstLetter(type);
      typeFirstLetter = capitalize ? StringUtil.capitalize(typeFirstLetter) : StringUtil.decapitalize(typeFirstLetter);
      if (isValidName(typeFirstLetter, excluded)) {
        suggestions.add(typeFirstLetter);
        return;
      }

      // Reached when both single letters are taken. Empty strings stand in for "no name", and the
      // name is preferred over the type letter.
      String nameOrType = !name.isEmpty() ? name : !typeFirstLetter.isEmpty() ? typeFirstLetter : "";
      // Checked against an empty set so only the syntax matters here; taken names are resolved by
      // the generator below. A non-identifier, for example a type text starting with a non-letter,
      // falls through to "i".
      if (isValidName(nameOrType, Collections.emptySet())) {
        suggestions.add(UniqueNameGenerator.generateUniqueName(nameOrType, excluded));
        return;
      }

      suggestions.add(UniqueNameGenerator.generateUniqueName(capitalize ? "I" : "i", excluded));
    }
  }

  /**
   * The pointer is unwrapped first so that *T contributes the first character of T's presentation
   * text rather than '*'.
   */
  private static @NotNull String getFirstLetter(@Nullable GoType type) {
    GoType unwrapped = GoPsiImplUtil.unwrapPointerIfNeeded(type);
    String text = unwrapped != null ? unwrapped.getPresentationText() : "";
    return StringUtil.isNotEmpty(text) ? text.substring(0, 1) : "";
  }

  /**
   * Returns the declared identifier for a type spec and the reference text for a named type, after
   * unwrapping a pointer. It returns "" for unnamed types such as slices or maps, which yields no
   * name-based suggestions.
   */
  private static String getTypeName(@Nullable GoType type) {
    type = GoPsiImplUtil.unwrapPointerIfNeeded(type);
    if (type instanceof GoSpecType) return ((GoSpecType)type).getIdentifier().getText();
    if (GoTypeUtil.isNamedType(type)) return type.getText();
    return "";
  }

  /**
   * Handles imports, labels and type specs. Candidates derived from the current name come first.
   * Imports then add the aliases used for the same path across the project and fall back to the
   * name with a number. Labels and type specs fall back to a dummy name instead.
   */
  private static @NotNull LinkedHashSet<String> getSuggestedNamesForNamedElementWithoutType(@NotNull GoNamedElement o,
                                                                                            @Nullable PsiElement context,
                                                                                            @NotNull Settings settings) {
    assert PsiTreeUtil.instanceOf(o, GoImportSpec.class, GoLabelDefinition.class, GoTypeSpec.class);
    LinkedHashSet<String> suggestions = new LinkedHashSet<>();
    Set<String> excluded = applySettings(getExcludedNamesInContext(o, context), settings);
    // Exported names keep an upper-case first letter; import aliases never do, even when the
    // element reports itself as public.
    boolean capitalize = o.isPublic() && !(o instanceof GoImportSpec);

    String name = o.getName();
    List<String> fromName = getSuggestionsFromName(name, capitalize, false, settings.options);
    addAllValid(suggestions, excluded, fromName);

    if (o instanceof GoImportSpec) {
      GlobalSearchScope scope = GlobalSearchScope.projectScope(o.getProject());
      // The TreeSet sorts the project's aliases alphabetically and removes duplicates, so their
      // order is stable.
      TreeSet<String> aliases = new TreeSet<String>(GoImportPathToAliasIndexKt.getAliasesByImportPath(scope, ((GoImportSpec)o).getPath()));
      addAllValid(suggestions, excluded, aliases);
      // When the import has no name, "alias" is the base for the numbered fallback.
      addSameNameWithNumberIfNeeded(suggestions, ObjectUtils.notNull(name, "alias"), excluded, settings.options);
    }
    else {
      addDummyNameIfNeeded(suggestions, ContainerUtil.getFirstItem(fromName), null, excluded, capitalize, settings.options);
    }

    return suggestions;
  }

  /**
   * Labels live in their own namespace, so only labels of the same function are excluded for them.
   * A method additionally excludes the method names declared on its receiver type, on top of the
   * names visible at the context.
   */
  private static @NotNull Set<String> getExcludedNamesInContext(@NotNull GoTypeOwner o, @Nullable PsiElement context) {
    if (o instanceof GoLabelDefinition) return getLabelNames(context);

    Set<String> namesInContext = getNamesInContext(context);
    return o instanceof GoMethodDeclaration
           ? Sets.union(namesInContext, getOtherMethodNames((GoMethodDeclaration)o))
           : namesInContext;
  }

  /**
   * Walks the whole enclosing function or method but does not descend into function literals,
   * whose labels belong to a separate scope. A null context or one outside any signature owner
   * gives an empty set.
   */
  private static @NotNull Set<String> getLabelNames(@Nullable PsiElement context) {
    GoSignatureOwner scope = PsiTreeUtil.getParentOfType(context, GoSignatureOwner.class);
    if (scope == null) {
      return Collections.emptySet();
    }
    return GoPsiTreeUtil.goTraverser().withRoot(scope)
      .forceIgnore(GoFunctionLit.class::isInstance)
      .filter(GoLabelDefinition.class)
      .map(GoLabelDefinition::getName)
      .filter(Objects::nonNull)
      .toSet();
  }

  /**
   * Methods are looked up through the receiver's type spec; an unresolvable receiver type gives an
   * empty set.
   */
  private static @Unmodifiable @NotNull Set<String> getOtherMethodNames(@NotNull GoMethodDeclaration methodDeclaration) {
    GoReceiver receiver = methodDeclaration.getReceiver();
    GoTypeSpec typeSpec = GoPsiImplUtil.getTypeSpecFromReceiver(receiver);
    List<GoMethodDeclaration> methods = typeSpec != null ? typeSpec.getMethods() : Collections.emptyList();
    return ContainerUtil.map2SetNotNull(methods, GoMethodDeclaration::getName);
  }

  /**
   * Uses UniqueNameGenerator, so the current name is returned as is when free and otherwise as a
   * variant not in excluded.
   */
  private static void addSameNameWithNumberIfNeeded(@NotNull LinkedHashSet<String> suggestions,
                                                    @NotNull String name,
                                                    @NotNull Set<String> excluded,
                                                    @NotNull EnumSet<Option> options) {
    if (suggestions.isEmpty() && !options.contains(Option.DO_NOT_SUGGEST_DUMMY_NAMES)) {
      suggestions.add(UniqueNameGenerator.generateUniqueName(name, excluded));
    }
  }

  /**
   * Used for functions and methods: candidates come from the current name, then from the first
   * result type, with a dummy fallback based on that type.
   */
  private static @NotNull LinkedHashSet<String> getSuggestedNamesForSignatureOwner(@NotNull GoNamedElement o,
                                                                                   @Nullable PsiElement context,
                                                                                   @NotNull Settings settings) {
    LinkedHashSet<String> suggestions = new LinkedHashSet<>();
    Set<String> excluded = applySettings(getExcludedNamesInContext(o, context), settings);
    boolean capitalize = o.isPublic();

    List<String> fromName = getSuggestionsFromName(o.getName(), capitalize, false, settings.options);
    addAllValid(suggestions, excluded, fromName);

    // Only the first result type is used, so for a function returning (User, error), User is what
    // drives the type-based names.
    GoType type = ContainerUtil.getFirstItem(GoTypeUtil.getListOfTypesFromTypeList(((GoNamedSignatureOwner)o).getResultType()));
    addAllValid(suggestions, excluded, getSuggestionsFromType(type, capitalize));

    addDummyNameIfNeeded(suggestions, ContainerUtil.getFirstItem(fromName), type, excluded, capitalize, settings.options);
    return suggestions;
  }

  private static @NotNull LinkedHashSet<String> getSuggestedNamesForDefinition(@NotNull GoNamedElement o,
                                                                               @Nullable PsiElement context,
                                                                               @NotNull Settings settings) {
    // Callers reach here only for these four definition kinds, which the dispatch in
    // getSuggestedNames guarantees.
    assert PsiTreeUtil.instanceOf(o, GoFieldDefinition.class, GoParamDefinition.class, GoVarDefinition.class, GoConstDefinition.class);

    LinkedHashSet<String> suggestions = new LinkedHashSet<>();
    Set<String> excluded = applySettings(getExcludedNamesInContext(o, context), settings);

    // Exported definitions get capitalized candidates.
    addSuggestionsForDefinition(suggestions, o, context, excluded, o.isPublic(), settings.options);
    return suggestions;
  }

  private static void addSuggestionsForDefinition(@NotNull LinkedHashSet<String> suggestions,
                                                  @NotNull GoNamedElement o,
                                                  @Nullable PsiElement context,
                                                  @NotNull Set<String> excluded,
                                                  boolean capitalize,
                                                  @NotNull EnumSet<Option> options) {
    addSuggestionsForDefinition(suggestions, o, Collections.emptySet(), context, excluded, capitalize, options);
  }

  /**
   * Main builder for definitions. additionalNames carries names from a call reference when a named
   * result parameter is processed. The order is: common name or current name, the additional
   * names, kind-specific names, then a dummy fallback.
   */
  private static void addSuggestionsForDefinition(@NotNull LinkedHashSet<String> suggestions,
                                                  @NotNull GoNamedElement o,
                                                  @NotNull Set<String> additionalNames,
                                                  @Nullable PsiElement context,
                                                  @NotNull Set<String> excluded,
                                                  boolean capitalize,
                                                  @NotNull EnumSet<Option> options) {
    // getDefaultType is applied so that untyped constants are judged by their default type.
    GoType type = GoTypeUtil.getDefaultType(o.getGoType(null));
    String commonName = getCommonName(type, context, capitalize);
    // error and context.Context values get their conventional short name ahead of everything else,
    // and their fallback is a uniquified variant of that same short name rather than a letter.
    if (commonName != null) {
      addAllValid(suggestions, excluded, Collections.singleton(commonName));
      addAllValid(suggestions, excluded, getSuggestionsFromName(o.getName(), capitalize, false, options));
      addAllValid(suggestions, excluded, additionalNames);
      addDummyCommonNameIfNeeded(suggestions, commonName, excluded, capitalize, options);
      return;
    }

    List<String> fromName = getSuggestionsFromName(o.getName(), capitalize, false, options);
    addAllValid(suggestions, excluded, fromName);
    addAllValid(suggestions, excluded, additionalNames);

    PsiElement parent = o.getParent();
    // Range variables over a channel, or the second variable over an array or slice, are named
    // after the container with its plural removed. Example: for _, user := range users suggests
    // "user".
    if (o instanceof GoVarDefinition && parent instanceof GoRangeClause) {
      GoExpression container = ((GoRangeClause)parent).getRangeExpression();
      if (container instanceof GoReferenceExpression) {
        GoType containerType = container.getGoType(null);
        GoType underlyingType = containerType != null ? containerType.getUnderlyingType(context) : null;

        if (underlyingType instanceof GoChannelType ||
            underlyingType instanceof GoArrayOrSliceType && ((GoRangeClause)parent).getVarDefinitionList().indexOf(o) == 1) {
          // The initial-name option is removed because the container's name is not the variable's
          // own name, which is all that option is meant to suppress.
          List<String> fromContainerName = ContainerUtil.map(
            getSuggestionsFromReference(container, capitalize, remove(options, Option.DO_NOT_SUGGEST_NAMES_BASED_ON_INITIAL_NAME)),
            suggestion -> StringUtil.unpluralize(suggestion));
          addAllValid(suggestions, excluded, fromContainerName);
        }
      }
      addAllValid(suggestions, excluded, getSuggestionsFromType(type, capitalize));
    }
    else if (o instanceof GoVarOrConstDefinition) {
      // Type-based names are used only when the declaration spells out a type; for var x = f() the
      // initializer already reflects the type.
      if (hasExplicitType((GoVarOrConstDefinition)o)) {
        addAllValid(suggestions, excluded, getSuggestionsFromType(type, capitalize));
      }
      GoExpression initializer = ((GoVarOrConstDefinition)o).findExpression();
      if (initializer != null) {
        // Dummy names are disabled for the initializer so that the single fallback at the end is
        // based on this definition's own name and type.
        addSuggestionsForExpression(suggestions, initializer, context, excluded, capitalize, add(options, Option.DO_NOT_SUGGEST_DUMMY_NAMES));
      }
    }
    else {
      addAllValid(suggestions, excluded, getSuggestionsFromType(type, capitalize));
    }

    addDummyNameIfNeeded(suggestions, ContainerUtil.getFirstItem(fromName), type, excluded, capitalize, options);
  }

  /**
   * Returns the conventional short name for error and context.Context values, capitalized for
   * exported elements, and null for every other type.
   */
  private static @Nullable String getCommonName(@Nullable GoType type, @Nullable PsiElement context, boolean capitalize) {
    if (GoTypeUtil.isError(type, context)) return capitalize ? "Err" : "err";
    if (GoStdlibUtil.isStdLibType(type, context, "context", "Context")) return capitalize ? "Ctx" : "ctx";
    return null;
  }

  /**
   * When the common name is taken, the generator returns a variant of it that is not in excluded.
   */
  private static void addDummyCommonNameIfNeeded(@NotNull LinkedHashSet<String> suggestions,
                                                 @NotNull String commonName,
                                                 @NotNull Set<String> excluded,
                                                 boolean capitalize,
                                                 @NotNull EnumSet<Option> options) {
    if (suggestions.isEmpty() && !options.contains(Option.DO_NOT_SUGGEST_DUMMY_NAMES)) {
      commonName = capitalize ? StringUtil.capitalize(commonName) : StringUtil.decapitalize(commonName);
      suggestions.add(UniqueNameGenerator.generateUniqueName(commonName, excluded));
    }
  }

  /**
   * True for var x int = 1, false for var x = 1. A definition outside any var/const spec counts as
   * untyped.
   */
  private static boolean hasExplicitType(@NotNull GoVarOrConstDefinition o) {
    GoVarOrConstSpec<?> spec = PsiTreeUtil.getParentOfType(o, GoVarOrConstSpec.class);
    return spec != null && spec.getType() != null;
  }

  private static @NotNull LinkedHashSet<String> getSuggestedNamesForExpression(@NotNull GoTypeOwner o,
                                                                               @Nullable PsiElement context,
                                                                               @NotNull Settings settings) {
    LinkedHashSet<String> suggestions = new LinkedHashSet<>();
    Set<String> excluded = applySettings(getExcludedNamesInContext(o, context), settings);
    addSuggestionsForExpression(suggestions, o, context, excluded, false, settings.options);
    return suggestions;
  }

  /**
   * Types declared outside the builtin file are named after their declaration. Builtin or
   * unresolved types get names only when they are arrays, slices or channels, which are named
   * after their element type in plural form. Example: []*Item gives plural forms of "Item".
   * Everything else yields no names.
   */
  private static @NotNull List<String> getSuggestionsFromType(@Nullable GoType type, boolean capitalize) {
    PsiFile typeDeclarationFile = getTypeDeclarationContainingFile(type);
    if (typeDeclarationFile != null && !GoPsiImplUtil.isBuiltinFile(typeDeclarationFile)) {
      return getSuggestionsFromName(getTypeName(type), capitalize, false, Settings.DEFAULT_OPTIONS);
    }
    if (type instanceof GoArrayOrSliceType) {
      return getSuggestionsForCollection(((GoArrayOrSliceType)type).getType(), capitalize);
    }
    if (type instanceof GoChannelType) {
      return getSuggestionsForCollection(((GoChannelType)type).getType(), capitalize);
    }
    return Collections.emptyList();
  }

  /**
   * A type spec is its own declaration; other types are resolved through their type reference. The
   * result is null when nothing resolves.
   */
  private static @Nullable PsiFile getTypeDeclarationContainingFile(@Nullable GoType type) {
    GoTypeReferenceExpression reference = GoPsiImplUtil.findTypeReference(type);
    PsiElement resolve = type instanceof GoSpecType ? type : reference != null ? reference.resolve() : null;
    return resolve != null ? resolve.getContainingFile() : null;
  }

  private static @NotNull List<String> getSuggestionsForCollection(@Nullable GoType elementType, boolean capitalize) {
    return getSuggestionsFromName(getTypeName(GoPsiImplUtil.unwrapPointerIfNeeded(elementType)), capitalize, true, Settings.DEFAULT_OPTIONS);
  }

  /**
   * Works on a copy so that the caller's set, possibly the shared DEFAULT_OPTIONS or a Settings
   * instance's options, is never modified.
   */
  private static @NotNull EnumSet<Option> add(@NotNull EnumSet<Option> options, @NotNull Option option) {
    EnumSet<Option> optionsCopy = options.clone();
    optionsCopy.add(option);
    return optionsCopy;
  }

  /**
   * Copies for the same reason as add: the shared option sets must stay unchanged.
   */
  private static @NotNull EnumSet<Option> remove(@NotNull EnumSet<Option> options, @NotNull Option option) {
    EnumSet<Option> optionsCopy = options.clone();
    optionsCopy.remove(option);
    return optionsCopy;
  }

  private static void addSuggestionsForExpression(@NotNull LinkedHashSet<String> suggestions,
                                                  @NotNull GoTypeOwner o,
                                                  @Nullable PsiElement context,
                                                  @NotNull Set<String> excluded,
                                                  boolean capitalize,
                                                  @NotNull EnumSet<Option> options) {
    if (o instanceof GoCallExpr) {
      // Names already suggested are excluded from the call's candidates, and the per-result sets
      // are then flattened into one ordered set.
      List<LinkedHashSet<String>> forCall = getSuggestionsForCall((GoCallExpr)o, context, Sets.union(suggestions, excluded), capitalize, options);
      forCall.forEach(suggestions::addAll);
    }
    else {
      addSuggestionsForNonCallExpression(suggestions, o, context, excluded, capitalize, options);
    }
  }

  /**
   * Returns one set per value the call produces, ordered like the results. It uses only the names
   * visible at the context and the default options.
   */
  public static @NotNull List<LinkedHashSet<String>> getSuggestedNamesForCall(@NotNull GoCallExpr o, @Nullable PsiElement context) {
    return getSuggestionsForCall(o, context, getNamesInContext(context), false, Settings.DEFAULT_OPTIONS);
  }

  private static @NotNull List<LinkedHashSet<String>> getSuggestionsForCall(@NotNull GoCallExpr o,
                                                                            @Nullable PsiElement context,
                                                                            @NotNull Set<String> excluded,
                                                                            boolean capitalize,
                                                                            @NotNull EnumSet<Option> options) {
    // Conversions such as T(x) produce one value and are treated as ordinary expressions rather
    // than calls.
    if (GoPsiUtil.isConversionExpression(o)) {
      LinkedHashSet<String> suggestions = new LinkedHashSet<>();
      addSuggestionsForNonCallExpression(suggestions, o, context, excluded, capitalize, options);
      return Collections.singletonList(suggestions);
    }

    int resultCount = GoInspectionUtil.getExpressionResultCount(o);
    // A call with no results or an unknown result count still gets one set, holding only a dummy
    // name.
    if (resultCount < 1) {
      LinkedHashSet<String> suggestions = new LinkedHashSet<>();
      addDummyNameIfNeeded(suggestions, null, null, excluded, capitalize, options);
      return Collections.singletonList(suggestions);
    }

    // Named result parameters are used when the callee declares them; otherwise the plain result
    // types are used.
    List<? extends PsiElement> resultParamsOrTypes = getResultParametersOrTypes(o);
    List<LinkedHashSet<String>> suggestions = newListOfEmptySets(resultCount);

    Set<String> allExcluded = excluded;
    for (int i = 0; i < resultParamsOrTypes.size(); i++) {
      PsiElement paramOrType = resultParamsOrTypes.get(i);
      GoType type = paramOrType instanceof GoParamDefinition ? ((GoParamDefinition)paramOrType).getGoType(null) : (GoType)paramOrType;

      LinkedHashSet<String> namesFromCallReference = new LinkedHashSet<>();
      // The callee's name is offered only for the first result, and not when that result is an
      // error, so f() (User, error) yields names from f for the User slot only.
      if (i == 0 && !GoTypeUtil.isError(type, context)) {
        addAllValid(namesFromCallReference, allExcluded, getSuggestionsFromCallReference(o, capitalize));
      }

      if (paramOrType instanceof GoParamDefinition) {
        // Error results first receive the names of error variables already in scope, so existing
        // variables can be reused.
        addExistingErrorNamesIfNeeded(suggestions.get(i), type, context, options);
        addSuggestionsForDefinition(suggestions.get(i), (GoParamDefinition)paramOrType, namesFromCallReference, context,
                                    allExcluded, capitalize, options);
      }
      else {
        // just type
        addAllValid(suggestions.get(0), allExcluded, namesFromCallReference);
        // A bare type has no PSI owner, so it is wrapped in a synthetic owner tied to the same
        // file to reuse the expression path.
        GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(paramOrType.getManager(), type, paramOrType.getContainingFile());
        addSuggestionsForNonCallExpression(suggestions.get(i), typeOwner, context, allExcluded, capitalize, options);
      }
      // Each result's names join the exclusions for later results, so (User, User) does not get
      // the same name twice.
      allExcluded = Sets.union(suggestions.get(i), allExcluded);
    }
    return suggestions;
  }

  /**
   * Order: in-scope error variables, then the common name, or else the reference's own text, then
   * its type, then the callee parameter it is passed to, then the struct field it initializes,
   * then a dummy.
   */
  private static void addSuggestionsForNonCallExpression(@NotNull LinkedHashSet<String> suggestions,
                                                         @NotNull GoTypeOwner o,
                                                         @Nullable PsiElement context,
                                                         @NotNull Set<String> excluded,
                                                         boolean capitalize,
                                                         @NotNull EnumSet<Option> options) {
    GoType type = GoTypeUtil.getDefaultType(o.getGoType(null));
    // These names are added without the exclusion check because they are visible variables meant
    // for reuse.
    addExistingErrorNamesIfNeeded(suggestions, type, context, options);

    String commonName = getCommonName(type, context, capitalize);
    if (commonName != null) {
      addAllValid(suggestions, excluded, Collections.singleton(commonName));
      addAllValid(suggestions, excluded, getSuggestionsFromReference(o, capitalize, options));
      addDummyCommonNameIfNeeded(suggestions, commonName, excluded, capitalize, options);
      return;
    }

    List<String> fromName = getSuggestionsFromReference(o, capitalize, options);
    addAllValid(suggestions, excluded, fromName);
    addAllValid(suggestions, excluded, getSuggestionsFromType(type, capitalize));

    // Arguments of a call may take the name of the matching parameter of the callee.
    if (o.getParent() instanceof GoArgumentList) {
      addSuggestionsForCallArgument(suggestions, (GoArgumentList)o.getParent(), o, context, excluded, capitalize, options);
    }

    // A value inside a composite literal may take the name of the struct field it fills.
    if (o.getParent() instanceof GoValue) {
      addSuggestionsForLiteralValue(suggestions, (GoValue)o.getParent(), context, excluded, capitalize, options);
    }

    addDummyNameIfNeeded(suggestions, ContainerUtil.getFirstItem(fromName), type, excluded, capitalize, options);
  }

  private static void addExistingErrorNamesIfNeeded(@NotNull LinkedHashSet<String> suggestions,
                                                    @Nullable GoType type,
                                                    @Nullable PsiElement context,
                                                    @NotNull EnumSet<Option> options) {
    // Adds only for error-typed values, and only when the option does not forbid it.
    if (!options.contains(Option.DO_NOT_SUGGEST_EXISTING_ERROR_NAMES) && GoTypeUtil.isError(type, context)) {
      suggestions.addAll(getErrorNames(context));
    }
  }

  private static @NotNull List<String> getSuggestionsFromReference(@NotNull GoTypeOwner o,
                                                                   boolean capitalize,
                                                                   @NotNull EnumSet<Option> options) {
    // Only references are named after their own text; references resolving into the builtin file
    // are skipped so builtin identifiers do not become names.
    return o instanceof GoReferenceExpression && !isReferenceToBuiltin((GoReferenceExpression)o)
           ? getSuggestionsFromName(o.getText(), capitalize, false, options)
           : Collections.emptyList();
  }

  private static boolean isReferenceToBuiltin(@NotNull GoReferenceExpression ref) {
    PsiElement resolve = ref.resolve();
    PsiFile file = resolve != null ? resolve.getContainingFile() : null;
    return GoPsiImplUtil.isBuiltinFile(file);
  }

  private static void addSuggestionsForCallArgument(@NotNull LinkedHashSet<String> suggestions,
                                                    @NotNull GoArgumentList arguments,
                                                    @NotNull PsiElement argument,
                                                    @Nullable PsiElement context,
                                                    @NotNull Set<String> excluded,
                                                    boolean capitalize,
                                                    @NotNull EnumSet<Option> options) {
    // The argument's position is needed to pick the callee parameter; an element missing from the
    // list's expressions gets nothing.
    if (options.contains(Option.DO_NOT_SUGGEST_NAMES_BASED_ON_FUNC_PARAM_NAME)) return;
    int argIndex = arguments.getExpressionList().indexOf(argument);
    if (argIndex == -1) return;

    // Any unresolvable link, from the call through to the parameter, ends the chain with null and
    // adds nothing.
    GoCallExpr call = ObjectUtils.tryCast(arguments.getParent(), GoCallExpr.class);
    GoSignatureOwner signatureOwner = call != null ? GoPsiImplUtil.resolveCall(call) : null;
    GoSignature signature = signatureOwner != null ? signatureOwner.getSignature() : null;
    GoParameters parameters = signature != null ? signature.getParameters() : null;
    // Example: for f(a, b) with func f(name string, age int), the argument b gets the suggestions
    // for parameter age.
    GoParamDefinition param = parameters != null ? parameters.getDefinitionByIndex(argIndex) : null;
    if (param != null) {
      addSuggestionsForDefinition(suggestions, param, context, excluded, capitalize, options);
    }
  }

  private static void addSuggestionsForLiteralValue(@NotNull LinkedHashSet<String> suggestions,
                                                    @NotNull GoValue value,
                                                    @Nullable PsiElement context,
                                                    @NotNull Set<String> excluded,
                                                    boolean capitalize,
                                                    @NotNull EnumSet<Option> options) {
    // The nearest element wrapper holds either a key or a position in the literal.
    GoElement element = PsiTreeUtil.getParentOfType(value, GoElement.class);
    GoNamedElement field = findFieldDefinition(element);
    if (field != null) {
      addSuggestionsForDefinition(suggestions, field, context, excluded, capitalize, options);
    }
  }

  private static @Nullable GoNamedElement findFieldDefinition(@Nullable GoElement element) {
    if (element == null) return null;
    // Keyed form User{Name: x}: the key is resolved to its field declaration, and a non-field
    // target yields null.
    GoKey key = element.getKey();
    if (key != null) {
      GoFieldName fieldName = key.getFieldName();
      return fieldName != null ? ObjectUtils.tryCast(fieldName.resolve(), GoFieldDefinition.class) : null;
    }
    // Positional form User{x, y}: the element's index selects the struct field at the same
    // position. Out-of-range or unmatched indexes yield null.
    GoLiteralValue literalValue = PsiTreeUtil.getParentOfType(element, GoLiteralValue.class);
    GoStructType type = GoInspectionUtil.findStructTypeForLiteralValue(literalValue);
    if (literalValue != null && type != null) {
      List<GoNamedElement> definitions = type.getFieldDefinitions();
      int index = literalValue.getElementList().indexOf(element);
      return 0 <= index && index < definitions.size() ? definitions.get(index) : null;
    }
    return null;
  }

  private static @NotNull List<LinkedHashSet<String>> newListOfEmptySets(int size) {
    // A SmartList is used for the common single-result case; the lists are pre-filled so callers
    // can get(i) each slot.
    List<LinkedHashSet<String>> list = size == 1 ? new SmartList<>() : new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      list.add(new LinkedHashSet<>());
    }
    return list;
  }

  /**
   * Named results such as (n int, err error) are preferred so their names can be offered. An
   * unresolved callee or unnamed results fall back to the list of types from the call's own type.
   */
  private static @NotNull List<? extends PsiElement> getResultParametersOrTypes(@NotNull GoCallExpr o) {
    GoSignatureOwner signatureOwner = GoPsiImplUtil.resolveCall(o);
    GoResult result = signatureOwner != null ? signatureOwner.getResult() : null;
    GoParameters parameters = result != null ? result.getParameters() : null;
    List<GoParamDefinition> resultParameters = parameters != null ? parameters.getDefinitionList() : Collections.emptyList();
    return !resultParameters.isEmpty() ? resultParameters : GoTypeUtil.getListOfTypesFromTypeList(o.getGoType(null));
  }

  /**
   * Collects the names of error-typed variables resolvable at the context within the enclosing
   * function or method. The set is empty outside any signature owner.
   */
  private static @NotNull LinkedHashSet<String> getErrorNames(@Nullable PsiElement context) {
    GoSignatureOwner scope = PsiTreeUtil.getParentOfType(context, GoSignatureOwner.class);
    if (scope == null) return new LinkedHashSet<>();

    LinkedHashSet<String> result = new LinkedHashSet<>();
    GoReference.processResolvableVariants(context, scope, (name, element) -> {
      if (element instanceof GoTypeOwner && GoTypeUtil.isError(((GoTypeOwner)element).getGoType(null), element)) {
        result.add(name);
      }
      return true;
    });
    return result;
  }

  /**
   * Uses only the callee's identifier, so s.LoadConfig() is named from "LoadConfig" without the
   * qualifier. Calls without a reference give no names.
   */
  private static @NotNull List<String> getSuggestionsFromCallReference(@NotNull GoCallExpr o, boolean capitalize) {
    GoReferenceExpression callReference = GoPsiUtil.getCallReference(o);
    String referenceName = callReference != null ? callReference.getIdentifier().getText() : "";
    return getSuggestionsFromName(referenceName, capitalize, false, Settings.DEFAULT_OPTIONS);
  }

  public static @NotNull LinkedHashSet<String> getNamesInContext(@Nullable PsiElement context) {
    return getNamesInContext(context, false);
  }

  /**
   * Chooses the scope by the context's position: a receiver or signature uses the signature scope,
   * and a struct or interface type uses its members unless skipped. A block, or an if, for or
   * switch mapped to its block, uses that block's names; otherwise the names resolvable at the
   * context are used. A null context gives an empty set.
   */
  public static @NotNull LinkedHashSet<String> getNamesInContext(@Nullable PsiElement context, boolean skipStructAndInterfaceScope) {
    if (context == null) return new LinkedHashSet<>();

    GoSignatureOwner signatureOwner = findSignatureOwner(context);
    if (signatureOwner != null) {
      return getNamesForSignatureScope(context, signatureOwner);
    }
    if (!skipStructAndInterfaceScope) {
      GoCompositeType structOrInterface = PsiTreeUtil.getParentOfType(context, GoStructType.class, GoInterfaceType.class);
      if (structOrInterface != null) {
        return getNamesForStructOrInterfaceTypeScope(structOrInterface);
      }
    }

    GoStatementsHolder statementsHolder = findStatementsHolder(context);
    if (statementsHolder != null) {
      LinkedHashSet<String> names = new LinkedHashSet<>();
      PsiElement lastChild = statementsHolder.getLastChild();
      // Names are resolved from the block's last child so that declarations anywhere in the block,
      // including ones after the context, count as taken.
      if (lastChild == null) return names;
      consumeAllResolvableNames(lastChild, names);
      return names;
    }

    LinkedHashSet<String> names = new LinkedHashSet<>();
    consumeAllResolvableNames(context, names);
    return names;
  }

  private static @NotNull LinkedHashSet<String> getNamesForSignatureScope(@Nullable PsiElement context, @NotNull GoSignatureOwner signatureOwner) {
    LinkedHashSet<String> names = new LinkedHashSet<>();
    // Unless the context sits inside a type within the signature, every name declared in the
    // signature scope is collected as well. The resolvable names at the signature owner are always
    // added.
    PsiElement parent = PsiTreeUtil.getParentOfType(context, GoType.class, GoSignatureOwner.class);
    if (!(parent instanceof GoType)) {
      PairProcessor<String, GoDuplicatesSearch.Duplicate> processor = (name, duplicate) -> {
        names.add(name);
        return true;
      };
      new GoDuplicatesSearch.SignatureScopeSearch().processAllElements(signatureOwner, processor);
    }
    consumeAllResolvableNames(signatureOwner, names);
    return names;
  }

  private static void consumeAllResolvableNames(@NotNull PsiElement context, @NotNull LinkedHashSet<String> names) {
    // Adds every name resolvable from the given element; the processor returns true so the walk
    // never stops early.
    GoReference.processResolvableVariants(context, null, (name, element) -> {
      names.add(name);
      return true;
    });
  }

  /**
   * The non-strict search stops at the nearest receiver, signature, statement or statement holder,
   * so a context inside a function body never reaches the signature. Only a receiver or signature
   * whose parent is a signature owner yields a result.
   */
  private static @Nullable GoSignatureOwner findSignatureOwner(@NotNull PsiElement context) {
    GoCompositeElement parent = (GoCompositeElement)PsiTreeUtil.getNonStrictParentOfType(context,
                                                                                         GoReceiver.class, GoSignature.class,
                                                                                         GoStatement.class, GoStatementsHolder.class);
    return parent instanceof GoReceiver || parent instanceof GoSignature ? ObjectUtils.tryCast(parent.getParent(), GoSignatureOwner.class)
                                                                         : null;
  }

  /**
   * Field names of a struct or method names of an interface, plus the names resolvable at the type
   * itself.
   */
  private static @NotNull LinkedHashSet<String> getNamesForStructOrInterfaceTypeScope(@NotNull GoType structOrInterface) {
    LinkedHashSet<String> names = new LinkedHashSet<>();
    if (structOrInterface instanceof GoStructType) {
      ((GoStructType)structOrInterface).getFieldDefinitions().stream()
        .map(NavigationItem::getName)
        .filter(Objects::nonNull).forEach(names::add);
    }
    else if (structOrInterface instanceof GoInterfaceType) {
      ((GoInterfaceType)structOrInterface).getAllMethods().stream()
        .map(NavigationItem::getName)
        .filter(Objects::nonNull).forEach(names::add);
    }
    consumeAllResolvableNames(structOrInterface, names);
    return names;
  }

  /**
   * For if, for and switch statements, the scope used is their own block rather than the enclosing
   * one.
   */
  private static @Nullable GoStatementsHolder findStatementsHolder(@NotNull PsiElement context) {
    PsiElement parent = PsiTreeUtil.getParentOfType(context, GoStatementsHolder.class, GoIfStatement.class,
                                                    GoForStatement.class, GoSwitchStatement.class);
    if (parent instanceof GoIfStatement) return ((GoIfStatement)parent).getBlock();
    if (parent instanceof GoForStatement) return ((GoForStatement)parent).getBlock();
    if (parent instanceof GoSwitchStatement) return ((GoSwitchStatement)parent).getBlock();
    return ObjectUtils.tryCast(parent, GoStatementsHolder.class);
  }

  public static @NotNull String addNumberSuffixIfNeeded(@NotNull String name, @NotNull PsiElement context) {
    return addNumberSuffixIfNeeded(name, getNamesInContext(context));
  }

  /**
   * Numbering starts at 2 and the first free number is used. Example: existing {x, x2} turns x
   * into x3, while a free x is returned unchanged.
   */
  public static @NotNull String addNumberSuffixIfNeeded(@NotNull String name, @NotNull Set<String> existingNames) {
    if (!existingNames.contains(name)) return name;

    int i = 2;
    while (existingNames.contains(name + i)) i++;
    return name + i;
  }

  /**
   * Caller adjustments: names to forbid, names to allow even if visible, and options that switch
   * off kinds of suggestions. allowedNames take precedence over excludedNames in applySettings.
   */
  public static class Settings {
    public static final Settings DEFAULT = new Settings();
    /**
     * Shared empty option set passed to internal calls; add and remove copy before changing it.
     */
    public static final EnumSet<Option> DEFAULT_OPTIONS = EnumSet.noneOf(Option.class);

    public final Set<String> excludedNames;
    public final Set<String> allowedNames;
    public final EnumSet<Option> options;

    private Settings() {this(Collections.emptySet(), Collections.emptySet());}

    public Settings(@NotNull Set<String> excludedNames) {this(excludedNames, Collections.emptySet());}

    public Settings(@NotNull Set<String> excludedNames, @NotNull Set<String> allowedNames, Option @NotNull ... options) {
      this.excludedNames = excludedNames;
      this.allowedNames = allowedNames;
      // Each instance gets its own EnumSet, built from the varargs, so instances do not share
      // option state.
      this.options = EnumSet.noneOf(Option.class);
      this.options.addAll(Arrays.asList(options));
    }
  }

  /**
   * Each option disables one source: dummy fallbacks, reuse of in-scope error variables, names
   * derived from the element's current name or reference text, and names taken from the matching
   * callee parameter.
   */
  public enum Option {
    DO_NOT_SUGGEST_DUMMY_NAMES, DO_NOT_SUGGEST_EXISTING_ERROR_NAMES,
    DO_NOT_SUGGEST_NAMES_BASED_ON_INITIAL_NAME, DO_NOT_SUGGEST_NAMES_BASED_ON_FUNC_PARAM_NAME
  }
}
