package com.intellij.ide.consent.dialog;

/**
 * Which card of the consent and licence dialogs is shown. Its class also keeps the dialogs' guard flags: unset (null)
 * unless something sets them.
 */
public class CardId {
  private static volatile String[] flags;

  private final String name;

  public CardId(String name) {
    this.name = name;
  }

  /** The card's name, which the card layout knows it by. */
  public String name() {
    return name;
  }

  public static String[] getFlags() {
    return flags;
  }

  public static String[] getGuards() {
    return flags;
  }

  public static void setFlags(String[] value) {
    flags = value;
  }
}
