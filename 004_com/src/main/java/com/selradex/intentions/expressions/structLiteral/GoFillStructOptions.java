/*
 * Holds seven boolean switches that decide when a fill-fields intention is offered and how it
 * fills, fixed once built. A Builder collects the values through chained setters and getOptions
 * copies them into a new immutable instance. The builder is read only during that copy, so setters
 * called afterwards affect only instances made by later getOptions calls.
 */
package com.selradex.intentions.expressions.structLiteral;

/** When a fill-fields intention is offered and how it fills: built once per intention with {@link Builder}. */
public final class GoFillStructOptions {
  private final boolean myAvailableOnEmptyLiteral;
  private final boolean myAvailableWhenAllFieldsFilled;
  private final boolean myEnforceMultiline;
  private final boolean myRecursiveMode;
  private final boolean myRemoveKeys;
  private final boolean myInteractive;
  private final boolean mySelectFields;

  /**
   * Reads each builder flag once and keeps no reference to the builder, so the fields are final
   * and this instance never changes afterwards.
   */
  private GoFillStructOptions(Builder builder) {
    myAvailableOnEmptyLiteral = builder.availableOnEmptyLiteral;
    myAvailableWhenAllFieldsFilled = builder.availableWhenAllFieldsFilled;
    myEnforceMultiline = builder.enforceMultiline;
    myRecursiveMode = builder.recursiveMode;
    myRemoveKeys = builder.removeKeys;
    myInteractive = builder.interactive;
    mySelectFields = builder.selectFields;
  }

  public boolean isAvailableOnEmptyLiteral() { return myAvailableOnEmptyLiteral; }

  public boolean isAvailableWhenAllFieldsFilled() { return myAvailableWhenAllFieldsFilled; }

  public boolean isEnforceMultiline() { return myEnforceMultiline; }

  public boolean isRecursiveMode() { return myRecursiveMode; }

  public boolean isRemoveKeys() { return myRemoveKeys; }

  public boolean isInteractive() { return myInteractive; }

  public boolean isSelectFields() { return mySelectFields; }

  public static final class Builder {
    /**
     * Every builder flag starts as false, so any option not set explicitly is off in the built
     * options.
     */
    private boolean availableOnEmptyLiteral;
    private boolean availableWhenAllFieldsFilled;
    private boolean enforceMultiline;
    private boolean recursiveMode;
    private boolean removeKeys;
    private boolean interactive;
    private boolean selectFields;

    public Builder setAvailableOnEmptyLiteral(boolean value) { availableOnEmptyLiteral = value; return this; }

    public Builder setAvailableWhenAllFieldsFilled(boolean value) { availableWhenAllFieldsFilled = value; return this; }

    public Builder setEnforceMultiline(boolean value) { enforceMultiline = value; return this; }

    public Builder setRecursiveMode(boolean value) { recursiveMode = value; return this; }

    public Builder setRemoveKeys(boolean value) { removeKeys = value; return this; }

    public Builder setInteractive(boolean value) { interactive = value; return this; }

    public Builder setSelectFields(boolean value) { selectFields = value; return this; }

    /**
     * Each call makes a new instance from the builder's current values; calling it twice with a
     * setter in between gives two different option sets.
     */
    public GoFillStructOptions getOptions() { return new GoFillStructOptions(this); }
  }
}
