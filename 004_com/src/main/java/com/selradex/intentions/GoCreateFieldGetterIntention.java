/*
 * Builds the Go source text of a getter method for one struct field into a GoTemplate. The base
 * class decides, through canGenerateAccessor, whether a getter is still needed, then calls
 * generateAccessor to emit it. Only the primary accessor sets up the receiver variables and the
 * end caret position.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoCreateFieldGetterIntention extends GoCreateFieldAccessorIntention {
  /**
   * Passed to setupMethodReceiver as its pointer-only flag; false by default, true when the
   * combined getter-and-setter intention creates this getter.
   */
  private final boolean myPointerOnly;

  public GoCreateFieldGetterIntention() {
    this(false);
  }

  public GoCreateFieldGetterIntention(boolean pointerOnly) {
    myPointerOnly = pointerOnly;
  }

  @Override
  protected boolean canGenerateAccessor(@NotNull Set<String> existingMethodNames, @NotNull FieldInfo field) {
    // A getter is offered only when the type has no method with the computed getter name yet.
    return !existingMethodNames.contains(field.getGetterName());
  }

  @Override
  protected void generateAccessor(@NotNull GoTemplate template, @NotNull Set<String> existingMethods, @NotNull FieldInfo fieldInfo,
                                  @NotNull GoTypeSpec typeSpec, boolean primary) {
    template.addTextSegment("func ");
    if (primary) {
      template.setupMethodReceiver(typeSpec, "RECEIVER_NAME", "RECEIVER_TYPE", myPointerOnly);
      template.addTextSegment(" ");
      template.addEndVariable();
    }
    else {
      // Non-primary accessors reuse the receiver name and type variables already defined by the
      // primary one.
      template.setupSecondaryMethodReceiver("RECEIVER_NAME", "RECEIVER_TYPE");
    }
    // For a field of type string this emits the getter name followed by "() string {" and a
    // newline; the type text is copied verbatim from the field's PSI.
    template.addTextSegment(String.format("%s() %s {\n", fieldInfo.getGetterName(), fieldInfo.getFieldType().getText()));
    template.addTextSegment("\t\treturn ");
    // The receiver name is a linked template variable, so renaming it in the primary accessor also
    // updates this return expression.
    template.addSecondaryVariable("RECEIVER_NAME");
    template.addTextSegment("." + fieldInfo.getFieldName());
    template.addTextSegment("\n}");
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Nls
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.create.field.getter.name");
  }
}
