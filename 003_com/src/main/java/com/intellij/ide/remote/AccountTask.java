package com.intellij.ide.remote;

/** A sign-in to an account: its result, and what it is waiting for while it runs. */
public final class AccountTask<T> {
  private final AccountResult result;
  private final T pending;

  public AccountTask(int keyHigh, AccountResult result, int keyLow, T pending) {
    this.result = result;
    this.pending = pending;
  }

  public AccountResult getResult() {
    return result;
  }
}
