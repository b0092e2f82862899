/*
 * Builds the Go source text of a setter method for one struct field into a GoTemplate. The base
 * class checks canGenerateAccessor first and then calls generateAccessor. Only the primary
 * accessor sets up the receiver variables and the end caret.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoCreateFieldSetterIntention extends GoCreateFieldAccessorIntention {
  @Override
  protected boolean canGenerateAccessor(@NotNull Set<String> existingMethodNames, @NotNull FieldInfo field) {
    // A setter is offered only when the type has no method with the computed setter name.
    return !existingMethodNames.contains(field.getSetterName());
  }

  @Override
  protected void generateAccessor(@NotNull GoTemplate template, @NotNull Set<String> existingMethods, @NotNull FieldInfo fieldInfo,
                                  @NotNull GoTypeSpec typeSpec, boolean primary) {
    template.addTextSegment("func ");
    if (primary) {
      // Always requests a pointer receiver. In Go, assigning to a field through a value receiver
      // would change only a copy.
      template.setupMethodReceiver(typeSpec, "RECEIVER_NAME", "RECEIVER_TYPE", true);
      template.addTextSegment(" ");
      template.addEndVariable();
    }
    else {
      template.setupSecondaryMethodReceiver("RECEIVER_NAME", "RECEIVER_TYPE");
    }
    // The parameter has the same name as the field. So for field count of type int the body
    // assigns the count parameter to the receiver's count field.
    template.addTextSegment(fieldInfo.getSetterName() + "(" + fieldInfo.getFieldName());
    template.addTextSegment(String.format(" %s) {\n\t\t", fieldInfo.getFieldType().getText()));
    // The linked receiver-name variable keeps the assignment target in step with the receiver
    // declared by the primary accessor.
    template.addSecondaryVariable("RECEIVER_NAME");
    template.addTextSegment(String.format(".%s = %s", fieldInfo.getFieldName(), fieldInfo.getFieldName()));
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
    return GoBundle.message("go.intention.create.field.setter.name");
  }
}
