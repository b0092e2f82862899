/*
 * Builds an IntelliJ live template for Go code by appending text segments, editable variables and
 * dependant variables that mirror them, in the order the text should appear. The setup methods
 * walk Go PSI (structs, signatures, parameters, maps, arrays, receivers) and emit through shared
 * helpers that wrap content in brackets or join items with separators. TypeVariableBuilder turns
 * each Go type into one variable and records the imports its text needs. Those imports collect in
 * a set shared by every call. startTemplate runs the finished template in an editor and adds the
 * collected imports once the template finishes.
 */
package com.selradex.refactor.template;

import com.selradex.codeInsight.imports.GoImport;
import com.selradex.inspections.tag.GoTagUtil;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeList;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateEditingAdapter;
import com.intellij.codeInsight.template.TemplateEditingListener;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.macro.CompleteSmartMacro;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTemplate {
  /**
   * Suffix that turns a primary variable name into its mirror's name, e.g. "VARIABLE_12_0" becomes
   * "VARIABLE_12_0_DEPENDANT".
   */
  private static final String DEPENDANT = "_DEPENDANT";
  /**
   * Prefix of generated struct field variable names, built as VARIABLE + struct hash + "_" +
   * index, e.g. hash 12 and third field gives "VARIABLE_12_2".
   */
  private static final String VARIABLE = "VARIABLE_";

  /**
   * A smart pointer keeps the file reachable after PSI changes; each dereference may yield null,
   * and the requireNonNull calls below assume the file still exists.
   */
  private final SmartPsiElementPointer<GoFile> myFilePointer;
  /**
   * Imports gathered from every type text emitted so far; they are applied only when the template
   * finishes, through the listener built in startTemplate.
   */
  private final Set<GoImport> myPathsToImport;
  private final Template myTemplate;
  /**
   * Listeners are copied into a composite listener inside startTemplate, so only those added
   * before that call take effect.
   */
  private final List<TemplateEditingListener> myListeners;
  /**
   * Text of each type parameter already defined as a named variable; later occurrences reuse that
   * variable as a segment, so editing one occurrence updates all of them.
   */
  private final Collection<String> myKnownTypeParameters;

  /**
   * The template has empty key and group, is reformatted after expansion and is not indented.
   */
  public GoTemplate(@NotNull GoFile file) {
    myFilePointer = SmartPointerManager.createPointer(file);
    myTemplate = new TemplateImpl("", "");
    myPathsToImport = new HashSet<>();
    myListeners = new SmartList<>();
    myKnownTypeParameters = new HashSet<>();
    myTemplate.setToReformat(true);
    myTemplate.setToIndent(false);
  }

  public void setupStruct(@NotNull GoStructType struct) {
    setupStruct(struct, true, true);
  }

  /**
   * Emits "struct{...}" from the declarations, then, if addBody, a composite literal body. Each
   * body entry is "name: value", where name is a dependant mirror of the matching field's primary
   * variable and value uses smart completion. The names list carries primary variable names from
   * the header to the body. With addFieldDefinitions false, the body is empty braces.
   */
  public void setupStruct(@NotNull GoStructType struct, boolean addBody, boolean addFieldDefinitions) {
    addTextSegment("struct");

    List<GoFieldDeclaration> declarationList = struct.getFieldDeclarationList();
    // No fields gives "struct{}" with no space before the braces.
    if (!declarationList.isEmpty()) addWhiteSpace();

    List<String> names = new SmartList<>();
    braces(() -> {
      // Several declarations go on separate lines; one stays inline with spaces around it, e.g.
      // "struct { a int }"; none leaves the braces empty.
      if (declarationList.size() > 1) {
        // The struct's hash is the prefix of every variable name, keeping names from different
        // structs in one template apart.
        wrapWithNewLines(() -> join(declarationList, e -> setupFieldDeclaration(e, names, struct.hashCode()), "\n"));
      }
      else if (declarationList.size() == 1) {
        wrapWithWhiteSpaces(() -> setupFieldDeclaration(declarationList.get(0), names, struct.hashCode()));
      }
    });

    if (!addBody) return;

    braces(() -> {
      List<GoNamedElement> definitions = struct.getFieldDefinitions();
      if (!definitions.isEmpty() && addFieldDefinitions) {
        joinWithComma(definitions, field -> {
          addSecondaryVariable(names);
          addTextSegment(": ");
          addVariableWithSmartCompletion();
        });
      }
    });
  }

  /**
   * Emits only a literal body "{X:<v>, Y:<v>}" with field names as fixed text and smart-completion
   * values; definitions whose name is null are dropped by mapNotNull.
   */
  public void setupStructWithImplicitType(@NotNull GoStructType struct) {
    braces(() -> {
      List<String> fieldNames = ContainerUtil.mapNotNull(struct.getFieldDefinitions(), GoNamedElement::getName);
      joinWithComma(fieldNames, fieldName -> {
        addTextSegment(fieldName + ":");
        addVariableWithSmartCompletion();
      });
    });
  }

  /**
   * Parameters are always parenthesized and get generated names where the declaration has none.
   * The result then follows after a space: a plain result type goes through setupFunctionResult,
   * and named results go through setupResultParameters.
   */
  public void setupSignature(@NotNull GoSignature signature, boolean stopAtType, boolean exposePrivateTypes) {
    GoParameters parameters = signature.getParameters();
    setupParameters(parameters, true, stopAtType, true, exposePrivateTypes);

    GoResult result = signature.getResult();
    if (result == null) return;
    addWhiteSpace();
    GoType type = result.getType();
    if (type != null) {
      setupFunctionResult(type, stopAtType, exposePrivateTypes);
    }
    GoParameters resultParameters = result.getParameters();
    if (resultParameters != null) {
      setupResultParameters(resultParameters, stopAtType, exposePrivateTypes);
    }
  }

  /**
   * Emits "(name Type)" from an existing receiver. The name variable offers the suggested names
   * and the type variable is built from the receiver's type spec. Both are tab stops.
   */
  public void setupMethodReceiver(@NotNull GoTypeOwner receiver) {
    parens(() -> {
      GoTypeSpec typeSpecFromReceiver = GoPsiImplUtil.getTypeSpecFromReceiver(receiver);
      LinkedHashSet<String> suggestedNames = GoNameSuggestionProvider.getSuggestedNamesForReceiver(receiver, myFilePointer.getElement());
      myTemplate.addVariable(new GoReceiverNameExpression(typeSpecFromReceiver, suggestedNames), true);
      addWhiteSpace();
      myTemplate.addVariable(new GoReceiverTypeExpression(typeSpecFromReceiver, false), true);
    });
  }

  /**
   * Variables are given explicit names so setupSecondaryMethodReceiver can repeat them later.
   * Names are suggested from the receiver of the type's first method; with no type spec or no
   * methods, the only suggestion is the single letter from receiverName. requireNonNull assumes a
   * method returned by getMethods has a receiver.
   */
  public void setupMethodReceiver(@Nullable GoTypeSpec typeSpec,
                                  @NotNull String receiverNameVariable,
                                  @NotNull String receiverTypeVariable,
                                  boolean pointerOnly) {
    parens(() -> {
      GoMethodDeclaration method = typeSpec != null ? ContainerUtil.getFirstItem(typeSpec.getMethods()) : null;
      Set<String> suggestedNames = method != null
                                   ? GoNameSuggestionProvider.getSuggestedNames(Objects.requireNonNull(method.getReceiver()), myFilePointer.getElement()) 
                                   : Collections.singleton(receiverName(typeSpec));
      myTemplate.addVariable(receiverNameVariable, new GoReceiverNameExpression(typeSpec, suggestedNames), true);
      addWhiteSpace();
      myTemplate.addVariable(receiverTypeVariable, new GoReceiverTypeExpression(typeSpec, pointerOnly), true);
    });
  }

  /**
   * Repeats the two named variables as segments, so this must follow a setupMethodReceiver call
   * that defined them, or the names refer to nothing.
   */
  public void setupSecondaryMethodReceiver(@NotNull String receiverNameVariable, @NotNull String receiverTypeVariable) {
    parens(() -> {
      addVariableSegment(receiverNameVariable);
      addWhiteSpace();
      addVariableSegment(receiverTypeVariable);
    });
  }

  /**
   * Takes the first letter of the decapitalized type name, e.g. "Server" gives "s"; a null spec or
   * an empty name gives "r".
   */
  @NotNull private static String receiverName(@Nullable GoTypeSpec typeSpec) {
    String typeName = typeSpec != null ? typeSpec.getName() : "";
    return StringUtil.isEmpty(typeName) ? "r" : String.valueOf(StringUtil.decapitalize(typeName).charAt(0));
  }

  public void setupFunctionResult(@Nullable GoType type, boolean stopAt, boolean exposePrivateTypes) {
    setupFunctionResult(GoTypeUtil.getListOfTypesFromTypeList(type), stopAt, exposePrivateTypes);
  }

  /**
   * Two or more types are wrapped as "(int, error)". A single type is emitted bare. An empty list
   * or a void light type emits nothing, so no result appears.
   */
  public void setupFunctionResult(@NotNull List<GoType> typeList, boolean stopAt, boolean exposePrivateTypes) {
    boolean manyResults = typeList.size() > 1;
    if (manyResults) {
      parens(() -> joinWithComma(typeList, type -> TypeVariableBuilder.create(this).withCanBeEmptyInterface(true)
                                                                      .withStopAt(stopAt)
                                                                      .withExposePrivateTypes(exposePrivateTypes).build(type)));
    }
    else {
      GoType type = ContainerUtil.getFirstItem(typeList);
      if (type != null && !(type instanceof GoLightType.LightVoidType)) {
        TypeVariableBuilder.create(this)
                           .withCanBeEmptyInterface(true).withStopAt(stopAt).withExposePrivateTypes(exposePrivateTypes).build(type);
      }
    }
  }

  /**
   * When the only argument's type is a type list, such as a multi-value call result, each element
   * becomes its own parameter. All of those parameter names are suggested from that one owner.
   * Otherwise each argument gives one "name Type" pair, and only the last one is made variadic,
   * when argsListHasTripleDot is set.
   */
  public void setupParameters(@NotNull List<? extends GoTypeOwner> args, boolean argsListHasTripleDot) {
    if (args.size() == 1) {
      GoTypeOwner firstItem = args.get(0);
      GoType type = firstItem.getGoType(null);
      if (type instanceof GoTypeList) {
        parens(() -> joinWithComma(((GoTypeList)type).getTypeList(), t -> {
          addVariableWithSuggestionNames(firstItem);
          addWhiteSpace();
          TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).withStopAt(true).build(t);
        }));
        return;
      }
    }

    GoTypeOwner lastArg = ContainerUtil.getLastItem(args);
    parens(() -> joinWithComma(args, typeOwner -> {
      addVariableWithSuggestionNames(typeOwner);
      addWhiteSpace();
      // Identity comparison, so only the final list element counts, even if an equal owner appears
      // earlier.
      boolean variadic = argsListHasTripleDot && typeOwner == lastArg;
      TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).withStopAt(true).withVariadic(variadic).build(typeOwner.getGoType(null));
    }));
  }

  /**
   * Names are fixed text, not variables. Type variables have no tab stop because stopAt keeps its
   * false default.
   */
  public void setupParameters(@NotNull Iterable<GoNamedElement> parameters) {
    parens(() -> {
      joinWithComma(parameters, param -> {
        addTextSegment(StringUtil.notNullize(param.getName()));
        addWhiteSpace();
        TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).build(param.getGoType(null));
      });
    });
  }

  public void setupBracesWithEndVariableBetween() {
    setupBracesWithEndVariableBetween(true);
  }

  /**
   * The end variable marks where the caret lands after the last stop; addNewLine puts it on its
   * own line inside the braces.
   */
  public void setupBracesWithEndVariableBetween(boolean addNewLine) {
    braces(() -> {
      if (addNewLine) {
        wrapWithNewLines(this::addEndVariable);
      }
      else {
        addEndVariable();
      }
    });
  }

  /**
   * Result parameters get no generated names, and they get parentheses only when at least one
   * declaration exists.
   */
  public void setupResultParameters(@NotNull GoParameters resultParameters, boolean stopAtType, boolean exposePrivateTypes) {
    setupParameters(resultParameters, false, stopAtType, false, exposePrivateTypes);
  }

  /**
   * A declaration such as "a, b int" emits its names as comma-joined variables, then a space and
   * the type. A nameless declaration gets a suggested-name variable only when generateMissingNames
   * is set; a fake type owner supplies the type for the suggestion. A missing declaration type is
   * replaced through getInterfaceIfNull. Parentheses are skipped only when they are not required
   * and the list is empty.
   */
  private void setupParameters(@NotNull GoParameters parameters, boolean parensRequired, boolean stopAtType, boolean generateMissingNames, boolean exposePrivateTypes) {
    parens(() -> {
      joinWithComma(parameters.getParameterDeclarationList(), declaration -> {
        List<GoParamDefinition> paramDefinitionList = declaration.getParamDefinitionList();
        GoType declarationType = GoTypeUtil.getInterfaceIfNull(declaration.getType(), parameters);
        if (!paramDefinitionList.isEmpty()) {
          joinWithComma(paramDefinitionList, this::addVariable);
        }
        else if (generateMissingNames) {
          GoFakeTypeOwner typeOwner = new GoFakeTypeOwner(declaration.getManager(), declarationType, declaration.getContainingFile());
          myTemplate.addVariable(createParameterNameSuggestedExpression(typeOwner), true);
        }
        addWhiteSpace();
        TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).withExposePrivateTypes(exposePrivateTypes)
                           .withVariadic(declaration.isVariadic()).withStopAt(stopAtType).build(declarationType);
      });
    }, parensRequired || !parameters.getParameterDeclarationList().isEmpty());
  }

  public void setupMapLiteral(@NotNull GoMapType mapType) {
    setupMapLiteral(mapType, true);
  }

  /**
   * Emits "map[K]V", and with addBracesAfter adds "{}" holding the end variable. The key and value
   * types are separate variables.
   */
  public void setupMapLiteral(@NotNull GoMapType mapType, boolean addBracesAfter) {
    addTextSegment("map[");
    TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).build(mapType.getKeyType());
    addTextSegment("]");
    TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).build(mapType.getValueType());
    if (!addBracesAfter) return;
    addTextSegment("{");
    addEndVariable();
    addTextSegment("}");
  }

  public void setupArrayOrSliceLiteral(@NotNull GoArrayOrSliceType type) {
    setupArrayOrSliceLiteral(type, true);
  }

  /**
   * A length of -1 marks a slice, giving "[]T"; any other value is written, e.g. 3 gives "[3]T".
   */
  public void setupArrayOrSliceLiteral(@NotNull GoArrayOrSliceType type, boolean addBracesAfter) {
    addTextSegment("[");

    int length = type.getLength();
    if (length != -1) {
      addTextSegment(String.valueOf(type.getLength()));
    }
    
    addTextSegment("]");
    TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).build(type.getType());
    if (!addBracesAfter) return;
    addTextSegment("{");
    addEndVariable();
    addTextSegment("}");
  }

  /**
   * Field names become primary variables holding their current text. The type and any tag follow,
   * and an embedded type becomes a primary variable whose imports are recorded. Each primary name
   * is appended to names for the struct body to mirror.
   */
  private void setupFieldDeclaration(@NotNull GoFieldDeclaration declaration, @NotNull List<String> names, int structureHash) {
    joinWithComma(declaration.getFieldDefinitionList(), definition -> addPrimaryVariable(names, definition.getText(), structureHash));

    GoType type = declaration.getType();
    if (type != null) {
      addWhiteSpace();
      TypeVariableBuilder.create(this).withCanBeEmptyInterface(true).withStopAt(true).build(type);
    }
    
    GoTag tag = declaration.getTag();
    if (tag != null) {
      List<String> keys = GoTagUtil.getKeys(tag);
      addWhiteSpace();
      addTextSegment("`");
      // Tag keys become constant primary variables and their values become variables inside
      // quotes; keys whose value is null are skipped entirely.
      for (int i = 0; i < keys.size(); i++) {
        String key = keys.get(i);
        String value = tag.getValue(key);
        if (value != null) {
          // Key variable names join "KEY_", the hash and the index without separators, e.g. hash
          // 12 and index 0 give "KEY_120".
          addPrimaryVariable("KEY_" + structureHash + i, new ConstantNode(key));
          addTextSegment(":\"");
          addVariable(value);
          addTextSegment("\"");
          if (i < keys.size() - 1) {
            addWhiteSpace();
          }
        }
      }
      addTextSegment("`");
    }

    GoAnonymousFieldDefinition anon = declaration.getAnonymousFieldDefinition();
    if (anon != null) {
      GoFile dereferencedFile = Objects.requireNonNull(myFilePointer.getElement());
      GoRefactoringUtil.TypeTextWithImports typeTextWithImports = GoRefactoringUtil.getTypeTextWithImports(dereferencedFile, anon.getType());
      myPathsToImport.addAll(typeTextWithImports.imports);
      addPrimaryVariable(names, typeTextWithImports.typeText, structureHash);
    }
  }

  /**
   * The index is the list size before the add, so names within one struct are unique and in
   * creation order, e.g. the first gets "_0".
   */
  private void addPrimaryVariable(@NotNull List<String> names, @NotNull String expressionText, int prefix) {
    ConstantNode expression = new ConstantNode(expressionText);
    String name = VARIABLE + prefix + "_" + names.size();
    names.add(name);
    addPrimaryVariable(name, expression);
  }

  public void addSecondaryVariable(@NotNull String primaryVariableName) {
    addSecondaryVariable(new SmartList<>(primaryVariableName));
  }

  /**
   * Removing from the front pairs the n-th body entry with the n-th primary variable created in
   * the struct header.
   */
  private void addSecondaryVariable(@NotNull List<String> names) {
    String name = !names.isEmpty() ? names.remove(0) : "";
    String dependantName = name + DEPENDANT;
    addVariableSegment(dependantName);
    addDependantVariable(dependantName, name);
  }

  @NotNull
  private Expression createParameterNameSuggestedExpression(@NotNull GoTypeOwner o) {
    return new GoParameterNameExpression(GoNameSuggestionProvider.getSuggestedNames(o, myFilePointer.getElement()));
  }

  public void addWhiteSpace() {
    addTextSegment(" ");
  }

  /**
   * A smart-completion macro fills the value at this stop.
   */
  private void addVariableWithSmartCompletion() {
    myTemplate.addVariable(new MacroCallNode(new CompleteSmartMacro()), true);
  }

  private void addVariable(@NotNull PsiElement element) {
    addVariable(element.getText());
  }

  private void addVariable(@NotNull String text) {
    addVariable(text, true);
  }

  /**
   * The flag decides whether the variable is always a tab stop; the constant text is its initial
   * value.
   */
  public void addVariable(@NonNls @NotNull String text, boolean at) {
    myTemplate.addVariable(new ConstantNode(text), at);
  }

  /**
   * The same expression serves as both the computed value and the default value.
   */
  public void addVariable(@NonNls @NotNull String name, @Nullable Expression expression, boolean at) {
    myTemplate.addVariable(name, expression, expression, at);
  }

  /**
   * Returns true when the type was emitted here: maps, arrays and slices as literals, and structs
   * without field values in the body. Any other type returns false and falls back to plain type
   * text. The first occurrence of a type parameter becomes a named variable whose lookup offers
   * only its own text; later occurrences repeat it.
   */
  private boolean trySetupTypeAsContainerOrTypeParameter(@Nullable GoType type, boolean addBracesAfter) {

    if (type instanceof GoMapType) {
      setupMapLiteral((GoMapType)type, addBracesAfter);
      return true;
    }

    if (type instanceof GoStructType) {
      setupStruct((GoStructType)type, addBracesAfter, false);
      return true;
    }

    if (type instanceof GoArrayOrSliceType) {
      setupArrayOrSliceLiteral((GoArrayOrSliceType)type, addBracesAfter);
      return true;
    }

    if (GoTypeUtil.isTypeParameter(type, null)) {
      String typeText = type.getText();
      if (myKnownTypeParameters.contains(typeText)) {
        myTemplate.addVariableSegment(typeText);
      }
      else {
        myTemplate.addVariable(typeText, new GoLookupExpression(Set.of(typeText), LookupFocusDegree.SEMI_FOCUSED), true);
        myKnownTypeParameters.add(typeText);
      }
      return true;
    }
    return false;
  }

  /**
   * addBracesAfter is forced on, so a named type such as Point becomes "Point{}" and containers
   * get their literal braces.
   */
  public void addEmptyCompositeLiteral(@NotNull GoType type, boolean stopAt, boolean multiline, boolean canBeEmptyInterface) {
    TypeVariableBuilder.create(this)
                       .withStopAt(stopAt)
                       .withMultiline(multiline)
                       .withCanBeEmptyInterface(canBeEmptyInterface)
                       .withAddBracesAfter(true).build(type);
  }

  private void addVariableWithSuggestionNames(@NotNull GoTypeOwner e) {
    myTemplate.addVariable(createParameterNameSuggestedExpression(e), true);
  }

  public void addPrimaryVariable(@NotNull String name) {
    addPrimaryVariable(name, null);
  }

  /**
   * The expression is used as both value and default, and the variable is always a stop.
   */
  public void addPrimaryVariable(@NonNls @NotNull String name, @Nullable Expression expression) {
    myTemplate.addVariable(name, expression, expression, true);
  }

  /**
   * The variable's expression and default both name the primary variable, so its text follows the
   * primary. It is never a stop.
   */
  public void addDependantVariable(@NotNull String name, @NotNull String primaryVariableName) {
    myTemplate.addVariable(name, primaryVariableName, primaryVariableName, false);
  }

  private <T> void joinWithComma(@NotNull Iterable<? extends T> iterable, @NotNull Consumer<? super T> consumer) {
    join(iterable, consumer, ", ");
  }

  /**
   * The separator goes only between items, e.g. a, b, c give "a, b, c"; an empty iterable writes
   * nothing.
   */
  private <T> void join(@NotNull Iterable<? extends T> iterable, @NotNull Consumer<? super T> consumer, @NotNull String separator) {
    Iterator<? extends T> iterator = iterable.iterator();
    while (iterator.hasNext()) {
      consumer.accept(iterator.next());
      if (iterator.hasNext()) addTextSegment(separator);
    }
  }

  private void braces(@NotNull Runnable r) {
    wrap(r, "{", "}");
  }

  /**
   * When parensRequired is false the content is emitted bare, with no brackets.
   */
  private void parens(@NotNull Runnable r, boolean parensRequired) {
    if (parensRequired) {
      wrap(r, "(", ")");
    }
    else {
      r.run();
    }
  }

  private void parens(@NotNull Runnable r) {
    parens(r, true);
  }

  private void wrapWithNewLines(@NotNull Runnable r) {
    wrap(r, "\n", "\n");
  }

  private void wrapWithWhiteSpaces(@NotNull Runnable r) {
    wrap(r, " ", " ");
  }

  private void wrap(@NotNull Runnable r, @NotNull String left, @NotNull String right) {
    addTextSegment(left);
    r.run();
    addTextSegment(right);
  }

  public void addTextSegment(@NonNls @NotNull String text) {
    myTemplate.addTextSegment(text);
  }

  public void addVariableSegment(@NotNull String name) {
    myTemplate.addVariableSegment(name);
  }

  public void addSelectionStartVariable() {
    myTemplate.addSelectionStartVariable();
  }

  public void addSelectionEndVariable() {
    myTemplate.addSelectionEndVariable();
  }

  public void addEndVariable() {
    myTemplate.addEndVariable();
  }

  public void addImports(Collection<GoImport> imports) {
    myPathsToImport.addAll(imports);
  }

  @NotNull
  public SmartPsiElementPointer<GoFile> getFilePointer() {
    return myFilePointer;
  }

  @NotNull
  public Template getTemplate() {
    return myTemplate;
  }

  public void addListener(@NotNull TemplateEditingListener listener) {
    myListeners.add(listener);
  }

  /**
   * Uses the imports collected by the setup calls.
   */
  public void startTemplate(@NotNull Editor editor,
                            int offset,
                            @NotNull @Nls String commandName,
                            @Nullable TextRange rangeToRemove) {
    startTemplate(editor, offset, commandName, rangeToRemove, myPathsToImport);
  }

  /**
   * Does nothing if the project or editor is disposed. Otherwise it moves the caret, deletes
   * rangeToRemove, combines the listeners, optionally adds an import step, and starts the
   * template. Outside intention preview this all runs as one command on the editor's document, so
   * it undoes as one unit.
   */
  public void startTemplate(@NotNull Editor editor,
                            int offset,
                            @Nullable @Nls String commandName,
                            @Nullable TextRange rangeToRemove,
                            @Nullable Set<GoImport> imports) {
    Project project = myFilePointer.getProject();
    if (project.isDisposed() || editor.isDisposed()) return;
    Runnable runnable = () -> {
      editor.getCaretModel().moveToOffset(offset);
      // The deletion goes through IntentionPreviewUtils.write so it works both on the real
      // document and in a preview.
      IntentionPreviewUtils.write(() -> {
        if (rangeToRemove != null) {
          editor.getDocument().deleteString(rangeToRemove.getStartOffset(), rangeToRemove.getEndOffset());
        }
      });
      CompositeTemplateEditingListener compositeListener = new CompositeTemplateEditingListener();
      myListeners.forEach(compositeListener::addListener);
      // The import listener is added only when there is something to import and shouldAddImports
      // allows it.
      if (!ContainerUtil.isEmpty(imports) && shouldAddImports(project)) {
        compositeListener.addListener(new TemplateEditingAdapter() {
          @Override
          public void templateFinished(@NotNull Template template, boolean brokenOff) {
            GoFile dereferencedFile = myFilePointer.getElement();
            // The file may be gone or invalid by the time the template finishes, in which case
            // imports are skipped.
            if (dereferencedFile == null || !dereferencedFile.isValid()) return;

            // In unit test mode the document is committed first, so the PSI matches the expanded
            // text before imports are inserted.
            if (ApplicationManager.getApplication().isUnitTestMode()) {
              PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
            }

            // The imports are added undo-transparently, so they do not form a separate undo step.
            IntentionPreviewUtils.write(() -> GoRefactoringUtil.runUndoTransparentActionPreviewAware(
              () -> GoRefactoringUtil.addImports(Objects.requireNonNull(myFilePointer.getElement()), imports)));
          }
        });
      }
      TemplateManager.getInstance(project).startTemplate(editor, getTemplate(), compositeListener);
    };
    if (IntentionPreviewUtils.isIntentionPreviewActive()) {
      runnable.run();
    }
    else {
      CommandProcessor.getInstance().executeCommand(project, runnable, commandName, null, editor.getDocument());
    }
  }

  /**
   * True outside intention preview; inside a preview only when the template manager reports
   * shouldSkipInTests. The cast assumes the TemplateManagerImpl implementation.
   */
  private static boolean shouldAddImports(Project project) {
    boolean isPreviewActive = IntentionPreviewUtils.isIntentionPreviewActive();
    boolean isTestModeOn = ((TemplateManagerImpl)TemplateManager.getInstance(project)).shouldSkipInTests();
    return !isPreviewActive || isTestModeOn;
  }

  /**
   * A fluent builder that appends one type as a template variable; every option starts false and
   * each build call reads the options then set.
   */
  public static class TypeVariableBuilder {
    @NotNull private final GoTemplate myTemplate;
    private boolean myStopAt;
    private boolean myMultiline;
    private boolean myCanBeEmptyInterface;
    private boolean myAddBracesAfter;
    private boolean myExposePrivateTypes;
    private boolean myVariadic;

    private TypeVariableBuilder(@NotNull GoTemplate template) {
      myStopAt = false;
      myMultiline = false;
      myCanBeEmptyInterface = false;
      myAddBracesAfter = false;
      myExposePrivateTypes = false;
      myVariadic = false;
      myTemplate = template;
    }

    @NotNull
    public static TypeVariableBuilder create(@NotNull GoTemplate template) {
      return new TypeVariableBuilder(template);
    }

    public TypeVariableBuilder withStopAt(boolean stopAt) {
      myStopAt = stopAt;
      return this;
    }

    public TypeVariableBuilder withMultiline(boolean multiline) {
      myMultiline = multiline;
      return this;
    }

    public TypeVariableBuilder withCanBeEmptyInterface(boolean canBeEmptyInterface) {
      myCanBeEmptyInterface = canBeEmptyInterface;
      return this;
    }

    public TypeVariableBuilder withAddBracesAfter(boolean addBracesAfter) {
      myAddBracesAfter = addBracesAfter;
      return this;
    }

    public TypeVariableBuilder withExposePrivateTypes(boolean exposePrivateTypes) {
      myExposePrivateTypes = exposePrivateTypes;
      return this;
    }

    public TypeVariableBuilder withVariadic(boolean variadic) {
      myVariadic = variadic;
      return this;
    }

    /**
     * A variadic type is unwrapped to its element type and loses braces, e.g. "[]string" becomes
     * "...string". Maps, structs, arrays, slices and type parameters go to the container path.
     * Other types are written as one variable holding their text, with "{}" appended when braces
     * are requested.
     */
    public void build(@Nullable GoType type) {
      if (myVariadic) {
        type = GoTypeUtil.unwrapVariadicArrayOrSliceType(type, true);
        myAddBracesAfter = false;
      }

      if (myTemplate.trySetupTypeAsContainerOrTypeParameter(type, myAddBracesAfter)) {
        return;
      }

      // Requires the file to still exist; a dropped pointer throws here.
      GoFile dereferencedFile = Objects.requireNonNull(myTemplate.getFilePointer().getElement());
      GoRefactoringUtil.TypeTextWithImports textWithImports =
        GoRefactoringUtil.getTypeTextWithImports(dereferencedFile, type, myMultiline, myExposePrivateTypes);

      // An empty type text, or "interface{}" or "any" when the empty interface is not allowed, still
      // adds an empty variable, so the template keeps a stop in that place.
      if (!StringUtil.isEmpty(textWithImports.typeText) &&
          (myCanBeEmptyInterface || !"interface{}".equals(textWithImports.typeText) && !"any".equals(textWithImports.typeText))) {
        String prefix = myVariadic ? "..." : "";
        String suffix = myAddBracesAfter ? "{}" : "";
        // Imports are recorded only when the type text is actually used, so a type left empty adds
        // none.
        myTemplate.addVariable(prefix + textWithImports.typeText + suffix, myStopAt);
        myTemplate.addImports(textWithImports.imports);
      }
      else {
        myTemplate.addVariable("", myStopAt);
      }
    }
  }
}
