/*
 * Base for intentions that generate accessor methods for non-public, non-blank fields of a struct
 * declared as a top-level type. Subclasses decide through canGenerateAccessor, given the existing
 * method names, which fields still need an accessor, and they emit the code through
 * generateAccessor. isAvailable and invoke both resolve the struct from the caret and gather the
 * names of the type's methods. invoke then lets the user choose fields and appends the accessors
 * for every chosen field to one GoTemplate. It starts that template after the type declaration
 * inside an explicit write action.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.generate.constructor.GoMemberChooser;
import com.selradex.intentions.generate.constructor.GoMemberChooserNode;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.template.GoTemplate;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class GoCreateFieldAccessorIntention extends GoBaseIntentionAction {
    protected static final String RECEIVER_TYPE_VARIABLE = "RECEIVER_TYPE";
    protected static final String RECEIVER_NAME_VARIABLE = "RECEIVER_NAME";

    @Override
    public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
        if (!super.isAvailable(project, editor, element)) return false;
        // Null unless the caret sits inside a struct that is itself the type of a top-level type
        // spec.
        GoTypeSpec top = getTopLevelStructTypeSpec(element);
        if (top == null)
            return false;

        // The spec was reached through a struct whose parent is its spec type, so this cast is
        // expected to hold.
        GoStructType struct = Objects.requireNonNull((GoStructType) top.getSpecType().getType());
        // Names of methods already declared on the type. Null names are dropped so
        // canGenerateAccessor can compare derived accessor names against the rest.
        Set<String> methods = top.getAllMethods().stream()
                .map(it -> it.getName())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // Check if there's any field that can be generated
        for (GoNamedElement field : struct.getFieldDefinitions()) {
            // Public and blank fields are never candidates. selectFields applies the same filter,
            // so the chooser lists exactly the fields that could make the intention available.
            if (field instanceof GoFieldDefinition && !field.isPublic() && !field.isBlank()) {
                FieldInfo fieldInfo = getFieldInfo((GoFieldDefinition) field);
                if (fieldInfo != null && canGenerateAccessor(methods, fieldInfo)) return true;
            }
        }

        return false;
    }

    @Override
    public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
        // we're doing PSI modification with Template so we just let Template do its thing
        return currentFile;
    }

    @Override
    public boolean startInWriteAction() {
        // The write action is started explicitly around the template start in invoke.
        return false;
    }

    @Override
    protected boolean isAvailableInCodeFragment() {
        return false;
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull Editor editor,
                       @NotNull PsiElement element) throws IncorrectOperationException {
        GoTypeSpec top = getTopLevelStructTypeSpec(element);
        if (top == null)
            return;

        GoStructType struct = Objects.requireNonNull((GoStructType) top.getSpecType().getType());
        Set<String> methods = top.getAllMethods().stream()
                .map(it -> it.getName())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        // An empty list means the chooser was cancelled or nothing qualified, and the action ends
        // without any edit.
        List<GoFieldDefinition> fields = selectFields(editor, element, struct, methods);
        if (fields.isEmpty()) return;

        boolean isFirst = true;
        // One template collects all accessors so they are inserted, and then edited, as a single
        // unit.
        GoTemplate template = new GoTemplate((GoFile) element.getContainingFile());
        for (GoFieldDefinition field : fields) {
            if (!isFirst)
                // Put two new lines between accessors.
                template.addTextSegment("\n\n");
            // selectFields only lists fields whose FieldInfo was non-null, so this lookup is
            // expected to succeed again.
            FieldInfo fieldInfo = Objects.requireNonNull(getFieldInfo(field));
            // isFirst tells the subclass whether this is the first accessor written into the
            // template.
            generateAccessor(template, methods, fieldInfo, top, isFirst);
            isFirst = false;
        }

        // The template is inserted at the end offset of the enclosing type declaration, directly
        // after the whole declaration.
        GoTypeDeclaration decl = Objects.requireNonNull(PsiTreeUtil.getParentOfType(top,
                GoTypeDeclaration.class));
        WriteAction.run(() -> template.startTemplate(editor, decl.getTextRange().getEndOffset(),
                GoBundle.message("go.intention.create.field.getter.and.setter.command.name"), null));
    }

    private @Unmodifiable @NotNull List<GoFieldDefinition> selectFields(@NotNull Editor editor,
                                                                        @NotNull PsiElement at,
                                                                        @NotNull GoStructType struct,
                                                                        @NotNull Set<String> methods) {
        // An editor selection takes priority. Without one, the range of the field declaration
        // under the caret is used, so a caret on `a, b int` preselects both a and b.
        TextRange range = editor.getSelectionModel().hasSelection()
                ? new TextRange(editor.getSelectionModel().getSelectionStart(),
                editor.getSelectionModel().getSelectionEnd())
                : null;
        if (range == null) {
            GoFieldDeclaration decl = PsiTreeUtil.getParentOfType(at, GoFieldDeclaration.class);
            if (decl != null) range = decl.getTextRange();
        }

        List<GoFieldDefinition> fields = new ArrayList<>();
        List<GoMemberChooserNode> elements = new ArrayList<>();
        List<GoMemberChooserNode> selectedElements = new ArrayList<>();
        for (GoFieldDeclaration fieldDecl : struct.getFieldDeclarationList()) {
            // Select all fields in the selected field declaration.
            boolean selected = range != null &&
                    (range.contains(fieldDecl.getTextRange().getStartOffset())
                            || range.contains(fieldDecl.getTextRange().getEndOffset()));
            for (GoFieldDefinition field : fieldDecl.getFieldDefinitionList()) {
                FieldInfo fieldInfo = getFieldInfo(field);
                // Same eligibility rule as isAvailable. Fields that fail it get no chooser node
                // and cannot be returned.
                if (field.isPublic() || field.isBlank() || fieldInfo == null
                        || !canGenerateAccessor(methods, fieldInfo)) continue;

                fields.add(field);
                GoMemberChooserNode newChild = new GoMemberChooserNode(field);
                elements.add(newChild);
                if (selected) selectedElements.add(newChild);
            }
        }
        // In unit test mode no dialog is shown. Only the qualifying fields of the caret's field
        // declaration are returned, or every qualifying field when the caret is outside any
        // declaration.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
            GoFieldDeclaration decl = PsiTreeUtil.getParentOfType(at, GoFieldDeclaration.class);
            if (decl != null) return ContainerUtil.filter(fields, field -> decl.getFieldDefinitionList().contains(field));
            return fields;
        }

        // The chooser lists every qualifying field with the preselected ones checked. Cancelling
        // yields an empty list.
        GoMemberChooser dialog = new GoMemberChooser(elements.toArray(new GoMemberChooserNode[0]),
                struct.getProject(), new JComponent[0], false);
        dialog.setTitle(GoBundle.message("go.intention.select.fields.dialog.title"));
        dialog.selectElements(selectedElements.toArray(ClassMember.EMPTY_ARRAY));
        if (!dialog.showAndGet()) return Collections.emptyList();

        // Each chooser node was built from a GoFieldDefinition, so the cast recovers the fields
        // the user kept.
        return ContainerUtil.map(dialog.getSelectedElements(), it -> (GoFieldDefinition) it.getPsiElement());
    }

    /**
     * Null for a field with an empty name, or when its parent is not a GoFieldDeclaration with a
     * type. Callers treat null as not eligible.
     */
    static @Nullable FieldInfo getFieldInfo(@NotNull GoFieldDefinition fieldDefinition) {
        String fieldName = fieldDefinition.getName();
        if (StringUtil.isEmpty(fieldName)) return null;

        GoType fieldType = fieldDefinition.getParent() instanceof GoFieldDeclaration decl
                ? decl.getType()
                : null;
        return fieldType != null ? new FieldInfo(fieldName, fieldType) : null;
    }

    /**
     * Given existing method names, tells whether an accessor is still needed for the field. It is
     * used both for availability and for building the chooser list.
     */
    protected abstract boolean canGenerateAccessor(@NotNull Set<String> methodNames, @NotNull FieldInfo info);

    /**
     * Appends one accessor's code to the template. invoke has already added the blank lines that
     * separate it from the previous one.
     */
    protected abstract void generateAccessor(@NotNull GoTemplate template, @NotNull Set<String> methodNames,
                                             @NotNull FieldInfo info, @NotNull GoTypeSpec top, boolean isFirst);

    /**
     * Walks up from the element: the nearest struct's parent must be a GoSpecType, and that one's
     * parent a GoTypeSpec. An anonymous struct nested as a field type fails this chain and yields
     * null.
     */
    private static @Nullable GoTypeSpec getTopLevelStructTypeSpec(@Nullable PsiElement element) {
        GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
        GoSpecType specType = ObjectUtils.tryCast(struct != null ? struct.getParent() : null, GoSpecType.class);
        GoTypeSpec top = ObjectUtils.tryCast(specType != null ? specType.getParent() : null, GoTypeSpec.class);
        GoTypeDeclaration decl = PsiTreeUtil.getParentOfType(top, GoTypeDeclaration.class);
        // Type specs whose declaration GoPsiUtil does not report as top level are rejected.
        return decl != null && GoPsiUtil.isTopLevelDeclaration(decl) ? top : null;
    }

    /**
     * Holds a field's name and type together with the getter and setter names derived from it.
     */
    protected static final class FieldInfo {
        private final String fieldName;
        private final String getterName;
        private final String setterName;
        private final GoType fieldType;

        private FieldInfo(@NotNull String fieldName, @NotNull GoType fieldType) {
            // getFieldInfo already returns null for empty names. This keeps the rule that every
            // FieldInfo has a non-empty name, so the derived names below are never just "Set".
            if (fieldName.isEmpty()) throw new IllegalArgumentException("field name cannot be empty");
            this.fieldName = fieldName;
            // For field `count` the getter name becomes `Count` and the setter `SetCount`. A name
            // that is already capitalized stays as it is.
            this.getterName = StringUtil.capitalize(fieldName);
            this.setterName = "Set" + this.getterName;
            this.fieldType = fieldType;
        }

        public @NotNull String getFieldName() {
            return fieldName;
        }

        public @NotNull String getGetterName() {
            return getterName;
        }

        public @NotNull String getSetterName() {
            return setterName;
        }

        public @NotNull GoType getFieldType() {
            return fieldType;
        }
    }
}
