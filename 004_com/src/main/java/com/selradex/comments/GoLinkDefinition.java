/*
 * Synthetic PSI element standing for a link definition found in a comment, holding its link text
 * and URL. It finds itself through a smart pointer to the comment plus an offset into that
 * comment, so its range and navigation follow edits and become null once the comment is gone. Its
 * parent is that comment, and it presents as the link text with an external-link icon.
 */
package com.selradex.comments;

import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.navigation.NavigationRequest;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLinkDefinition extends FakePsiElement implements Navigatable {
  /**
   * A smart pointer rather than the comment itself, so the reference survives reparsing.
   */
  private final SmartPsiElementPointer<PsiComment> myComment;
  private final int myOffsetInComment;
  private final String myLinkText;
  private final String myUrl;

  GoLinkDefinition(@NotNull PsiComment comment,
                   int offsetInComment,
                   @NotNull String linkText,
                   @NotNull String url) {
    myComment = SmartPointerManager.createPointer(comment);
    myOffsetInComment = offsetInComment;
    myLinkText = linkText;
    myUrl = url;
  }

  @Override
  public PsiElement getParent() {
    return myComment.getElement();
  }

  public @NotNull String getLinkText() {
    return myLinkText;
  }

  public @NotNull String getUrl() {
    return myUrl;
  }

  public int getOffsetInComment() {
    return myOffsetInComment;
  }

  @Override
  public @Nullable TextRange getTextRange() {
    Segment commentRange = myComment.getRange();
    // A comment starting at 100 with offset 5 and a four-character link text gives the range 105
    // to 109.
    return commentRange != null ? TextRange.from(commentRange.getStartOffset() + myOffsetInComment, myLinkText.length()) : null;
  }

  @Nullable
  public PsiComment getComment() {
    return myComment.getElement();
  }

  public @Nullable NavigationRequest navigationRequest() {
    PsiComment c = myComment.getElement();
    PsiFile file = c != null ? c.getContainingFile() : null;
    VirtualFile vfile = file != null ? file.getVirtualFile() : null;
    // The target is the live comment's start plus the offset; the result is null when the comment,
    // its file or the backing virtual file is missing.
    return vfile != null ? NavigationRequest.sourceNavigationRequest(file.getProject(), vfile, c.getTextRange().getStartOffset() + myOffsetInComment) : null;
  }

  @Override
  public ItemPresentation getPresentation() {
    return new PresentationData(myLinkText, null, AllIcons.Ide.External_link_arrow, null);
  }
}
