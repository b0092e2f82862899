package com.intellij.ide.consent.dialog;

/** Told which card the data-sharing panel shows after it switches. */
@FunctionalInterface
interface CardListener {
  void cardShown(CardId card);
}
