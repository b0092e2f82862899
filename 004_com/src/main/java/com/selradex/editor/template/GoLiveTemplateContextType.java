package com.selradex.editor.template;

import com.selradex.GoParserDefinition;
import com.selradex.psi.GoFile;
import com.intellij.codeInsight.template.TemplateActionContext;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The places in Go code where Go live templates apply; the Go macros accept only these contexts. The registered
 * context is Go code outside comments and string literals.
 */
public abstract class GoLiveTemplateContextType extends TemplateContextType {
  protected GoLiveTemplateContextType(@NotNull String presentableName) {
    super(presentableName);
  }

  @Override
  public boolean isInContext(@NotNull TemplateActionContext templateActionContext) {
    PsiFile file = templateActionContext.getFile();
    if (!(file instanceof GoFile)) return false;
    int offset = templateActionContext.getStartOffset();
    // the element the template would be typed after
    PsiElement element = offset > 0 ? file.findElementAt(offset - 1) : file.findElementAt(offset);
    if (element != null && element.getNode() != null) {
      if (GoParserDefinition.Lazy.COMMENTS.contains(element.getNode().getElementType())) return false;
      if (GoParserDefinition.Lazy.STRING_LITERALS.contains(element.getNode().getElementType()) &&
          element.getTextRange().getStartOffset() < offset && offset < element.getTextRange().getEndOffset()) {
        return false;
      }
    }
    return isInContext(file, element);
  }

  protected abstract boolean isInContext(@NotNull PsiFile file, @Nullable PsiElement element);

  /** Anywhere in Go code. */
  public static final class Generic extends GoLiveTemplateContextType {
    public Generic() {
      super("Go");
    }

    @Override
    protected boolean isInContext(@NotNull PsiFile file, @Nullable PsiElement element) {
      return true;
    }
  }
}
