/*
 * Builds a pprof profile by hand with protobuf's CodedOutputStream, gzips it to a temp file, and
 * feeds it to the parser of the provider registered under the id pprof. message encodes one nested
 * message through a Writer lambda and returns its bytes, so each nested field is written as a
 * length-delimited byte array. The first test checks the call trees a valid profile yields. The
 * second checks the failures for a file that is not gzip and for an empty file.
 */
package com.selradex.profiler;

import com.google.protobuf.CodedOutputStream;
import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.api.CallTreeBuildingData;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.MultipleCallTreesProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParser;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.Success;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** A CPU profile in pprof's format, written with protobuf-java, becomes one call tree per sample type, root first. */
class PprofParserProviderTest {
  @TempDir Path dir;

  private static byte[] message(Writer writer) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    writer.write(out);
    // flush pushes the bytes buffered in CodedOutputStream into the byte stream before they are
    // read out.
    out.flush();
    return bytes.toByteArray();
  }

  /** The parser of the provider the descriptor registers. */
  private static ProfilerDumpFileParser parser() {
    // The providers come from the plugin descriptor's extension point, so the test exercises
    // registration and does not construct the provider itself.
    List<ProfilerDumpParserProvider> providers = PluginDescriptors.extensions("com.intellij.profiler.dumpParserProvider");
    // orElseThrow fails the test when no provider with the id pprof is registered.
    return providers.stream().filter(p -> "pprof".equals(p.getId())).findFirst().orElseThrow().createParser(null);
  }

  /**
   * A lambda target that can throw IOException, which CodedOutputStream's write methods declare.
   */
  private interface Writer {
    void write(CodedOutputStream out) throws IOException;
  }

  @Test
  void samplesBecomeStacksOfTheirFunctions() throws IOException {
    // string table: 0 "", 1 "samples", 2 "count", 3 "cpu", 4 "nanoseconds", 5 "main.main", 6 "main.work"
    List<String> strings = List.of("", "samples", "count", "cpu", "nanoseconds", "main.main", "main.work");
    byte[] profile = message(out -> {
      // The first sample type points at strings 1 and 2, "samples" and "count". The first tree
      // reports these as its metric name and unit.
      out.writeByteArray(1, message(vt -> { vt.writeInt64(1, 1); vt.writeInt64(2, 2); }));
      // The second sample type points at strings 3 and 4, "cpu" and "nanoseconds", which become
      // the second tree.
      out.writeByteArray(1, message(vt -> { vt.writeInt64(1, 3); vt.writeInt64(2, 4); }));
      // leaf first: work called from main, 3 samples and 30ns; main alone, 1 sample and 0ns
      out.writeByteArray(2, message(s -> {
        // Packed location ids, written leaf first: location 2, then location 1.
        s.writeByteArray(1, message(p -> { p.writeUInt64NoTag(2); p.writeUInt64NoTag(1); }));
        // One value per sample type, in the same order, so 3 goes to the first tree and 30 to the
        // second.
        s.writeByteArray(2, message(p -> { p.writeInt64NoTag(3); p.writeInt64NoTag(30); }));
      }));
      out.writeByteArray(2, message(s -> {
        // The same fields written unpacked, one tag per entry: location 1 alone, with values 1 and
        // 0.
        s.writeUInt64(1, 1);
        s.writeInt64(2, 1);
        s.writeInt64(2, 0);
      }));
      // Location 1 has one line pointing at function 10, and location 2 one line pointing at
      // function 20.
      out.writeByteArray(4, message(l -> { l.writeUInt64(1, 1); l.writeByteArray(4, message(line -> line.writeUInt64(1, 10))); }));
      out.writeByteArray(4, message(l -> { l.writeUInt64(1, 2); l.writeByteArray(4, message(line -> line.writeUInt64(1, 20))); }));
      // Function 10 is named by string 5, main.main, and function 20 by string 6, main.work.
      out.writeByteArray(5, message(f -> { f.writeUInt64(1, 10); f.writeInt64(2, 5); }));
      out.writeByteArray(5, message(f -> { f.writeUInt64(1, 20); f.writeInt64(2, 6); }));
      // The string table is written after all the entries that index into it.
      for (String s : strings) out.writeString(6, s);
    });
    Path file = dir.resolve("cpu.pprof");
    // The parser reads gzip, and the second test shows that plain bytes fail.
    try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
      out.write(profile);
    }

    ProfilerDumpFileParsingResult result = parser().parse(file.toFile(), new EmptyProgressIndicator());

    // The casts fail the test if the result is a Failure, or if its data does not hold multiple
    // trees.
    List<CallTreeBuildingData> trees = ((MultipleCallTreesProfilerData)((Success)result).getData()).getTrees();
    // Two sample types give two trees, in the order the types were written.
    assertEquals(2, trees.size());
    DummyCallTreeBuilder<?> samples = trees.get(0).getBuilder();
    assertEquals("Samples", samples.getMetric().getName());
    assertEquals("count", samples.getMetric().getUnit());
    // Stacks come out root first, so locations 2 then 1 become [main.main, main.work]. The sample
    // with only location 1 becomes [main.main] with value 1.
    assertEquals(List.of("[main.main, main.work] 3", "[main.main] 1"),
                 samples.getStacks().stream().map(s -> s.frames() + " " + s.value()).toList());
    DummyCallTreeBuilder<?> cpu = trees.get(1).getBuilder();
    assertEquals("NANOSECONDS", cpu.getMetric().getUnit());
    // a zero value adds no stack to that metric's tree
    assertEquals(List.of("[main.main, main.work] 30"), cpu.getStacks().stream().map(s -> s.frames() + " " + s.value()).toList());
  }

  @Test
  void aFileThatIsNotGzipFails() throws IOException {
    Path file = dir.resolve("plain.pprof");
    // Three bytes that do not begin a gzip stream.
    Files.write(file, new byte[]{1, 2, 3});
    assertInstanceOf(Failure.class, parser().parse(file.toFile(), new EmptyProgressIndicator()));
    // an empty file ends the stream at once and is told apart from a cut-short one
    Path empty = Files.createFile(dir.resolve("empty.pprof"));
    // The exact message is checked, not just the Failure type.
    assertEquals("Cannot read the profile: the file is empty",
                 ((Failure)parser().parse(empty.toFile(), new EmptyProgressIndicator())).getErrorMessage());
  }
}
