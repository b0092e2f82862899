// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import javax.swing.JList;
import java.util.function.Function;

/** Typing in a list selects the first item whose text starts with what was typed; the stand-in keeps how items read. */
public class ListSpeedSearch<T> {
  private final JList<T> myList;
  private final Function<? super T, String> myConverter;

  private ListSpeedSearch(JList<T> list, Function<? super T, String> converter) {
    myList = list;
    myConverter = converter;
  }

  public static <T> ListSpeedSearch<T> installOn(JList<T> list, Function<? super T, String> converter) {
    return new ListSpeedSearch<>(list, converter);
  }

  public JList<T> getComponent() { return myList; }

  /** The text of the item the search matches against. */
  public String getElementText(T element) { return myConverter.apply(element); }
}
