package com.melviria.loader;

/** No APK holds the native library for any supported ABI, or it could not be extracted. */
public class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String library) {
        super(library);
    }
}
