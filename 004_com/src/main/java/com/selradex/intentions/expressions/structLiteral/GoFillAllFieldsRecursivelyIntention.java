/*
 * Fills in every field of a struct literal, including nested struct values, by passing the shared
 * base class a fixed option set.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoFillAllFieldsRecursivelyIntention extends GoFillFieldsIntentionBase {

  /**
   * Recursive mode on is the only difference from the fill-all-fields option set. The intention is
   * offered on empty literals but not once all fields are filled, keeps keys and forces a
   * multiline layout.
   */
  private static final GoFillStructOptions OPTIONS = new GoFillStructOptions.Builder()
    .setAvailableOnEmptyLiteral(true)
    .setAvailableWhenAllFieldsFilled(false)
    .setEnforceMultiline(true)
    .setRecursiveMode(true)
    .setRemoveKeys(false)
    .setInteractive(true)
    .setSelectFields(false)
    .getOptions();

  public GoFillAllFieldsRecursivelyIntention() {
    super(OPTIONS);
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getText() {
    // The menu text is the family name, so it never varies with context.
    return getFamilyName();
  }

  @Override
  public @NotNull @Nls String getFamilyName() {
    return GoBundle.message("go.intention.fill.all.fields.recursively.name");
  }
}
