/*
 * Lets the user choose which struct literal fields to fill. It passes the shared base class a
 * fixed option set and ranks itself low in the intention list.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInsight.intention.PriorityAction;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoFillFieldsIntention extends GoFillFieldsIntentionBase implements PriorityAction {

  /**
   * Field selection on is the only difference from the fill-all-fields option set. The intention
   * is offered on empty literals but not once all fields are filled, keeps keys and fills only the
   * top level.
   */
  private static final GoFillStructOptions OPTIONS = new GoFillStructOptions.Builder()
    .setAvailableOnEmptyLiteral(true)
    .setAvailableWhenAllFieldsFilled(false)
    .setEnforceMultiline(true)
    .setRecursiveMode(false)
    .setRemoveKeys(false)
    .setInteractive(true)
    .setSelectFields(true)
    .getOptions();

  public GoFillFieldsIntention() {
    super(OPTIONS);
  }

  @Override
  @NotNull
  public Priority getPriority() {
    // `LOW` places this entry below the fill-all variants in the intention list.
    return Priority.LOW;
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull @Nls(capitalization = Nls.Capitalization.Sentence) String getFamilyName() {
    return GoBundle.message("go.intention.fill.fields.name");
  }
}
