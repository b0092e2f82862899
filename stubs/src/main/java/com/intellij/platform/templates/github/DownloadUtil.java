// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.templates.github;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Downloads a file. */
public final class DownloadUtil {
  private DownloadUtil() { }

  /** Writes what the URL serves into the file (its folder is made when missing); the indicator only shows progress. */
  public static void downloadContentToFile(ProgressIndicator indicator, String url, File outputFile) throws IOException {
    File parent = outputFile.getParentFile();
    if (parent != null) Files.createDirectories(parent.toPath());
    try (InputStream in = URI.create(url).toURL().openStream()) {
      Files.copy(in, outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }
}
