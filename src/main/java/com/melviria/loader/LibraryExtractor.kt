package com.melviria.loader

import android.content.Context
import android.os.Build
import c.g_2
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Field
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kotlinx.coroutines.p

/**
 * Extracts a native library from the application's APK, looking through the base APK and any
 * split APKs.
 *
 * The first entry found for any of the given ABIs is the one extracted.
 */
open class LibraryExtractor : LibraryLoader.Extractor {
    /**
     * Finds the library first, then makes up to five write attempts; each attempt that cannot
     * create the file or hits an I/O error moves on to the next one.
     */
    final override fun extractLibrary(
        context: Context,
        supportedABIs: Array<String?>?,
        library: String,
        workingDir: File?,
        logger: Logger
    ) {
        // Declared outside the try so the finally block can close the entry's ZipFile after a
        // successful lookup.
        var apkEntry: ApkEntry? = null
        try {
            // Find the library matching supportedABIs
            apkEntry = findLibraryEntry(context, supportedABIs, library, logger)
                ?: throw LibraryNotFoundException(library)

            // Attempt library extraction up to 5 times
            for (i in 0..4) {
                logger.log("Found %s! Extracting...", library)
                // workingDir is the output file itself; it is created when missing, and the
                // attempt is skipped if creation fails.
                if (workingDir!!.exists() || try {
                        workingDir.createNewFile()
                    } catch (e: IOException) {
                        false
                    }
                ) {
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        inputStream = apkEntry.zipFile!!.getInputStream(apkEntry.zipEntry)
                        // Opening the stream truncates any partial output left by an earlier
                        // attempt, so the length check below only sees this attempt's bytes.
                        outputStream = FileOutputStream(workingDir)

                        // Write the library, ensuring all bytes were copied
                        val totalBytes = copyStream(inputStream, outputStream)
                        // Forces the written bytes to disk before the file length is compared with
                        // the copied count.
                        outputStream.fd.sync()
                        // A mismatch leaves the loop to try again rather than keep a short file.
                        if (totalBytes == workingDir.length()) {
                            closeQuietly(inputStream)
                            closeQuietly(outputStream)

                            // Enforce read, exec, and write permissions
                            workingDir.setReadable(true, false)
                            // The false argument grants read and execute to all users, not only
                            // the owner; write stays owner-only.
                            workingDir.setExecutable(true, false)
                            workingDir.setWritable(true)
                            // Returning here still runs the outer finally, which closes the APK's
                            // ZipFile.
                            return
                        }
                    } catch (e: FileNotFoundException) {
                    } catch (e: IOException) {
                    } finally {
                        closeQuietly(inputStream)
                        closeQuietly(outputStream)
                    }
                }
            }
        } finally {
            // Close the entry
            closeEntry(apkEntry)
        }
    }

    /**
     * Holds a ZipFile together with one of its entries, so that both can be returned to the caller.
     */
    private class ApkEntry(val zipFile: ZipFile?, val zipEntry: ZipEntry?) {

    }

    /**
     * Finds the ApkEntry (ZIP and Entry) for `library`, if found.
     *
     * @param context       The caller's context.
     * @return The found ApkEntry, null otherwise.
     */
    private fun findLibraryEntry(
        context: Context,
        supportedABIs: Array<String?>?,
        library: String,
        logger: Logger
    ): ApkEntry? {
        var ZIP: ZipFile? = null
        var entry: ZipEntry? = null
        val applicationInfo = context.applicationInfo
        val allSourceDirs: Array<String?>
        // splitSourceDirs exists only from API 21; before that, or with no splits, only the base
        // APK is searched.
        allSourceDirs = if (Build.VERSION.SDK_INT < 21 || applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.size == 0) {
            arrayOf(applicationInfo.sourceDir)
        } else {
            // Base APK first, followed by the split APKs
            val splitSourceDirs = applicationInfo.splitSourceDirs
            // One slot for the base APK plus one per split, e.g. two splits give an array of three
            // with the base at index 0.
            val mergedDirs = arrayOfNulls<String>(1 + splitSourceDirs.size)
            mergedDirs[0] = applicationInfo.sourceDir
            System.arraycopy(splitSourceDirs, 0, mergedDirs, 1, splitSourceDirs.size)
            mergedDirs
        }
        for (sourceDir in allSourceDirs) {
            // Attempt ZIP open up to 5 times
            for (zipOpenTry in 0..4) {
                try {
                    // The first successful open ends the retries for this APK.
                    ZIP = ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                    break
                } catch (ignored: IOException) {
                    // Keep trying
                }
            }
            if (ZIP != null) {
                // Look for the library matching `supportedABIs` in `ZIP`, attempting up to 5
                // times.
                for (entryLoadTry in 0..4) {
                    // Within one APK the earlier ABI in supportedABIs wins; across APKs the
                    // earlier APK wins. Throws if supportedABIs is null.
                    for (supportedABI in supportedABIs!!) {
                        // Builds "lib/<abi>/<library>", the layout of native libraries inside an
                        // APK.
                        var entryPath = "lib"
                        entryPath += File.separatorChar
                        entryPath += supportedABI
                        entryPath += File.separatorChar
                        entryPath += library
                        logger.log("Looking for %s in APK %s...", entryPath, sourceDir)
                        entry = ZIP.getEntry(entryPath)
                        if (entry != null) {
                            return ApkEntry(ZIP, entry)
                        }
                    }
                }
            }
        }
        // No APK held the library under any given ABI; the caller turns this into
        // LibraryNotFoundException.
        return null
    }

    /**
     * Attempts to close the ZipFile of the apkEntry.
     *
     * @param apkEntry The entry whose ZipFile is closed.
     */
    private fun closeEntry(apkEntry: ApkEntry?) {
        try {
            apkEntry?.zipFile?.close()
        } catch (ignored: IOException) {
        }
    }

    companion object {
        /**
         * Copies all bytes from `inputStream` to `outputStream`, returning
         * the total number of bytes read.
         *
         * @param inputStream  The input stream.
         * @param outputStream The output stream.
         * @return The number of bytes copied.
         */
        @Throws(IOException::class)
        private fun copyStream(
            inputStream: InputStream,
            outputStream: OutputStream
        ): Long {
            val buffer = ByteArray(4096)
            var bytesRead: Int
            var totalBytes: Long = 0
            // read returns -1 only at end of stream; a Long total handles files beyond 2 GiB.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytes += bytesRead.toLong()
            }
            outputStream.flush()
            return totalBytes
        }

        /**
         * Quietly closes any `Closeable`.
         *
         * @param closeable The Closeable.
         */
        private fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }

        /**
         * Returns whether `sequence` is null or has no characters.
         */
        @JvmStatic
        fun isEmpty(sequence: CharSequence?): Boolean {
            return sequence == null || sequence.length == 0
        }

        /**
         * Wraps `exception` in a failed result.
         */
        @JvmStatic
        fun createFailure(exception: Throwable): Any {
            return g_2.b_2(exception)
        }

        /**
         * Builds a stack trace element from the debug metadata of a continuation, or returns null
         * if it has none.
         */
        @JvmStatic
        fun getStackTraceElement(continuation: c.b.b.a.a_2): StackTraceElement? {
            val metadata = continuation.javaClass.getAnnotation(c.b.b.a.d_2::class.java) ?: return null
            val version = metadata.a
            // Versions above 1 are rejected; lower ones are read as version 1.
            if (version > 1) {
                throw IllegalStateException(
                    "Debug metadata version mismatch. Expected: 1, got " + version
                            + ". Please update the Kotlin standard library."
                )
            }
            val label = getLabel(continuation)
            // A label below zero means no position is known, so the element reports line -1.
            val lineNumber = if (label < 0) -1 else metadata.c[label]
            // Passed in StackTraceElement's order: class name, method name, file name, line.
            return StackTraceElement(metadata.e, metadata.d, metadata.b, lineNumber)
        }

        /**
         * Reads the continuation's `label` field, returning its value minus one, or -1 if it cannot
         * be read.
         */
        private fun getLabel(continuation: c.b.b.a.a_2): Int {
            var label = -1
            try {
                val field: Field = continuation.javaClass.getDeclaredField("label")
                field.isAccessible = true
                val value = field.get(continuation)
                // A missing or unreadable field gives -1; a null value counts as 0, giving -1 too.
                // A label of 3 gives 2.
                label = ((value as? Int) ?: 0) - 1
            } catch (e: Exception) {
            }
            return label
        }

        /**
         * Remainder of `a` divided by `b` that is never negative for a positive `b`.
         */
        private fun positiveMod(a: Int, b: Int): Int {
            // Example: -7 % 3 is -1, so 2 is returned. A zero b throws ArithmeticException.
            val remainder = a % b
            if (remainder >= 0) {
                return remainder
            }
            return remainder + b
        }

        private fun differenceModulo(a: Int, b: Int, c: Int): Int {
            // Both operands are reduced first, so their difference stays within (-c, c). Example:
            // a=10, b=3, c=4 gives 3.
            return positiveMod(positiveMod(a, c) - positiveMod(b, c), c)
        }

        /**
         * Returns the last element reached when stepping from `start` towards `end` by `step`.
         */
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            // Example: 1 to 9 by 3 gives 7 (1, 4, 7); 1 to 10 by 3 gives 10.
            if (step > 0) {
                // An empty or single-element progression ends at end.
                if (start >= end) {
                    return end
                }
                return end - differenceModulo(end, start, step)
            }
            // Reached only for a step of zero.
            if (step >= 0) {
                throw IllegalArgumentException("Step is zero.")
            }
            if (start <= end) {
                return end
            }
            // Example: 10 down to 1 by -4 gives 2 (10, 6, 2).
            return end + differenceModulo(start, end, -step)
        }

        /**
         * Returns the Java class of `type`, using the wrapper class for primitive types.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> boxedType(type: com.b.a.a.a_2<T>): Class<T> {
            // Throws ClassCastException if type is not a c.d.b.b_2.
            val jClass = (type as c.d.b.b_2).a()
            if (!jClass.isPrimitive) {
                return jClass as Class<T>
            }
            val boxed = when (jClass.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> jClass
            }
            return boxed as Class<T>
        }

        /**
         * Returns a successful result as is, and turns a failed one into a completed-exceptionally
         * state.
         */
        @JvmStatic
        fun <T> toState(result: Any?): Any? {
            if (g_2.a(result)) {
                return result
            }
            return p(g_2.b(result)!!)
        }

        @JvmStatic
        fun <E> copyArray(
            source: Array<E>,
            sourceIndex: Int,
            destination: Array<E>,
            destinationIndex: Int,
            length: Int
        ) {
            // Throws as System.arraycopy does on out-of-range indices or incompatible element
            // types.
            System.arraycopy(source, sourceIndex, destination, destinationIndex, length)
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> castContinuation(completion: c.b.d_2<in T>): c.b.d_2<T> {
            // Unchecked: nothing verifies T at run time.
            return completion as c.b.d_2<T>
        }
    }
}
