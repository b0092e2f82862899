/*
 * Token of type TEXT_LINK that pairs its text range with the link definition the text maps to,
 * exposing that definition's URL and comment location through getLinkDefinition.
 */
package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

public class GoTextLinkToken extends GoCommentToken {
  private final GoLinkDefinition myLinkDefinition;

  public GoTextLinkToken(@NotNull TextRange range, @NotNull GoLinkDefinition linkDefinition) {
    super(GoCommentTokenType.TEXT_LINK, range);
    myLinkDefinition = linkDefinition;
  }

  public @NotNull GoLinkDefinition getLinkDefinition() {
    return myLinkDefinition;
  }
}
