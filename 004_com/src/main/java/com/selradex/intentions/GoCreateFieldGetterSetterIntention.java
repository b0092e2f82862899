/*
 * Generates a getter and a setter for one field in a single template, reusing the getter and
 * setter intentions. Each half is emitted only if its method name is still free. The primary flag
 * goes to exactly one of the two, so the receiver variables and end caret are set up once.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.template.GoTemplate;

import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoCreateFieldGetterSetterIntention extends GoCreateFieldAccessorIntention {
  @Override
  protected boolean canGenerateAccessor(@NotNull Set<String> existingMethodNames, @NotNull FieldInfo field) {
    // The getter is built pointer-only, so it matches the setter's pointer receiver.
    GoCreateFieldGetterIntention getterGenerator = new GoCreateFieldGetterIntention(true);
    GoCreateFieldSetterIntention setterGenerator = new GoCreateFieldSetterIntention();
    // Offered while at least one of the two accessors is missing; it is hidden only when both
    // names already exist.
    return getterGenerator.canGenerateAccessor(existingMethodNames, field) || setterGenerator.canGenerateAccessor(existingMethodNames, field);
  }

  @Override
  protected void generateAccessor(@NotNull GoTemplate template, @NotNull Set<String> existingMethods, @NotNull FieldInfo fieldInfo,
                                  @NotNull GoTypeSpec typeSpec, boolean primary) {
    GoCreateFieldGetterIntention getterGenerator = new GoCreateFieldGetterIntention(true);
    GoCreateFieldSetterIntention setterGenerator = new GoCreateFieldSetterIntention();
    boolean getterCreated = false;
    if (getterGenerator.canGenerateAccessor(existingMethods, fieldInfo)) {
      getterGenerator.generateAccessor(template, existingMethods, fieldInfo, typeSpec, primary);
      getterCreated = true;
    }
    if (setterGenerator.canGenerateAccessor(existingMethods, fieldInfo)) {
      // Keeps a blank line between the two generated methods, but only when both are emitted.
      if (getterCreated) {
        template.addTextSegment("\n\n");
      }
      // If the getter already took the primary role, the setter becomes secondary. If the getter
      // already exists, the setter inherits primary. For example, with only the setter missing and
      // primary true, the setter sets up the receiver itself.
      setterGenerator.generateAccessor(template, existingMethods, fieldInfo, typeSpec, primary && !getterCreated);
    }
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
    return GoBundle.message("go.intention.create.field.getter.and.setter.name");
  }
}
