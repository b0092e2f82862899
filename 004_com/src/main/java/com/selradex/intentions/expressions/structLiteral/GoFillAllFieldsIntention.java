/*
 * Fills in every field of a struct literal in one step. All behaviour lives in the shared base
 * class; this class only passes a fixed option set and supplies the menu text.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBulbCustomizerIntentionAction;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoFillAllFieldsIntention extends GoFillFieldsIntentionBase implements GoBulbCustomizerIntentionAction {

  /**
   * The options offer the intention even on an empty literal but not once all fields are filled.
   * They keep keys and force a multiline layout. They fill only the top level and skip any
   * field-selection step.
   */
  private static final GoFillStructOptions OPTIONS = new GoFillStructOptions.Builder()
    .setAvailableOnEmptyLiteral(true)
    .setAvailableWhenAllFieldsFilled(false)
    .setEnforceMultiline(true)
    .setRecursiveMode(false)
    .setRemoveKeys(false)
    .setInteractive(true)
    .setSelectFields(false)
    .getOptions();

  public GoFillAllFieldsIntention() {
    super(OPTIONS);
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getText() {
    // The text is the same fixed message as the family name.
    return getFamilyName();
  }

  @Override
  public @NotNull @Nls String getFamilyName() { return GoBundle.message("go.intention.fill.all.fields.name"); }
}
