/*
 * Models a Delve JSON-RPC reply and parses one from a streaming JSON reader. CommandResponseImpl's
 * constructor walks the reply's top-level fields once, reading id and error directly and keeping
 * result as a reader positioned for later decoding. When error is present it is read as a bare
 * string or null and wrapped in MessageOnlyErrorInfo, whose code is fixed at -1 and whose data
 * list is empty.
 */
package com.selradex.dlv.protocol;

import org.jetbrains.io.JsonReaderEx;
import com.google.gson.stream.JsonToken;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jsonProtocol.JsonType;
import org.jetbrains.jsonProtocol.Optional;

@JsonType
public interface DlvResponse {
  int id();

  @Optional
  @Nullable
  JsonReaderEx result();

  @Optional
  @Nullable
  ErrorInfo error();

  @JsonType
  interface ErrorInfo {
    @Nullable
    String message();

    @Optional
    @NotNull
    List<String> data();

    int code();
  }

  final class CommandResponseImpl implements DlvResponse {
    // Results whose first field is one of these are kept whole; others are unwrapped to their first field's value
    @NonNls private static final Set<String> INLINE_RESULTS = Set.of("Recorded", "DelveVersion", "Goroutines");

    @NonNls private static final String ERROR_ATTRIBUTE_NAME = "error";
    @NonNls private static final String ID_ATTRIBUTE_NAME = "id";
    @NonNls private static final String RESULT_ATTRIBUTE_NAME = "result";

    @Nullable private ErrorInfo _error;
    private int _id;
    @Nullable private JsonReaderEx _result;

    /**
     * A non-null name means the caller has already entered the object and read its first field
     * name, so parsing starts from that field's value.
     */
    public CommandResponseImpl(@NotNull JsonReaderEx reader, @Nullable String name) {
      // -1 stays as the id whenever the reply has no id field.
      _id = -1;

      if (name == null) {
        // Absent input or an empty object returns early with every field unset and without calling
        // endObject.
        if (!reader.hasNext() || !reader.beginObject().hasNext()) {
          return;
        }
        name = reader.nextName();
      }

      do {
        if (ERROR_ATTRIBUTE_NAME.equals(name)) {
          // The error value is read as a plain string or null, not as a structured object.
          _error = new MessageOnlyErrorInfo(reader);
        }
        else if (ID_ATTRIBUTE_NAME.equals(name)) {
          _id = reader.nextInt();
        }
        else {
          if (RESULT_ATTRIBUTE_NAME.equals(name)) {
            if (reader.nextIsEmptyObject()) {
              _result = reader.subReader();
            }
            else if (reader.peek() == JsonToken.BEGIN_OBJECT && reader.hasNext()) {
              // This captures a reader at the result object's opening brace, before the inner
              // fields are consumed.
              JsonReaderEx resultObject = reader.subReader();
              if (reader.beginObject().hasNext()) {
                if (reader.peek() == JsonToken.NAME) {
                  String firstNameInResult = reader.nextName();
                  // For {"State": {...}} the result becomes a reader at State's value, but for
                  // {"Goroutines": [...]} the whole captured object is kept.
                  _result = INLINE_RESULTS.contains(firstNameInResult) ? resultObject : reader.subReader();
                }
                // The inner object is closed here only when nothing follows the field just read.
                if (reader.peek() == JsonToken.END_OBJECT) {
                  reader.endObject();
                }
              }
            }
          }
          // Every field other than error and id, including result, passes through skipValue.
          reader.skipValue();
        }
      }
      while ((name = reader.nextNameOrNull()) != null);
      reader.endObject();
    }

    @Override
    @Nullable
    public ErrorInfo error() {
      return _error;
    }

    @Override
    public int id() {
      return _id;
    }

    @Override
    @Nullable
    public JsonReaderEx result() {
      return _result;
    }
  }

  final class MessageOnlyErrorInfo implements ErrorInfo {
    @Nullable private final String _message;

    /**
     * Every instance reports this code, whatever the reply carried.
     */
    private static final int _code = -1;

    MessageOnlyErrorInfo(@NotNull JsonReaderEx reader) {
      _message = nextNullableString(reader);
    }

    @Override
    public int code() {
      return _code;
    }

    @NotNull
    @Override
    public List<String> data() {
      return Collections.emptyList();
    }

    @Override
    @Nullable
    public String message() {
      return _message;
    }


    private static String nextNullableString(@NotNull JsonReaderEx reader) {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }
      return reader.nextString();
    }
  }
}
