package com.melviria.loader

import android.content.Context
import android.os.Build
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Extracts a native library from the application's APK, looking through the base APK and any
 * split APKs.
 *
 * The first entry found for any of the given ABIs is the one extracted.
 */
open class LibraryExtractor : LibraryLoader.Extractor {
    /**
     * Finds the library first, then makes up to five write attempts; each attempt that cannot
     * create the file or hits an I/O error moves on to the next one. After five failed attempts
     * it throws LibraryNotFoundException.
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
            // No attempt wrote the whole library, so the caller gets no file to load.
            throw LibraryNotFoundException(library)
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
        var zipFile: ZipFile? = null
        var entry: ZipEntry? = null
        val applicationInfo = context.applicationInfo
        val allSourceDirs: Array<String?>
        // splitSourceDirs exists only from API 21; before that, or with no splits, only the base
        // APK is searched.
        allSourceDirs = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.size == 0) {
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
                    zipFile = ZipFile(File(sourceDir), ZipFile.OPEN_READ)
                    break
                } catch (ignored: IOException) {
                    // Keep trying
                }
            }
            if (zipFile != null) {
                // Look for the library matching `supportedABIs` in `zipFile`, attempting up to 5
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
                        entry = zipFile.getEntry(entryPath)
                        if (entry != null) {
                            return ApkEntry(zipFile, entry)
                        }
                    }
                }
                // Not in this APK: its ZipFile is closed before the next APK is opened.
                zipFile.close()
                zipFile = null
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
    }
}
