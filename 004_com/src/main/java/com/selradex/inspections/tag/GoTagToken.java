package com.selradex.inspections.tag;

import com.intellij.psi.tree.IElementType;

/** The tokens of a struct tag: a key, the colon after it, and its quoted value (quotes included). */
public final class GoTagToken extends IElementType {
  public static final GoTagToken KEY = new GoTagToken("KEY");
  public static final GoTagToken COLON = new GoTagToken("COLON");
  public static final GoTagToken VALUE = new GoTagToken("VALUE");
  /** A struct tag entry: key, colon and value. */
  public static final IElementType ENTRY = new IElementType("ENTRY", GoTagLanguage.INSTANCE);

  private GoTagToken(String debugName) {
    super(debugName, GoTagLanguage.INSTANCE);
  }
}
