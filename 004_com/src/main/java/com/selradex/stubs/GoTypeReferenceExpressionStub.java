/*
 * Keeps the text of a type name reference on its stub. Two constructors accept the text either as
 * a String or as a StringRef; the StringRef one converts and delegates, so both end by setting the
 * same field.
 */
package com.selradex.stubs;

import com.selradex.psi.GoTypeReferenceExpression;
import com.intellij.psi.stubs.StubBase;
import com.intellij.util.io.StringRef;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a type name reference: its text. */
public class GoTypeReferenceExpressionStub extends StubBase<GoTypeReferenceExpression> {
  private final String myText;

  public GoTypeReferenceExpressionStub(StubElement parent, IStubElementType elementType, @Nullable String value) {
    super(parent, elementType);
    myText = value;
  }

  /**
   * StringRef.toString turns the ref into a plain String before delegating, so the field holds a
   * String whichever constructor is used.
   */
  public GoTypeReferenceExpressionStub(StubElement parent, IStubElementType elementType, @Nullable StringRef value) {
    this(parent, elementType, StringRef.toString(value));
  }

  @Nullable
  public String getText() {
    return myText;
  }
}
