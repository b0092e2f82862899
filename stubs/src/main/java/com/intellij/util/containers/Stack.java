// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

import java.util.ArrayList;

/** A last-in first-out list: the top is the end of the list. */
public class Stack<T> extends ArrayList<T> {
  public void push(T t) {
    add(t);
  }

  public T pop() {
    if (isEmpty()) throw new java.util.EmptyStackException();
    return remove(size() - 1);
  }

  public T peek() {
    if (isEmpty()) throw new java.util.EmptyStackException();
    return get(size() - 1);
  }

  public boolean empty() {
    return isEmpty();
  }
}
