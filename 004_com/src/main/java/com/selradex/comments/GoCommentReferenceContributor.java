/*
 * Supplies references for comments in Go files. Embed directive comments get file references from
 * their arguments. Other comments are handled only when a registry flag is on and the comment
 * documents a top-level declaration or a member of a top-level type; their words, word chains,
 * text links and doc links are then turned into references when they resolve. The
 * comment-to-declaration lookup is cached per file in one slot, which holds only the most recently
 * computed comment block and is reset when the file changes.
 */
package com.selradex.comments;

import com.selradex.directiveComment.GoDirectiveCommentArgument;
import com.selradex.directiveComment.GoEmbedComment;
import com.selradex.documentation.GoDocUtil;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoCommentReferenceContributor extends PsiReferenceContributor {
  /**
   * One slot per file holding the last computed block only, so lookups that alternate between two
   * different blocks recompute each time.
   */
  private static final Key<CachedValue<Ref<CommentedElementInfo>>> COMMENTED_ELEMENT = Key.create("go.commented.element");

  /**
   * Hints for which the comment reference provider returns no references.
   */
  public static class DisableCommentRefs extends PsiReferenceService.Hints {
    public DisableCommentRefs(@Nullable PsiElement target, @Nullable Integer offsetInElement) {
      super(target, offsetInElement);
    }
  }

  public static final class GoCommentReferenceProvider extends PsiReferenceProvider {
    @Override
    public boolean acceptsHints(@NotNull PsiElement element, @NotNull PsiReferenceService.Hints hints) {
      // Returning false makes the reference service skip this provider whenever a caller passes
      // DisableCommentRefs, whatever the target or offset.
      if (hints instanceof DisableCommentRefs) return false;
      return super.acceptsHints(element, hints);
    }

    @Override
    public PsiReference @NotNull [] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
      return getReferences(element).toArray(PsiReference.EMPTY_ARRAY);
    }

    /**
     * Public and static so the highlighting pass can compute the same references directly. A
     * non-comment yields an empty list, and an embed directive comment is handled only as file
     * references, never scanned for words.
     */
    @NotNull
    public static List<PsiReference> getReferences(@NotNull PsiElement element) {
      PsiComment comment = ObjectUtils.tryCast(element, PsiComment.class);
      if (comment == null) return Collections.emptyList();
      GoEmbedComment embedComment = GoEmbedComment.embedCommentFrom(comment);
      if (embedComment != null) {
        return getEmbedFileReferences(comment, embedComment);
      }
      return getNamedElementReferences(comment);
    }

    @NotNull
    private static List<PsiReference> getEmbedFileReferences(@NotNull PsiComment comment, @NotNull GoEmbedComment embedComment) {
      List<PsiReference> result = new ArrayList<>();
      for (GoDirectiveCommentArgument argument : embedComment.getArguments()) {
        ContainerUtil.addAll(result, GoEmbedComment.getReferences(comment, argument));
      }
      return result;
    }

    @NotNull
    private static List<PsiReference> getNamedElementReferences(@NotNull PsiComment comment) {
      // The registry flag gates only these named-element references; embed file references above
      // do not depend on it.
      if (!Registry.is("go.comment.references.enabled")) return Collections.emptyList();
      GoFile file = ObjectUtils.tryCast(comment.getContainingFile(), GoFile.class);
      if (file == null) return Collections.emptyList();

      List<PsiReference> result = new ArrayList<>();
      CommentedElementInfo commentedElementInfo = findCommentedElement(file, comment);
      PsiElement commentedElement = commentedElementInfo.getCommentedElement();
      // The lookup always returns info, but its element is null when no documented declaration was
      // found; the check below decides whether that element qualifies.
      if (!shouldAddReferencesForCommentedElement(commentedElement)) return Collections.emptyList();

      GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(file);
      if (resolver == null) return Collections.emptyList();
      GoCommentReferenceResolveContext resolveContext = GoCommentReferenceResolver.createResolveContext(commentedElement);
      String commentText = comment.getText();
      // The parser gets the links of the whole block, not just of this comment, so text links can
      // use what the block collected.
      GoCommentParser commentParser = new GoCommentParser(commentText, commentedElementInfo.myBlock.getLinks());
      GoCommentToken prevToken = null;
      int commentStartOffset = comment.getTextRange().getStartOffset();
      GoCommentToken token;
      while ((token = commentParser.getNext()) != null) {
        TextRange tokenRangeInComment = token.getRange();
        // Span types are keyed by file offset, so the token's comment-relative start is shifted; a
        // comment starting at 120 with a token at 3 is looked up at 123.
        GoCommentSpanType type = commentedElementInfo.myBlock.getSpanType(commentStartOffset + tokenRangeInComment.getStartOffset());
        // tokens outside text and list spans are skipped and do not become the previous token
        if (type == GoCommentSpanType.TEXT || type == GoCommentSpanType.LIST) {
          switch (token.getType()) {
            case WORD:
              // A single word becomes a reference only if the previous kept token is not a left
              // bracket, that token gives a strong word boundary, and the word resolves.
              if (!commentParser.isLeftBracket(prevToken) &&
                  commentParser.isStrongWordBoundary(prevToken) &&
                  resolver.resolveWord(resolveContext, token.getRange().substring(commentText)) != null) {
                result.add(new GoCommentWordReference(comment, tokenRangeInComment));
              }
              break;
            case WORD_CHAIN:
              assert token instanceof GoWordChainCommentToken;
              if (!commentParser.isLeftBracket(prevToken)) {
                List<TextRange> wordRanges = ((GoWordChainCommentToken)token).getWordRanges();
                List<PsiElement> elements = resolver.resolveWordChain(resolveContext, commentText, token.getRange(), wordRanges);
                // The resolver must return exactly one entry per word; a size mismatch drops the
                // whole chain, while a null entry skips only that word.
                if (!elements.isEmpty() && elements.size() == wordRanges.size()) {
                  for (int i = 0; i < wordRanges.size(); i++) {
                    if (elements.get(i) != null) {
                      TextRange wordRangeInChain = wordRanges.get(i);
                      // Word ranges are relative to the chain token; a chain at 10 with a word at
                      // (4,7) yields (14,17) in the comment.
                      TextRange wordRangeInComment = wordRangeInChain.shiftRight(tokenRangeInComment.getStartOffset());
                      result.add(new GoCommentWordChainReference(comment, wordRangeInComment, tokenRangeInComment, i));
                    }
                  }
                }
              }
              break;
            case TEXT_LINK:
              assert token instanceof GoTextLinkToken;
              // Trims one character from each end so the reference covers only the inner text; a
              // token at (5,12) gives (6,11).
              TextRange betweenBraces = TextRange.create(tokenRangeInComment.getStartOffset() + 1, tokenRangeInComment.getEndOffset() - 1);
              result.add(new GoCommentTextLinkReference(comment, betweenBraces, ((GoTextLinkToken)token).getLinkDefinition()));
              break;
            case DOC_LINK:
              assert token instanceof GoDocLinkToken;
              List<Pair<TextRange, PsiElement>> resolveRanges = resolver.resolveDocLink(resolveContext, (GoDocLinkToken) token);
              for (Pair<TextRange, PsiElement> resolveRange : resolveRanges) {
                // Each range the resolver returns is token-relative and becomes its own reference;
                // unlike words, doc links get no bracket or boundary check here.
                TextRange linkRange = resolveRange.first.shiftRight(tokenRangeInComment.getStartOffset());
                result.add(new GoCommentDocLinkReference(comment, linkRange, resolveRange.second));
              }
          }
          // Every token in a text or list span updates this, even one that produced no reference.
          prevToken = token;
        }
      }

      return result;
    }
  }

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // The provider is registered for every comment element inside a Go file.
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(PsiComment.class).inFile(PlatformPatterns.psiElement(GoFile.class)), new GoCommentReferenceProvider());
  }

  /**
   * Method specs and field declarations are judged by their nearest enclosing type spec being
   * top-level; any other element must be top-level itself.
   */
  private static boolean shouldAddReferencesForCommentedElement(@Nullable PsiElement commentedElement) {
    if (commentedElement instanceof GoMethodSpec || commentedElement instanceof GoFieldDeclaration) {
      return GoPsiUtil.isTopLevelDeclaration(PsiTreeUtil.getStubOrPsiParentOfType(commentedElement, GoTypeSpec.class));
    }
    return GoPsiUtil.isTopLevelDeclaration(commentedElement);
  }

  @NotNull
  private static CommentedElementInfo findCommentedElement(@NotNull GoFile file, @NotNull PsiComment comment) {
    // The cached Ref starts empty and is discarded when the file changes; each lookup below
    // overwrites its content.
    Ref<CommentedElementInfo> cached = CachedValuesManager.getCachedValue(file, COMMENTED_ELEMENT, () -> {
      Ref<CommentedElementInfo> commentedElementInfoRef = Ref.create();
      return CachedValueProvider.Result.create(commentedElementInfoRef, file);
    });
    CommentedElementInfo info = cached.get();
    // Reuse only when this comment's whole range lies inside the cached block, so consecutive
    // comments of one block share one parse.
    if (info != null && info.contains(comment)) {
      return info;
    }

    Ref<PsiComment> lastVisitedCommentRef = Ref.create();
    // When no element is found, the last comment the helper recorded bounds the cached range, so
    // later comments in that run reuse this empty result.
    PsiElement element = GoDocUtil.findCommentedElement(comment, lastVisitedCommentRef);
    if (element == null) {
      PsiComment lastVisited = lastVisitedCommentRef.get();
      int rangeStart = comment.getTextRange().getStartOffset();
      // With no recorded comment, the cached range covers just this comment.
      int rangeEnd = lastVisited != null ? lastVisited.getTextRange().getEndOffset() : comment.getTextRange().getEndOffset();
      TextRange range = TextRange.create(rangeStart, rangeEnd);
      // An empty block has no spans or links, so no tokens will be accepted for it.
      info = new CommentedElementInfo(range, null, new GoCommentBlock(Collections.emptyList(), 0, Collections.emptyMap()));
      cached.set(info);
      return info;
    }

    List<PsiComment> comments;
    // An element starting after this comment ends is documented by the comments above it;
    // otherwise this comment follows the element and its trailing comments form the block.
    if (element.getTextRange().getStartOffset() > comment.getTextRange().getEndOffset()) {
      comments = GoDocumentationProvider.getUpperComments(element);
    }
    else {
      comments = GoDocumentationProvider.getAfterComments(element);
    }
    PsiComment first = ContainerUtil.getFirstItem(comments);
    PsiComment last = ContainerUtil.getLastItem(comments);
    // The range runs from the first comment's start to the last comment's start offset; an empty
    // list gives EMPTY_RANGE, which never contains a comment, so the next query recomputes.
    TextRange commentsRange = first != null && last != null
                              ? TextRange.create(first.getTextRange().getStartOffset(), last.getTextRange().getStartOffset())
                              : TextRange.EMPTY_RANGE;
    info = new CommentedElementInfo(commentsRange, element, GoCommentBlock.parse(comments));
    cached.set(info);
    return info;
  }

  /**
   * Cache entry pairing the block's range, the documented element or null, and the parsed block
   * that supplies span types and links.
   */
  private static final class CommentedElementInfo {
    private final TextRange myCommentsRange;
    private final PsiElement myCommentedElement;
    private final GoCommentBlock myBlock;

    private CommentedElementInfo(@NotNull TextRange commentsRange, @Nullable PsiElement commentedElement, @NotNull GoCommentBlock block) {
      myCommentsRange = commentsRange;
      myCommentedElement = commentedElement;
      myBlock = block;
    }

    /**
     * The whole comment range must fit, not just its start.
     */
    boolean contains(@NotNull PsiComment comment) {
      return myCommentsRange.contains(comment.getTextRange());
    }

    @Nullable
    private PsiElement getCommentedElement() {
      return myCommentedElement;
    }
  }
}
