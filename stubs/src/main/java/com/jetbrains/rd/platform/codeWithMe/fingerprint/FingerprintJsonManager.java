// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.fingerprint;

import com.intellij.openapi.application.PathManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Keeps the session fingerprints of the log folder in a file, one fingerprint a line. */
public final class FingerprintJsonManager {
  public static final String SESSIONS_JSON = "sessions.json";

  public void writeSessionFingerprint(Fingerprint fingerprint) {
    Path file = Path.of(PathManager.getLogPath()).resolve(SESSIONS_JSON);
    try {
      Files.createDirectories(file.getParent());
      Files.writeString(file, fingerprint.getFingerprint() + "\n", StandardCharsets.UTF_8,
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public List<Fingerprint> getFingerprints(Path file, boolean create) {
    List<Fingerprint> result = new ArrayList<>();
    try {
      if (!Files.exists(file)) return result;
      for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
        if (!line.isBlank()) result.add(new Fingerprint(line.trim()));
      }
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return result;
  }
}
