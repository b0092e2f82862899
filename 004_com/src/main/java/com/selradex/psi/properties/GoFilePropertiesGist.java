/*
 * An application service that computes GoFileProperties for a virtual file and stores them through
 * the platform's gist storage under a named key and version. For a light file, the calculator
 * parses its in-memory content in one pass. For other files, it streams the bytes in 4096-byte
 * chunks into an incremental parser and stops once the parser reports it is finished or the stream
 * ends. Any read failure other than cancellation yields properties that are all empty.
 */
package com.selradex.psi.properties;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.gist.GistManager;
import com.intellij.util.gist.VirtualFileGist;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.IOUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.VisibleForTesting;

@Service
public final class GoFilePropertiesGist {
  private static final GoFileProperties EMPTY_PROPERTIES = new GoFileProperties(null, null, null, false, false);
  @VisibleForTesting
  public static final int READ_FILE_LIMIT = 4096;
  /**
   * Stored with the gist data; changing it makes earlier stored values unusable, so they are
   * computed again.
   */
  public static final int VERSION = 8;
  private final VirtualFileGist<GoFileProperties> gist = GistManager.getInstance().newVirtualFileGist(
    "GO_FILE_PROPERTIES", VERSION, new DataExternalizer<GoFileProperties>() {
      @Override
      public void save(@NotNull DataOutput out, GoFileProperties value) throws IOException {
        // Null strings are written as empty and read back through nullize, so both null and empty
        // come back as null; read must consume the fields in the same order that save writes them.
        IOUtil.writeUTF(out, StringUtil.notNullize(value.packageName));
        IOUtil.writeUTF(out, StringUtil.notNullize(value.buildFlags));
        IOUtil.writeUTF(out, StringUtil.notNullize(value.goBuildConstraint));
        out.writeBoolean(value.hasCImport);
        out.writeBoolean(value.isGenerated);
      }

      @Override
      public GoFileProperties read(@NotNull DataInput in) throws IOException {
        return new GoFileProperties(StringUtil.nullize(IOUtil.readUTF(in)),
                                    StringUtil.nullize(IOUtil.readUTF(in)),
                                    StringUtil.nullize(IOUtil.readUTF(in)),
                                    in.readBoolean(),
                                    in.readBoolean());
      }
    }, (project, file) -> {
      GoFilePropertiesParser propertiesParser = new GoFilePropertiesParser();
      // Light files exist only in memory, so their content is parsed whole instead of being
      // streamed.
      if (file instanceof LightVirtualFile) {
        return propertiesParser.parse(((LightVirtualFile)file).getContent());
      }
      byte[] buf = new byte[READ_FILE_LIMIT];
      try (InputStream stream = file.getInputStream()) {
        while (!propertiesParser.isFinished()) {
          int nread = stream.read(buf);
          if (nread == -1) break;
          // Each chunk is prefixed with the text the parser carried over from the previous
          // iteration before it is parsed.
          propertiesParser.partialParse(propertiesParser.getPrefixForNextIteration() + new String(buf, 0, nread, StandardCharsets.UTF_8));
        }
      } catch (ProcessCanceledException e) {
        // Cancellation is rethrown so the platform can abort the computation; every other failure
        // is swallowed and gives the empty result.
        throw e;
      } catch (Throwable ignore) {
        return EMPTY_PROPERTIES;
      }

      return propertiesParser.getFileProperties();
    });

  @NotNull
  public static GoFilePropertiesGist getInstance() {
    // Looks up the single application-level instance of this service.
    return ApplicationManager.getApplication().getService(GoFilePropertiesGist.class);
  }

  public @NotNull VirtualFileGist<GoFileProperties> getGist() {
    return gist;
  }
}
