/*
 * Generates a new method for the type at the caret by inserting blank lines after the type
 * declaration and starting the built-in "meth" live template there. Its availability check and the
 * type lookup come from GoImplementInterfaceIntention. GoImplementMethodsHandler computes the
 * insert offset. The template's TYPE_1 variable is prefilled with the caret element's text.
 */
package com.selradex.intentions;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.refactor.GoImplementMethodsHandler;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGenerateMethodIntention extends GoBaseIntentionAction implements GoBulbCustomizerIntentionAction {
  private static final Logger LOG = Logger.getInstance(GoGenerateMethodIntention.class);

  private static final String METHOD_TEMPLATE_KEY = "meth";
  private static final String METHOD_TEMPLATE_GROUP = "Go";
  /**
   * The template must declare a variable with exactly this name for the receiver type to be
   * prefilled.
   */
  private static final String TYPE_VARIABLE_NAME = "TYPE_1";

  @Nls
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.generate.method.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    return GoImplementInterfaceIntention.isAvailable(element);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    PsiElement anchor = GoImplementInterfaceIntention.findTypeSpec(element);
    // The insert position is derived from the type declaration found above and the Go file of the
    // caret element.
    int offset = GoImplementMethodsHandler.calcOffset(editor, anchor, (GoFile)element.getContainingFile());
    editor.getDocument().insertString(offset, "\n\n");
    // Moving the caret past the two inserted newlines, for example from offset 120 to 122, starts
    // the template on a fresh line below a blank one.
    editor.getCaretModel().moveToOffset(offset + 2);

    Template methTemplate = TemplateSettings.getInstance().getTemplate(METHOD_TEMPLATE_KEY, METHOD_TEMPLATE_GROUP);
    // Checks both that the template exists and that it declares TYPE_1, since the predefined value
    // targets that variable.
    if (methTemplate != null && ContainerUtil.exists(methTemplate.getVariables(), (Variable v) -> TYPE_VARIABLE_NAME.equals(v.getName()))) {
      String typeName = element.getText();
      // The true flag runs the template as its own command, and no editing listener is attached.
      TemplateManager.getInstance(project).startTemplate(
        editor,
        methTemplate,
        true,
        Map.of(TYPE_VARIABLE_NAME, typeName),
        null
      );
    } else {
      // Only logged; the two newlines inserted earlier stay in the document.
      LOG.error(String.format("Builtin Live template '%s/%s' was not found OR variable named '%s' is missing",
                              METHOD_TEMPLATE_GROUP, METHOD_TEMPLATE_KEY, TYPE_VARIABLE_NAME));
    }
  }

  @Nullable
  @Override
  public Icon getIcon(int flags) {
    // Uses the inherited default icon when isSelraDex() is true and the Go method icon otherwise.
    return PlatformUtils.isSelraDex() ? GoBulbCustomizerIntentionAction.super.getIcon(flags) : GoIcons.METHOD;
  }
}
