package com.selradex.comments;

import com.selradex.documentation.GoDocUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One word of a dotted chain in a doc comment ("Buffer" in "bytes.Buffer"), resolved with the words before it. */
public class GoCommentWordChainReference extends GoCommentReference {
  private final TextRange myChainRange;
  private final int myIndex;

  public GoCommentWordChainReference(@NotNull PsiComment element, @NotNull TextRange rangeInElement, @NotNull TextRange chainRange, int index) {
    super(element, rangeInElement);
    myChainRange = chainRange;
    myIndex = index;
  }

  @Override
  public @Nullable PsiElement resolve() {
    PsiComment comment = getElement();
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(comment);
    if (resolver == null) return null;
    String commentText = comment.getText();
    if (myChainRange.getEndOffset() > commentText.length()) return null;
    // The chain's word ranges, relative to the chain, are found again from the dots between its words.
    String chain = myChainRange.substring(commentText);
    List<TextRange> wordRanges = new ArrayList<>();
    int start = 0;
    for (int dot = chain.indexOf('.'); dot >= 0; dot = chain.indexOf('.', start)) {
      wordRanges.add(TextRange.create(start, dot));
      start = dot + 1;
    }
    wordRanges.add(TextRange.create(start, chain.length()));
    GoCommentReferenceResolveContext context = GoCommentReferenceResolver.createResolveContext(GoDocUtil.findCommentedElement(comment));
    List<PsiElement> elements = resolver.resolveWordChain(context, commentText, myChainRange, wordRanges);
    return myIndex < elements.size() ? elements.get(myIndex) : null;
  }
}
