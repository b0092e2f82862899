package com.jetbrains.bitcodec;

import java.lang.reflect.Method;

/** Hands out the methods a codec class calls by position. */
interface MethodSource {
  Method method(int index);
}
