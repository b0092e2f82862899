/*
 * Resolves one word of a doc comment to a declaration. The comment supplies the resolver, the
 * resolve context comes from the element the comment documents, and the word's own text is looked
 * up in that context. With no resolver for the comment, the reference resolves to null.
 */
package com.selradex.comments;

import com.selradex.documentation.GoDocUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A single word of a doc comment that names a declaration, such as "Reader" in "Reader wraps …". */
public class GoCommentWordReference extends GoCommentReference {
  public GoCommentWordReference(@NotNull PsiComment element, @NotNull TextRange rangeInElement) {
    super(element, rangeInElement);
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiComment comment = getElement();
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(comment);
    if (resolver == null) return null;
    // The context is built again on each resolve and is not cached on the reference.
    GoCommentReferenceResolveContext context = GoCommentReferenceResolver.createResolveContext(GoDocUtil.findCommentedElement(comment));
    return resolver.resolveWord(context, getValue());
  }
}
