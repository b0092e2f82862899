package com.google.perftools.profiles;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of pprof's profile.proto that the profile parser reads, decoded from the protobuf wire format. Only the
 * fields read are kept; the others (mappings, labels, comments …) are skipped.
 */
public final class ProfileProto {
  private ProfileProto() {
  }

  /** A profile: the sample types, the samples, the locations and functions they refer to, and the string table. */
  public static final class Profile {
    private final List<ValueType> sampleType = new ArrayList<>();
    private final List<Sample> sample = new ArrayList<>();
    private final List<Location> location = new ArrayList<>();
    private final List<Function> function = new ArrayList<>();
    private final List<String> stringTable = new ArrayList<>();

    public static Profile parseFrom(InputStream input) throws IOException {
      CodedInputStream in = CodedInputStream.newInstance(input);
      in.setSizeLimit(Integer.MAX_VALUE);
      Profile profile = new Profile();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> profile.sampleType.add(readMessage(in, ValueType::read));
          case 2 -> profile.sample.add(readMessage(in, Sample::read));
          case 4 -> profile.location.add(readMessage(in, Location::read));
          case 5 -> profile.function.add(readMessage(in, Function::read));
          case 6 -> profile.stringTable.add(in.readString());
          default -> in.skipField(tag);
        }
      }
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

  /** The kind of a sample value ("cpu") and its unit ("nanoseconds"), as indices into the string table. */
  public static final class ValueType {
    private long type;
    private long unit;

    static ValueType read(CodedInputStream in) throws IOException {
      ValueType result = new ValueType();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> result.type = in.readInt64();
          case 2 -> result.unit = in.readInt64();
          default -> in.skipField(tag);
        }
      }
      return result;
    }

    public long getType() { return type; }
    public long getUnit() { return unit; }
  }

  /** A stack (location ids, leaf first) and its values, one per sample type. */
  public static final class Sample {
    private final List<Long> locationId = new ArrayList<>();
    private final List<Long> value = new ArrayList<>();

    static Sample read(CodedInputStream in) throws IOException {
      Sample result = new Sample();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> readRepeatedVarint(in, tag, result.locationId);
          case 2 -> readRepeatedVarint(in, tag, result.value);
          default -> in.skipField(tag);
        }
      }
      return result;
    }

    public List<Long> getLocationIdList() { return Collections.unmodifiableList(locationId); }
    public int getLocationIdCount() { return locationId.size(); }
    public int getValueCount() { return value.size(); }
    public long getValue(int index) { return value.get(index); }
  }

  /** A program location: its id and the source lines there, the innermost inlined call first. */
  public static final class Location {
    private long id;
    private final List<Line> line = new ArrayList<>();

    static Location read(CodedInputStream in) throws IOException {
      Location result = new Location();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> result.id = in.readUInt64();
          case 4 -> result.line.add(readMessage(in, Line::read));
          default -> in.skipField(tag);
        }
      }
      return result;
    }

    public long getId() { return id; }
    public List<Line> getLineList() { return Collections.unmodifiableList(line); }
  }

  /** A source line of a location: the function it is in. */
  public static final class Line {
    private long functionId;

    static Line read(CodedInputStream in) throws IOException {
      Line result = new Line();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        if (WireFormat.getTagFieldNumber(tag) == 1) result.functionId = in.readUInt64();
        else in.skipField(tag);
      }
      return result;
    }

    public long getFunctionId() { return functionId; }
  }

  /** A function: its id and its name, an index into the string table. */
  public static final class Function {
    private long id;
    private long name;

    static Function read(CodedInputStream in) throws IOException {
      Function result = new Function();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (WireFormat.getTagFieldNumber(tag)) {
          case 1 -> result.id = in.readUInt64();
          case 2 -> result.name = in.readInt64();
          default -> in.skipField(tag);
        }
      }
      return result;
    }

    public long getId() { return id; }
    public long getName() { return name; }
  }

  private interface Reader<T> {
    T read(CodedInputStream in) throws IOException;
  }

  private static <T> T readMessage(CodedInputStream in, Reader<T> reader) throws IOException {
    int limit = in.pushLimit(in.readRawVarint32());
    T result = reader.read(in);
    in.checkLastTagWas(0);
    in.popLimit(limit);
    return result;
  }

  /** A repeated integer field, packed (one length-delimited run) or not (one value per tag). */
  private static void readRepeatedVarint(CodedInputStream in, int tag, List<Long> into) throws IOException {
    if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
      int limit = in.pushLimit(in.readRawVarint32());
      while (in.getBytesUntilLimit() > 0) into.add(in.readRawVarint64());
      in.popLimit(limit);
    }
    else {
      into.add(in.readRawVarint64());
    }
  }
}
