// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A node that keeps its text and parses it into children the first time they are asked for. */
public class LazyParseableElement extends CompositeElement {
  private CharSequence myText;
  private boolean myParsing;

  public LazyParseableElement(@NotNull IElementType type, CharSequence buffer) {
    super(type);
    myText = buffer;
  }

  public boolean isParsed() {
    return myText == null;
  }

  CharSequence getUnparsedText() {
    return myText;
  }

  @Override
  protected void ensureParsed() {
    if (myText == null || myParsing) return;
    synchronized (this) {
      if (myText == null || myParsing) return;
      myParsing = true;
      try {
        ASTNode parsed = ((ILazyParseableElementType)getElementType()).parseContents(this);
        if (parsed != null) {
          TreeElement first = (TreeElement)parsed;
          // the parser hands back the first of the new children; detach them from their builder root
          CompositeElement builderRoot = first.getTreeParent();
          if (builderRoot != null) {
            builderRoot.myFirstChild = null;
            builderRoot.myLastChild = null;
          }
          rawAddChildrenWithoutNotifications(first);
        }
        myText = null;
      }
      finally {
        myParsing = false;
      }
    }
  }

  @Override
  public int getTextLength() {
    CharSequence text = myText;
    if (text != null) return text.length();
    return super.getTextLength();
  }

  @Override
  public @NotNull String getText() {
    CharSequence text = myText;
    if (text != null) return text.toString();
    return super.getText();
  }

  @Override
  public @NotNull CharSequence getChars() {
    CharSequence text = myText;
    if (text != null) return text;
    return super.getChars();
  }

  @Override
  public @NotNull Object clone() {
    LazyParseableElement clone = (LazyParseableElement)super.clone();
    clone.myText = null;
    clone.myParsing = false;
    return clone;
  }
}
