package com.jetbrains.ls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The date format of licence-server messages, one instance per thread (SimpleDateFormat is not thread safe). */
public final class DateFormats {
  private static final ThreadLocal<DateFormat> FORMAT = ThreadLocal.withInitial(() -> {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format;
  });

  private DateFormats() {
  }

  public static DateFormat getFormat() {
    return FORMAT.get();
  }
}
