package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionContext;

import java.util.Date;

/** A licence registration kept in a file: the licensee details, its dates, a name and the file paths. */
public final class AssetFileStore implements AssetStore {
  private final ActionContext info;
  private final Date validFrom;
  private final Date validTo;
  private final String name;
  private final String path;
  private final String backupPath;

  public AssetFileStore(int keyHigh, int keyLow, ActionContext info, Date validFrom, Date validTo, String name, String path,
                        String backupPath) {
    this.info = info;
    this.validFrom = validFrom;
    this.validTo = validTo;
    this.name = name;
    this.path = path;
    this.backupPath = backupPath;
  }
}
