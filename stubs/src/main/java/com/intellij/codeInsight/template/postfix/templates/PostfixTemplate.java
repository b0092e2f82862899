// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A template typed after an expression as {@code .name}, which rewrites the expression. */
public abstract class PostfixTemplate {
  private final String myId;
  private final String myName;
  private final String myPresentableName;
  private final String myKey;
  private final String myExample;
  private final PostfixTemplateProvider myProvider;

  protected PostfixTemplate(@Nullable String id, @NotNull String name, @NotNull String example, @Nullable PostfixTemplateProvider provider) {
    this(id, name, "." + name, example, provider);
  }

  protected PostfixTemplate(@Nullable String id, @NotNull String name, @NotNull String presentableName, @NotNull String example,
                            @Nullable PostfixTemplateProvider provider) {
    myId = id != null ? id : getClass().getName() + "#" + name;
    myName = name;
    myPresentableName = presentableName;
    myKey = "." + name;
    myExample = example;
    myProvider = provider;
  }

  protected PostfixTemplate(@NotNull String name, @NotNull String example) {
    this(null, name, example, null);
  }

  public @NotNull String getId() { return myId; }

  public final @NotNull String getKey() { return myKey; }

  public @NotNull String getPresentableName() { return myPresentableName; }

  public @NotNull String getExample() { return myExample; }

  /**
   * Returns the example text, unlike the host platform's class, which gives a separate description
   * of the template.
   */
  public @NotNull String getDescription() { return myExample; }

  public @Nullable PostfixTemplateProvider getProvider() { return myProvider; }

  public boolean startInWriteAction() { return true; }

  public boolean isEditable() { return true; }

  public boolean isBuiltin() { return true; }

  public abstract boolean isApplicable(@NotNull PsiElement context, @NotNull Document copyDocument, int newOffset);

  public abstract void expand(@NotNull PsiElement context, @NotNull Editor editor);
}
