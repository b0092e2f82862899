package com.selradex.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How {@link GoCompletionUtil} builds a lookup element: the string to insert (the element's name when unset), the
 * priority (the kind's own one when unset) raised by the delta, whether the value's address is taken ("&x") or it is
 * dereferenced ("*x"), the insert handler and the resolve state its type is computed in. Setters return this.
 */
public final class GoLookupElementOptions {
  @Nullable private String myLookupString;
  @Nullable private Integer myPriority;
  private int myPriorityDelta;
  private boolean myTakeAddress;
  private boolean myDereference;
  @Nullable private InsertHandler<LookupElement> myInsertHandler;
  @Nullable private ResolveState myResolveState;

  @Nullable
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  public GoLookupElementOptions setLookupString(@Nullable String lookupString) {
    myLookupString = lookupString;
    return this;
  }

  @Nullable
  public Integer getPriority() {
    return myPriority;
  }

  @NotNull
  public GoLookupElementOptions setPriority(int priority) {
    myPriority = priority;
    return this;
  }

  public int getPriorityDelta() {
    return myPriorityDelta;
  }

  @NotNull
  public GoLookupElementOptions setPriorityDelta(int priorityDelta) {
    myPriorityDelta = priorityDelta;
    return this;
  }

  public boolean isTakeAddress() {
    return myTakeAddress;
  }

  @NotNull
  public GoLookupElementOptions setTakeAddress(boolean takeAddress) {
    myTakeAddress = takeAddress;
    return this;
  }

  public boolean isDereference() {
    return myDereference;
  }

  @NotNull
  public GoLookupElementOptions setDereference(boolean dereference) {
    myDereference = dereference;
    return this;
  }

  @Nullable
  public InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }

  @NotNull
  public GoLookupElementOptions setInsertHandler(@Nullable InsertHandler<LookupElement> insertHandler) {
    myInsertHandler = insertHandler;
    return this;
  }

  @Nullable
  public ResolveState getResolveState() {
    return myResolveState;
  }

  @NotNull
  public GoLookupElementOptions setResolveState(@Nullable ResolveState resolveState) {
    myResolveState = resolveState;
    return this;
  }
}
