package com.intellij.ide.licensing;

/** Told when a licensing run starts and with what it ends. */
public interface LicensingCallback {
  void started();

  void finished(Object outcome);
}
