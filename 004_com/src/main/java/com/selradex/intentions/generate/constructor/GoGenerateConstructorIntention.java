/*
 * Offers an intention on a top-level Go struct type that inserts a constructor function right
 * after the type declaration, using a live template. isAvailable and invoke both locate the type
 * spec through findTypeSpec. invoke then gets the fields to use from one of three sources: a
 * static list in unit-test mode, an empty list when the struct has no non-blank fields, or a
 * chooser dialog. It then runs generate inside a write action. generate turns the chosen fields
 * into name and type strings and builds text such as `func NewPoint(x int, y string) *Point {
 * return &Point{X: x, y: y} }`, in which each struct literal value is linked to its parameter.
 */
package com.selradex.intentions.generate.constructor;

import com.selradex.GoParserDefinition;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

public final class GoGenerateConstructorIntention extends GoBaseIntentionAction {
  /**
   * Used only in unit-test mode, in place of the chooser dialog's selection, so tests must set it
   * before invoking.
   */
  @VisibleForTesting public static List<GoMemberChooserNode> ourTestSelectedFields;

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.generate.constructor.name");
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false lets the modal chooser open outside a write action; each generate call is
    // wrapped in WriteAction.run instead.
    return false;
  }

  @NotNull
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoTypeSpec typeSpec = findTypeSpec(element);
    if (!GoPsiUtil.isTopLevelDeclaration(typeSpec)) return false;
    // The spec's own type must be a struct type; any other kind of type spec offers no intention.
    return typeSpec.getSpecType().getType() instanceof GoStructType;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoTypeSpec typeSpec = findTypeSpec(element);
    // invoke repeats isAvailable's checks rather than relying on them having passed.
    if (!GoPsiUtil.isTopLevelDeclaration(typeSpec)) return;

    GoStructType structType = ObjectUtils.tryCast(typeSpec.getSpecType().getType(), GoStructType.class);
    if (structType == null) return;

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      WriteAction.run(() -> generate(editor, typeSpec, ourTestSelectedFields));
      return;
    }

    // Fields reporting isBlank are never offered; when none remain, the constructor gets an empty
    // parameter list and no dialog is shown.
    List<GoNamedElement> definitions = ContainerUtil.filter(structType.getFieldDefinitions(), fd -> !fd.isBlank());
    if (definitions.isEmpty()) {
      WriteAction.run(() -> generate(editor, typeSpec, ContainerUtil.emptyList()));
      return;
    }

    GoMemberChooserNode[] chooserNodes = ContainerUtil.map2Array(definitions, GoMemberChooserNode.class,
                                                                 definition -> new GoMemberChooserNode(definition));
    GoMemberChooser memberChooser = new GoMemberChooser(chooserNodes, project, null);
    memberChooser.setTitle(GoBundle.message("go.intention.select.fields.dialog.title"));
    // Cancelling the dialog generates nothing.
    if (memberChooser.showAndGet()) {
      WriteAction.run(() -> generate(editor, typeSpec, memberChooser.getSelectedElements()));
    }
  }

  @Nullable
  private static GoTypeSpec findTypeSpec(@NotNull PsiElement element) {
    // The caret may be inside a spec or on a `type` declaration; a grouped declaration resolves
    // only when it holds exactly one spec, so a group of two yields null.
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(element, GoTypeSpec.class, GoTypeDeclaration.class);
    if (parent instanceof GoTypeSpec) return (GoTypeSpec)parent;
    if (parent instanceof GoTypeDeclaration) {
      List<GoTypeSpec> specs = ((GoTypeDeclaration)parent).getTypeSpecList();
      return specs.size() == 1 ? specs.get(0) : null;
    }
    return null;
  }

  private static void generate(@NotNull Editor editor, @NotNull GoTypeSpec typeSpec, @NotNull List<GoMemberChooserNode> selectedFieldNodes) {
    // The PSI may have changed while the dialog was open; any invalid element, empty name or
    // unresolved field type aborts the whole generation rather than skipping one field.
    if (!typeSpec.isValid()) return;

    GoTypeDeclaration typeDeclaration = PsiTreeUtil.getParentOfType(typeSpec, GoTypeDeclaration.class);
    if (typeDeclaration == null || !typeDeclaration.isValid()) return;

    List<FieldInfo> fields = new SmartList<>();
    for (GoMemberChooserNode node : selectedFieldNodes) {
      PsiElement element = node.getPsiElement();
      if (!element.isValid()) return;
      GoNamedElement namedElement = ObjectUtils.tryCast(element, GoNamedElement.class);
      // Selected elements that are not non-blank field definitions are skipped without aborting.
      if (GoPsiImplUtil.isFieldDefinition(namedElement) && !namedElement.isBlank()) {
        String name = namedElement.getName();
        if (StringUtil.isEmptyOrSpaces(name)) return;
        GoType type = namedElement.getGoType(null);
        if (type == null) return;
        fields.add(new FieldInfo(name, type.getText()));
      }
    }
    String typeName = typeSpec.getName();
    if (typeName == null) return;

    GoTemplate template = new GoTemplate(typeSpec.getContainingFile());
    template.addTextSegment("func ");

    // Exported types get "New" plus the name, so Point becomes NewPoint; otherwise the name is
    // capitalized, so point becomes newPoint. It is added as a template variable.
    String constructorName = typeSpec.isPublic() ? "New" + typeName : "new" + StringUtil.capitalize(typeName);
    template.addVariable(constructorName, true);

    setupFunctionParameters(template, fields);
    template.addTextSegment(" *"+ typeName);
    template.addTextSegment(" {\n\t");
    template.addTextSegment("\t\treturn &"+ typeName);
    setupStructLiteralArguments(template, fields);
    // The end variable follows the struct literal, which is where the caret lands when the
    // template finishes.
    template.addEndVariable();
    template.addTextSegment("\n}");
    // The insertion offset is the end of the whole type declaration, so for a one-spec group the
    // function goes after the closing parenthesis.
    template.startTemplate(editor, typeDeclaration.getTextRange().getEndOffset(), GoBundle.message("go.intention.generate.constructor.name"), null);  
  }

  private static void setupFunctionParameters(@NotNull GoTemplate template, @NotNull List<FieldInfo> fields) {
    template.addTextSegment("(");
    for (int i = 0; i < fields.size(); i++) {
      FieldInfo field = fields.get(i);
      // Each parameter is a primary variable PARAM<i> defaulting to the mapped field name; editing
      // it also updates the matching secondary variable in the return literal.
      template.addPrimaryVariable(parameterVariableName(i), new ConstantNode(mapFieldName(field)));
      template.addTextSegment(" " + field.getType());
      // The separator is omitted after the last parameter, and no fields give "()".
      if (i != fields.size() - 1) {
        template.addTextSegment(", ");
      }
    }
    template.addTextSegment(")");
  }

  private static String mapFieldName(@NotNull FieldInfo field) {
    String fieldName = field.getName();
    // For example, Name becomes name, unless the lowered text equals the toString of one of the
    // keyword element types.
    String decapitalizedFieldName = StringUtil.decapitalize(fieldName);
    // keep the original name if the decapitalized one is a Go keyword
    return ContainerUtil.find(GoParserDefinition.Lazy.KEYWORDS.getTypes(), 
                              keyword -> decapitalizedFieldName.equals(keyword.toString())) != null ? fieldName
                                                                                                    : decapitalizedFieldName;
  }

  private static void setupStructLiteralArguments(@NotNull GoTemplate template, @NotNull List<FieldInfo> fields) {
    template.addTextSegment("{");
    for (int i = 0; i < fields.size(); i++) {
      FieldInfo field = fields.get(i);
      // Keys keep the original field names while values mirror the parameters, so field X gives
      // "X: x".
      template.addTextSegment(field.getName() + ": ");
      template.addSecondaryVariable(parameterVariableName(i));
      if (i != fields.size() - 1) {
        template.addTextSegment(", ");
      }
    }
    template.addTextSegment("}");
  }

  @NotNull
  @NonNls
  private static String parameterVariableName(int index) {
    // The same index links the i-th parameter to the i-th literal value, so both loops must
    // iterate fields in the same order.
    return "PARAM"+ index;
  }

  /**
   * Holds plain strings copied from the PSI during validation, so template building reads no PSI
   * afterwards.
   */
  private static final class FieldInfo {
    private final String name;
    private final String type;

    private FieldInfo(@NotNull String name, @NotNull String type) {
      this.name = name;
      this.type = type;
    }

    @NotNull
    private String getName() {
      return name;
    }

    @NotNull
    private String getType() {
      return type;
    }
  }
}
