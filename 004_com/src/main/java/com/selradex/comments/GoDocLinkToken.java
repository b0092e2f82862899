/*
 * Token of type DOC_LINK that keeps the link's text plus optional ranges for its package, receiver
 * and name parts. Each getter cuts its part out of the stored link text, so the ranges are
 * relative to that text, not to the document, and an absent part yields null.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDocLinkToken extends GoCommentToken {
  private final String myDocLinkText;
  private final TextRange myPkgRange;
  private final TextRange myRecvRange;
  private final TextRange myNameRange;

  GoDocLinkToken(@NotNull TextRange range,
                 @NotNull String docLinkText,
                 @Nullable TextRange pkgRange,
                 @Nullable TextRange recvRange,
                 @Nullable TextRange nameRange) {
    super(GoCommentTokenType.DOC_LINK, range);
    myDocLinkText = docLinkText;
    myPkgRange = pkgRange;
    myRecvRange = recvRange;
    myNameRange = nameRange;
  }

  public @Nullable TextRange getPkgRange() {
    return myPkgRange;
  }

  public @Nullable TextRange getRecvRange() {
    return myRecvRange;
  }

  public @Nullable TextRange getNameRange() {
    return myNameRange;
  }

  public @Nullable String getPkg() {
    // For example, text "fmt.Println" with a range from 0 to 3 gives "fmt".
    return myPkgRange != null ? myPkgRange.substring(myDocLinkText) : null;
  }

  public @Nullable String getRecv() {
    return myRecvRange != null ? myRecvRange.substring(myDocLinkText) : null;
  }

  public @Nullable String getName() {
    return myNameRange != null ? myNameRange.substring(myDocLinkText) : null;
  }
}
