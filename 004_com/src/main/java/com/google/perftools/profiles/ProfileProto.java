package com.google.perftools.profiles;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of pprof's profile.proto that the profile parser reads, decoded with protobuf-java's
 * wire-format reader. Fields are read by their numbers in profile.proto; the ones not listed here are skipped.
 */
public final class ProfileProto {
  private ProfileProto() {
  }

  private interface FieldReader {
    /** Reads the field of the given tag; false when the field is not one of the message's. */
    boolean read(CodedInputStream in, int tag) throws IOException;
  }

  private static void readMessage(CodedInputStream in, FieldReader reader) throws IOException {
    while (true) {
      int tag = in.readTag();
      if (tag == 0) return;
      if (!reader.read(in, tag)) in.skipField(tag);
    }
  }

  private static void readEmbedded(CodedInputStream in, FieldReader reader) throws IOException {
    int oldLimit = in.pushLimit(in.readRawVarint32());
    readMessage(in, reader);
    in.checkLastTagWas(0);
    in.popLimit(oldLimit);
  }

  /** Reads a repeated varint field, packed or not. */
  private static void readRepeatedVarint(CodedInputStream in, int tag, List<Long> values) throws IOException {
    if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
      int oldLimit = in.pushLimit(in.readRawVarint32());
      while (in.getBytesUntilLimit() > 0) values.add(in.readRawVarint64());
      in.popLimit(oldLimit);
    }
    else {
      values.add(in.readRawVarint64());
    }
  }

  /** profile.proto's Profile: sample_type = 1, sample = 2, location = 4, function = 5, string_table = 6. */
  public static final class Profile {
    private final List<ValueType> sampleType = new ArrayList<>();
    private final List<Sample> sample = new ArrayList<>();
    private final List<Location> location = new ArrayList<>();
    private final List<Function> function = new ArrayList<>();
    private final List<String> stringTable = new ArrayList<>();

    public static Profile parseFrom(InputStream input) throws IOException {
      Profile profile = new Profile();
      CodedInputStream in = CodedInputStream.newInstance(input);
      readMessage(in, (s, tag) -> {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> profile.sampleType.add(ValueType.read(s));
          case 2 -> profile.sample.add(Sample.read(s));
          case 4 -> profile.location.add(Location.read(s));
          case 5 -> profile.function.add(Function.read(s));
          case 6 -> profile.stringTable.add(s.readString());
          default -> { return false; }
        }
        return true;
      });
      return profile;
    }

    public List<ValueType> getSampleTypeList() { return Collections.unmodifiableList(sampleType); }

    public int getSampleTypeCount() { return sampleType.size(); }

    public List<Sample> getSampleList() { return Collections.unmodifiableList(sample); }

    public List<Location> getLocationList() { return Collections.unmodifiableList(location); }

    public int getLocationCount() { return location.size(); }

    public List<Function> getFunctionList() { return Collections.unmodifiableList(function); }

    public int getFunctionCount() { return function.size(); }

    public String getStringTable(int index) { return stringTable.get(index); }
  }

  /** profile.proto's ValueType: type = 1, unit = 2, both indices into the string table. */
  public static final class ValueType {
    private long type;
    private long unit;

    static ValueType read(CodedInputStream in) throws IOException {
      ValueType valueType = new ValueType();
      readEmbedded(in, (s, tag) -> {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> valueType.type = s.readInt64();
          case 2 -> valueType.unit = s.readInt64();
          default -> { return false; }
        }
        return true;
      });
      return valueType;
    }

    public long getType() { return type; }

    public long getUnit() { return unit; }
  }

  /** profile.proto's Sample: location_id = 1 (leaf first), value = 2 (one per sample type). */
  public static final class Sample {
    private final List<Long> locationId = new ArrayList<>();
    private final List<Long> value = new ArrayList<>();

    static Sample read(CodedInputStream in) throws IOException {
      Sample sample = new Sample();
      readEmbedded(in, (s, tag) -> {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> readRepeatedVarint(s, tag, sample.locationId);
          case 2 -> readRepeatedVarint(s, tag, sample.value);
          default -> { return false; }
        }
        return true;
      });
      return sample;
    }

    public List<Long> getLocationIdList() { return Collections.unmodifiableList(locationId); }

    public int getLocationIdCount() { return locationId.size(); }

    public long getValue(int index) { return value.get(index); }

    public int getValueCount() { return value.size(); }
  }

  /** profile.proto's Location: id = 1, line = 4 (the innermost inlined call first). */
  public static final class Location {
    private long id;
    private final List<Line> line = new ArrayList<>();

    static Location read(CodedInputStream in) throws IOException {
      Location location = new Location();
      readEmbedded(in, (s, tag) -> {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> location.id = s.readUInt64();
          case 4 -> location.line.add(Line.read(s));
          default -> { return false; }
        }
        return true;
      });
      return location;
    }

    public long getId() { return id; }

    public List<Line> getLineList() { return Collections.unmodifiableList(line); }
  }

  /** profile.proto's Line: function_id = 1. */
  public static final class Line {
    private long functionId;

    static Line read(CodedInputStream in) throws IOException {
      Line line = new Line();
      readEmbedded(in, (s, tag) -> {
        if (WireFormat.getTagFieldNumber(tag) != 1) return false;
        line.functionId = s.readUInt64();
        return true;
      });
      return line;
    }

    public long getFunctionId() { return functionId; }
  }

  /** profile.proto's Function: id = 1, name = 2 (an index into the string table). */
  public static final class Function {
    private long id;
    private long name;

    static Function read(CodedInputStream in) throws IOException {
      Function function = new Function();
      readEmbedded(in, (s, tag) -> {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> function.id = s.readUInt64();
          case 2 -> function.name = s.readInt64();
          default -> { return false; }
        }
        return true;
      });
      return function;
    }

    public long getId() { return id; }

    public long getName() { return name; }
  }
}
