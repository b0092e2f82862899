/*
 * Renders Go PSI types, signatures, results, type parameters and substitutions as display text, as
 * plain text or HTML and on one line or several. A caller sets options through the chained setters
 * and then calls one of the build overloads. The GoType overload picks a branch by the type's
 * class and recurses into element types. Struct and interface bodies are laid out using an indent
 * counter that runWithIncreasedIndent raises and lowers around nested content, so one instance
 * carries that state through recursive calls. When resolution is allowed, named types are resolved
 * to their spec; otherwise the presentation function supplies the text.
 */
package com.selradex.psi.presentation;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.editor.GoTypeArgumentsParameterInfoHandler;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoCType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeArgument;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPsiPresentationBuilder {
  /**
   * One indent level is four spaces; the HTML variant uses non-breaking-space entities so the
   * indentation survives HTML rendering.
   */
  public static final String INDENT = StringUtil.repeat(" ", 4);
  private static final String INDENT_HTML = INDENT.replaceAll(" ", "&nbsp;");
  private static final Logger LOG = Logger.getInstance(GoPsiPresentationBuilder.class);

  /**
   * Supplies text for spec types, names and the final fallback. The default returns the element's
   * source text, and withPresentationFunction replaces it.
   */
  private @NotNull Function<? super PsiElement, String> myPresentationFunction = PsiElement::getText;
  private boolean myResolveAllowed = true;
  private boolean myMultiline = true;
  private boolean myStructureAndInterfaceContent = true;
  private boolean myWithoutParameterNames;
  private boolean myHtml;
  /**
   * Nesting depth used by getIndent. Only runWithIncreasedIndent changes it, so it returns to its
   * old value after each nested struct or interface body.
   */
  private int myIndent = 0;

  public static GoPsiPresentationBuilder create() {
    return new GoPsiPresentationBuilder();
  }

  /**
   * Every option setter changes this instance and returns it, so calls can be chained after
   * create() and before build.
   */
  public GoPsiPresentationBuilder withPresentationFunction(@NotNull GoPsiPresentationFunction presentationFunction) {
    myPresentationFunction = presentationFunction;
    return this;
  }

  public GoPsiPresentationBuilder withoutResolve() {
    myResolveAllowed = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutStructureAndInterfaceContent() {
    myStructureAndInterfaceContent = false;
    return this;
  }

  public GoPsiPresentationBuilder withoutParameterNames() {
    myWithoutParameterNames = true;
    return this;
  }

  public GoPsiPresentationBuilder oneline() {
    myMultiline = false;
    return this;
  }

  public GoPsiPresentationBuilder withMultiline(boolean multiline) {
    myMultiline = multiline;
    return this;
  }

  public GoPsiPresentationBuilder html() {
    myHtml = true;
    return this;
  }

  /**
   * Branch order matters: a light type not matched by the untyped, void or C branches stops at the
   * error branch before the struct and type-parameter checks are reached. A null type yields "".
   */
  public @NotNull @NlsSafe String build(@Nullable final GoType type) {
    if (type == null) return "";

    // A spec type is not expanded; the presentation function alone decides its text, which stops
    // recursion at named types.
    if (type instanceof GoSpecType) {
      @NlsSafe var typePresentation = myPresentationFunction.apply(type);
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoFunctionType) {
      return build((GoFunctionType)type, true);
    }
    // An untyped constant type is shown as its default type, so an untyped integer constant reads
    // as that default type's text.
    if (type instanceof GoLightType.LightUntypedType) {
      return build(((GoLightType.LightUntypedType)type).getDefaultType());
    }
    if (type instanceof GoLightType.LightVoidType) {
      return "void type";
    }
    if (type instanceof GoMapType) {
      GoType keyType = ((GoMapType)type).getKeyType();
      GoType valueType = ((GoMapType)type).getValueType();
      var typePresentation = "map[" + build(keyType) + "]" + build(valueType);
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoChannelType) {
      final StringBuilder result = new StringBuilder();
      // The direction chooses the prefix. For example, SEND in HTML mode with an int element gives
      // "chan&lt;- int", so the arrow is not read as markup.
      switch (((GoChannelType)type).getDirection()) {
        case SEND -> result.append(myHtml ? "chan&lt;- " : "chan<- ");
        case RECEIVE -> result.append(myHtml ? "&lt;-chan " : "<-chan ");
        case BIDIRECTIONAL -> result.append("chan ");
      }
      @NlsSafe var typePresentation = result.append(build(((GoChannelType)type).getType())).toString();
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoParType) {
      @NlsSafe 
      var typePresentation = "(" + build(((GoParType)type).getType()) + ")";
      assert typePresentation != null;
      return typePresentation;
    }
    // A slice gives "[]int"; an array of length 3 gives "[3]int", one whose length cannot be told
    // its length as written.
    if (type instanceof GoArrayOrSliceType arrayOrSliceType) {
      int length = arrayOrSliceType.getLength();
      // With a negative length, a slice gets an empty string. An array gets its length
      // expression's text, or "..." when there is no expression, giving "[...]T".
      String lengthString = length >= 0 ? String.valueOf(length) : !arrayOrSliceType.isArray() ? "" :
                            arrayOrSliceType.getExpression() != null ? arrayOrSliceType.getExpression().getText() : "...";
      var typePresentation = "[" + lengthString + "]" + build(arrayOrSliceType.getType());
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoPointerType) {
      GoType inner = ((GoPointerType)type).getType();
      @NlsSafe var typePresentation = "*" + build(inner);
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoTypeList) {
      final List<GoType> typeList = ((GoTypeList) type).getTypeList();
      // Each listed type is rendered recursively and wrapped in parentheses, e.g. two elements int
      // and error give "(int, error)".
      @NlsSafe var typePresentation = "(" + StringUtil.join(typeList, it -> build(it), ", ") + ")";
      assert typePresentation != null;
      return typePresentation;
    }
    if (type instanceof GoInterfaceType) {
      return build((GoInterfaceType)type);
    }
    if (type instanceof GoCType) {
      return "C";
    }
    if (type instanceof GoLightType) {
      LOG.error("Cannot build presentable text for type: " + type.getClass().getSimpleName() + " - " + type.getPresentationText());
      return "";
    }
    if (type instanceof GoStructType) {
      return build((GoStructType)type);
    }
    if (type instanceof GoTypeParameter) {
      @NlsSafe var typePresentation = build((GoTypeParameter)type);
      assert typePresentation != null;
      return typePresentation;
    }
    // If the reference resolves to a type spec, the spec's text is followed by any type arguments,
    // e.g. "List" plus "[int]". If it resolves to a type parameter definition, only that
    // parameter's name is shown. Anything else falls through to the presentation function.
    if (myResolveAllowed) {
      GoTypeReferenceExpression typeRef = GoPsiImplUtil.findTypeReference(type);
      PsiElement result = typeRef != null ? typeRef.resolve() : null;
      if (result instanceof GoTypeSpec) {
        @NlsSafe var typePresentation = build(((GoTypeSpec)result).getSpecType()) + build(type.getTypeArguments());
        assert typePresentation != null;
        return typePresentation;
      }
      if (result instanceof GoTypeParamDefinition) {
        @NlsSafe var typePresentation = build(((GoTypeParamDefinition)result).getTypeParameter());
        assert typePresentation != null;
        return typePresentation;
      }
    }

    @NlsSafe var typePresentation = myPresentationFunction.apply(type);
    assert typePresentation != null;
    return typePresentation;
  }

  private @NotNull String build(@NotNull GoInterfaceType type) {
    // A single-constraint light interface is always printed inline as "interface{ ... }", ignoring
    // the multiline and content settings.
    if (type instanceof GoLightType.LightSingleConstraintElemInterfaceType) {
      @NlsSafe 
      var typePresentation = "interface{ " + 
             build(ContainerUtil.getOnlyItem(type.getConstraintElemList())) + 
             " }";
      assert typePresentation != null;
      return typePresentation;
    }
    List<GoConstraintElem> constraints = type.getConstraintElemList();
    List<GoMethodSpec> methods = type.getMethodSpecList();
    if (constraints.isEmpty() && methods.isEmpty()) {
      return "interface{}";
    }
    // The emptiness check comes first, so an empty interface reads "interface{}" even when content
    // is suppressed.
    if (!myStructureAndInterfaceContent) {
      return "interface {...}";
    }

    StringBuilder result = new StringBuilder("interface " + (myMultiline ? "{\n" : "{"));
    // Constraint elements come first, then method specs. The delimiter between the two groups is
    // added only when both are non-empty. Every line is prefixed with the indent of the deeper
    // level.
    runWithIncreasedIndent(() -> {
      StringUtil.join(constraints, constraint -> getIndent() + build(constraint), getItemDelimiter(), result);
      if (!constraints.isEmpty() && !methods.isEmpty()) {
        result.append(getItemDelimiter());
      }
      result.append(StringUtil.join(methods, spec -> {
        GoTypeReferenceExpression embeddedType = spec.getTypeReferenceExpression();
        if (embeddedType == null) {
          // A plain method spec is shown without the func keyword or receiver, with its name
          // passed through the presentation function.
          return getIndent() + build(spec, /*showCompleteSignature=*/ false, /*applyPresentationFunctionToName=*/ true);
        }
        // For an embedded interface, the resolved type is rendered when resolution is allowed and
        // succeeds; otherwise the reference's text from the presentation function is used.
        if (myResolveAllowed) {
          GoType expressionType = embeddedType.resolveType(null);
          if (expressionType != null) {
            return getIndent() + build(expressionType);
          }
        }
        return getIndent() + myPresentationFunction.apply(embeddedType);
      }, getItemDelimiter()));
    });
    // In multiline mode the closing brace goes on its own line with no indent prefix.
    var typePresentation = result.append(myMultiline ? "\n}" : "}").toString();
    assert typePresentation != null;
    return typePresentation;
  }

  private @NotNull String build(@NotNull GoStructType type) {
    List<GoFieldDeclaration> fields = type.getFieldDeclarationList();
    if (fields.isEmpty()) {
      return "struct{}";
    }
    if (!myStructureAndInterfaceContent) {
      return "struct {...}";
    }
    // Both lists are indexed by field position, so this relies on getFormattedFields returning one
    // declaration for each field of the struct.
    Pair<List<String>, List<String>> spaces = getTypeAndTagSpaces(type);
    StringBuilder result = new StringBuilder("struct " + (myMultiline ? "{\n" : "{"));

    runWithIncreasedIndent(() -> {
      for (int i = 0; i < fields.size(); i++) {
        GoFieldDeclaration declaration = fields.get(i);
        String typeSpace = spaces.first.get(i);
        String tagSpace = spaces.second.get(i);
        GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
        // An anonymous field shows only its own type (e.g. "*Base"). A named field shows its names
        // joined by ", ", then the original spacing, then the rendered type.
        final String typePresentation = build(declaration.getType());
        String fieldString = anon != null
                ? build(anon.getGoType(null))
                : StringUtil.join(declaration.getFieldDefinitionList(), myPresentationFunction::apply, ", ") +
                  typeSpace + typePresentation;
        String tag = declaration.getTagText();
        // In HTML mode the tag markup is always preceded by its spacing. In plain mode the spacing
        // and tag are added only when a tag exists.
        String tagMarkup = myHtml ? tagSpace + GoDocumentationProvider.calcTagMarkup(type.getProject(), tag)
                                  : (StringUtil.isEmpty(tag) ? "" : tagSpace + tag);
        appendField(fieldString + tagMarkup, result);
      }
    });
    // In plain one-line mode, appendField leaves a trailing ";" which is dropped here. For
    // example, fields a int and b string give "struct {a int;b string}". HTML one-line output
    // keeps the final ";".
    if (!myHtml && !myMultiline) {
      result.deleteCharAt(result.length() - 1);
    }
    // The counter has already been lowered, so the closing brace aligns with the outer level after
    // the final newline.
    if (myMultiline) {
      result.append(getIndent());
    }
    result.append("}");
    var typePresentation = result.toString();
    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * Prefixes the indent only in multiline mode and always ends the line with the item delimiter,
   * which the struct builder trims in plain one-line mode.
   */
  private void appendField(@NotNull String fieldLine, @NotNull StringBuilder target) {
    if (myMultiline) {
      target.append(getIndent());
    }
    target.append(fieldLine);
    target.append(getItemDelimiter());
  }

  private @NotNull String getItemDelimiter() {
    return myMultiline ? "\n" : ";";
  }

  /**
   * The finally block restores the depth even if rendering throws, so a failed nested render does
   * not leave later output over-indented.
   */
  private void runWithIncreasedIndent(@NotNull Runnable r) {
    try {
      myIndent++;
      r.run();
    }
    finally {
      myIndent--;
    }
  }

  private @NotNull String getIndent() {
    @NlsSafe 
    var indentString = StringUtil.repeat(myHtml ? INDENT_HTML : INDENT, myIndent);
    assert indentString != null;
    return indentString;
  }

  /**
   * Returns two parallel lists: the whitespace before each field's type and before each field's
   * tag. A missing tag gives "".
   */
  private @NotNull Pair<List<String>, List<String>> getTypeAndTagSpaces(@NotNull GoStructType type) {
    List<String> typeSpaces = new ArrayList<>();
    List<String> tagSpaces = new ArrayList<>();

    for (GoFieldDeclaration declaration : getFormattedFields(type)) {
      typeSpaces.add(getSpacesBefore(declaration.getType()));
      tagSpaces.add(getSpacesBefore(declaration.getTag()));
    }
    var typeAndTagSpaces = Pair.create(typeSpaces, tagSpaces);
    assert typeAndTagSpaces != null;
    return typeAndTagSpaces;
  }

  private @NotNull List<GoFieldDeclaration> getFormattedFields(@NotNull GoStructType type) {
    // In one-line mode the fields' own spacing is used unchanged.
    if (!myMultiline) return type.getFieldDeclarationList();
    // In multiline mode the struct is re-parsed from its field texts without comments and then
    // reformatted, so types and tags line up as the code style would align them. If parsing does
    // not yield a struct, the original fields are used.
    GoType goType = GoElementFactory.createTypeCheap(type.getProject(), getTypeTextWithoutComments(type));
    GoStructType typeCopy = ObjectUtils.tryCast(goType, GoStructType.class);
    if (typeCopy == null) {
      List<GoFieldDeclaration> fieldDeclarationList = type.getFieldDeclarationList();
      assert fieldDeclarationList != null;
      return fieldDeclarationList;
    }
    CodeStyleManager.getInstance(type.getProject()).reformat(typeCopy);
    List<GoFieldDeclaration> fieldDeclarationList = typeCopy.getFieldDeclarationList();
    assert fieldDeclarationList != null;
    return fieldDeclarationList;
  }

  /**
   * Only each field declaration's text is kept, one per line, so comments between declarations are
   * left out. Fields "A int" and "B string" give "struct {A int\nB string\n}".
   */
  private static @NotNull String getTypeTextWithoutComments(@NotNull GoStructType type) {
    StringBuilder result = new StringBuilder();
    result.append("struct {");
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      result.append(declaration.getText()).append("\n");
    }
    result.append("}");
    var text = result.toString();
    assert text != null;
    return text;
  }

  /**
   * Uses the exact whitespace sibling before the element, so aligned padding is copied. Without
   * such a sibling it uses a single space, and a null element gives "".
   */
  private static @NotNull String getSpacesBefore(@Nullable PsiElement element) {
    if (element == null) return "";
    PsiElement prevSibling = element.getPrevSibling();
    return prevSibling instanceof PsiWhiteSpace ? element.getPrevSibling().getText() : " ";
  }

  public @NotNull String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature) {
    @NlsSafe var typePresentation = build(signatureOwner, showCompleteSignature, false);
    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * Complete form: "func", the receiver if any, the name, type parameters, parameters and result,
   * e.g. "func (r *T) Get[K any](k K) error". Otherwise a function literal starts with "func" and
   * anything else starts with its name. Returns "" only when there is neither a name nor a
   * signature.
   */
  public @NotNull String build(@NotNull GoSignatureOwner signatureOwner, boolean showCompleteSignature, boolean applyPresentationFunctionToName) {
    String name = signatureOwner instanceof GoNamedSignatureOwner ? ((GoNamedSignatureOwner)signatureOwner).getName() : null;
    GoSignature signature = signatureOwner.getSignature();
    if (name == null && signature == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    if (showCompleteSignature) {
      builder.append("func");

      String receiverText = getReceiverText(signatureOwner);
      if (StringUtil.isNotEmpty(receiverText)) {
        builder.append(' ').append(receiverText);
      }

      String presentation = applyPresentationFunctionToName ? myPresentationFunction.apply(signatureOwner) : name;
      if (StringUtil.isNotEmpty(presentation)) {
        builder.append(' ').append(presentation);
      }
    }
    else if (signatureOwner instanceof GoFunctionLit) {
      builder.append("func");
    }
    else {
      builder.append(StringUtil.notNullize(applyPresentationFunctionToName ? myPresentationFunction.apply(signatureOwner) : name));
    }

    // The type-parameter part may be empty, but the parentheses are always emitted, so an owner
    // without a signature still ends in "()".
    builder.append(build(signature != null ? signature.getTypeParameters() : null));
    builder.append('(');
    if (signature != null) builder.append(build(signature.getParameters()));
    builder.append(')');

    // The result is added after one space only when it renders to something non-empty.
    String returnType = build(signature != null ? signature.getResult() : null);
    if (!returnType.isEmpty()) {
      builder.append(" ").append(returnType);
    }
    @NlsSafe var typePresentation = builder.toString();
    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * A result written as a parameter list is wrapped in parentheses, e.g. "(int, error)", and an
   * empty list gives "". A single result type is shown without parentheses. A missing result gives
   * "".
   */
  public @NotNull String build(@Nullable GoResult result) {
    GoParameters parameters = result != null ? result.getParameters() : null;
    GoType type = result != null ? result.getType() : null;
    if (parameters != null) {
      String signatureParameters = build(parameters);
      if (!signatureParameters.isEmpty()) {
        @NlsSafe var typePresentation = "(" + signatureParameters + ")";
        assert typePresentation != null;
        return typePresentation;
      }
    }
    else if (type != null) {
      @NlsSafe var typePresentation = build(type);
      assert typePresentation != null;
      return typePresentation;
    }
    return "";
  }

  public @NotNull String build(@NotNull GoParameters parameters) {
    // Passing this::build as the type renderer makes parameter types obey the same settings as the
    // rest of the output. myWithoutParameterNames decides whether names are dropped.
    @NlsSafe var typePresentation = StringUtil.join(GoParameterInfoHandler.getParameterPresentations(parameters, this::build, myWithoutParameterNames), ", ");
    assert typePresentation != null;
    return typePresentation;
  }

  public @NotNull String build(@Nullable GoTypeParameters typeParameters) {
    if (typeParameters == null) return "";
    List<String> presentations = GoTypeArgumentsParameterInfoHandler.getTypeParameterPresentations(typeParameters, this::build, myWithoutParameterNames);
    // The presentations are joined by ", " inside square brackets. An empty list gives "" so no
    // "[]" appears.
    @NlsSafe var typePresentation = presentations.isEmpty() ? "" : "[" + StringUtil.join(presentations, ", ") + "]";
    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * Only the parameter's name is shown, not its constraint. A null parameter or definition gives
   * "".
   */
  public @NotNull String build(@Nullable GoTypeParameter typeParam) {
    GoTypeParamDefinition definition = typeParam != null ? typeParam.getTypeParamDefinition() : null;

    @NlsSafe var typePresentation = StringUtil.notNullize(definition != null ? definition.getName() : null);
    assert typePresentation != null;
    return typePresentation;
  }

  private @NotNull String build(@Nullable GoTypeArguments typeArguments) {
    if (typeArguments == null) return "";
    // Each type argument is built recursively with the same settings, so nested arguments such as
    // a map or pointer keep full form.
    List<String> typePresentations = ContainerUtil.map(typeArguments.getTypes(), type -> build(type));

    @NlsSafe var typePresentation = typePresentations.isEmpty() ? "" : "[" + StringUtil.join(typePresentations, ", ") + "]";
    assert typePresentation != null;
    return typePresentation;
  }

  private String build(@Nullable GoConstraintElem constraintElem) {
    if (constraintElem == null) return "";
    // Union terms are joined by " | ", and a tilde term keeps its "~", e.g. "~int | string".
    return StringUtil.join(constraintElem.getConstraintTermList(), term -> build(term), " | ");
  }

  private @NotNull String build(@NotNull GoConstraintTerm term) {
    @NlsSafe var typePresentation = (term.hasTilde() ? "~" : "") + build(term.getType());
    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * Emits one line per map entry in the map's iteration order, each as the parameter name, an
   * arrow and the argument type, e.g. "T → int".
   */
  public @NotNull String build(@NotNull GoSubstitution substitution) {
    Map<GoTypeParamDefinition, GoTypeArgument> substitutionParameters = substitution.getParams();
    @NlsSafe var typePresentation = substitutionParameters.entrySet().stream()
      .map(entry -> {
          String typeParameterString = build(entry.getKey().getTypeParameter());
          String typeArgumentString = build(entry.getValue().getType());
          return typeParameterString + " → " + typeArgumentString;
        }
      )
      .collect(Collectors.joining("\n"));

    assert typePresentation != null;
    return typePresentation;
  }

  /**
   * An interface method spec uses its enclosing spec type, e.g. "(Reader)". A method declaration
   * uses its receiver name and type, e.g. "(r *T)", or just "(*T)" when the receiver is unnamed.
   * Other owners give "".
   */
  private @NotNull String getReceiverText(@NotNull GoSignatureOwner signatureOwner) {
    if (signatureOwner instanceof GoMethodSpec) {
      GoSpecType parent = PsiTreeUtil.getStubOrPsiParentOfType(signatureOwner, GoSpecType.class);
      if (parent != null) {
        @NlsSafe var typePresentation = "(" + build(parent) + ")";
        assert typePresentation != null;
        return typePresentation;
      }
    }
    if (signatureOwner instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)signatureOwner).getReceiverType();
      if (receiverType != null) {
        GoReceiver receiver = ((GoMethodDeclaration)signatureOwner).getReceiver();
        String receiverName = receiver != null ? receiver.getName() : null;
        @NlsSafe var typePresentation = "(" + (StringUtil.isNotEmpty(receiverName) ? receiverName + " " : "") + build(receiverType) + ")";
        assert typePresentation != null;
        return typePresentation;
      }
    }
    return "";
  }
}
