package com.melviria.loader;

/** Receives the progress lines of a library load, as a format and its arguments. */
public interface Logger {
    void log(String format, Object... args);
}
