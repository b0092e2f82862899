/*
 * Adds a missing field to a Go struct type, found either from a struct literal key that resolves
 * to no field or from the type of a selector's qualifier. findAnchor locates the target struct,
 * and prepareEditor opens a blank line after the last field, its trailing comment or the opening
 * brace. getTemplateParameters fills the template's TYPE with a type taken from the literal's
 * value or from the expression's expected type, and adds the imports that type needs to the file.
 * getElementToReformat names the struct as the element to reformat.
 */
package com.selradex.quickfix;

import com.selradex.codeInsight.imports.GoImport;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.unresolved.GoUnresolvedFixBase;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoValue;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtilEx;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoIntroduceFieldQuickFix extends GoUnresolvedFixBase<GoStructType> {
  public GoIntroduceFieldQuickFix(@NotNull PsiElement identifier) {
    super(identifier, identifier.getText(), GoBundle.message("go.terms.field"), "go_lang_introduce_field");
  }

  @Nullable
  @Override
  protected GoStructType findAnchor(@NotNull PsiElement reference) {
    // A composite literal key is tried first; only when the reference is not such a key is the
    // selector's qualifier used.
    GoElement element = findGoElement(reference);
    if (element != null) {
      GoType litType = GoPsiImplUtil.getUnwrappedTypeOfLiteralValue(element);
      // Only a literal whose unwrapped type is a struct gives an anchor; any other literal type
      // yields null and no fix.
      return litType != null ? ObjectUtils.tryCast(litType, GoStructType.class) : null;
    }
    return findStructByReferenceExpression(PsiTreeUtil.getNonStrictParentOfType(reference, GoReferenceExpression.class));
  }

  @Override
  protected boolean prepareEditor(@NotNull Editor editor, @NotNull GoStructType anchor) {
    // The new field goes after the last field (or its trailing comment), or right after the opening brace
    PsiElement lastFieldDeclaration = ContainerUtil.getLastItem(anchor.getFieldDeclarationList());
    // Taking the last comment after the final field keeps the new field from landing between a
    // field and its trailing comment.
    PsiElement lastComment = lastFieldDeclaration != null ? ContainerUtil.getLastItem(GoDocumentationProvider.getAfterComments(lastFieldDeclaration)) : null;
    PsiElement putAfter = ObjectUtils.chooseNotNull(ObjectUtils.chooseNotNull(lastComment, lastFieldDeclaration), anchor.getLbrace());
    // Null only when the struct has no field declarations and no left brace, so there is nowhere
    // to insert.
    if (putAfter == null) return false;
    editor.getCaretModel().moveToOffset(putAfter.getTextRange().getEndOffset());
    EditorModificationUtilEx.insertStringAtCaret(editor, "\n");
    // Committing makes the PSI match the text that now holds the inserted newline.
    PsiDocumentManager.getInstance(anchor.getProject()).commitDocument(editor.getDocument());
    return true;
  }

  @Nullable
  private static GoElement findGoElement(@NotNull PsiElement reference) {
    GoFieldName fieldName = PsiTreeUtil.getNonStrictParentOfType(reference, GoFieldName.class);
    if (fieldName == null) return null;
    PsiElement resolve = fieldName.resolve();
    // A key that already resolves to a field is not unresolved, so null sends callers to the
    // selector-based lookup instead.
    if (resolve instanceof GoFieldDefinition || resolve instanceof GoAnonymousFieldDefinition) return null;
    PsiElement key = fieldName.getParent();
    // The field name's parent is the key, and the key's parent is the element that also holds the
    // value.
    return key != null ? ObjectUtils.tryCast(key.getParent(), GoElement.class) : null;
  }

  @Nullable
  public static GoStructType findStructByReferenceExpression(@Nullable PsiElement element) {
    GoReferenceExpression referenceExpression = ObjectUtils.tryCast(element, GoReferenceExpression.class);
    GoType type = getQualifierType(referenceExpression);
    // For `p.x` with p of type `*Point` and `type Point struct{...}`, the pointer is unwrapped,
    // Point resolves to its type spec, and that spec's struct is returned; types that are not
    // named type specs give null.
    GoTypeSpec resolvedType = ObjectUtils.tryCast(type != null ? type.resolve(GoPsiImplUtil.createContextOnElement(element)) : null, GoTypeSpec.class);
    return ObjectUtils.tryCast(resolvedType != null ? resolvedType.getSpecType().getType() : null, GoStructType.class);
  }

  @Nullable
  private static GoType getQualifierType(@Nullable GoReferenceExpression referenceExpression) {
    GoQualifier qualifier = referenceExpression != null ? referenceExpression.getQualifier() : null;
    GoType type = qualifier instanceof GoExpression ? ((GoExpression)qualifier).getGoType(null) : null;
    return GoTypeUtil.unwrapPointerAndParTypes(type);
  }

  @NotNull
  @Override
  protected Map<String, String> getTemplateParameters(@NotNull PsiFile targetFile, @NotNull PsiElement reference) {
    Map<String, String> result = super.getTemplateParameters(targetFile, reference);
    GoFile file = ObjectUtils.tryCast(targetFile, GoFile.class);
    if (file == null) return result;
    GoType fieldType = getExpectedFieldType(reference, reference);
    // When no type can be inferred, an interface type is used instead so TYPE is never left unset.
    GoType type = GoTypeUtil.getInterfaceIfNull(fieldType, reference);
    GoRefactoringUtil.TypeTextWithImports typeText = GoRefactoringUtil.getTypeTextWithImports(file, type);
    // TYPE is put into a new HashMap rather than into the map the base class returned.
    result = new HashMap<>(result);
    result.put("TYPE", typeText.typeText);
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document != null) {
      // The imports are added inside a write command, and the document is then unblocked so that
      // later edits to it can run after these PSI changes.
      WriteCommandAction.runWriteCommandAction(file.getProject(), getName(), null, () -> {
        for (GoImport anImport : typeText.imports) {
          file.addImport(anImport.getImportPath(), anImport.getAlias());
        }
        PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(document);
      }, file);
    }
    return result;
  }

  @Nullable
  public static GoType getExpectedFieldType(@NotNull PsiElement reference, @NotNull PsiElement context) {
    GoElement element = findGoElement(reference);
    if (element != null) {
      GoValue value = element.getValue();
      GoExpression expr = value != null ? value.getExpression() : null;
      return expr != null ? expr.getGoType(null) : null;
    }
    // Outside a literal, the field takes the first type expected where the expression is used.
    return reference instanceof GoExpression ? GoTypeUtil.getExpectedTypes((GoExpression)reference, context).getFirstType() : null;
  }

  @Nullable
  @Override
  protected PsiElement getElementToReformat(@NotNull GoStructType anchor) {
    return anchor;
  }
}
