/*
 * Parses the bytes written to it as a sequence of entry headers and bodies, so one header or body
 * may span several write calls. Headers accumulate in entryReader. Each parsed entry goes to sink
 * as inline data, to sink as a header plus body at computed offsets, or into a file under
 * outputDir. currentEntry, bytesRemaining, writeOffset and fileOut keep the position between
 * calls, and close closes fileOut if one was opened.
 */
package app.assetpack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An {@link OutputStream} that reads {@link PackEntry} records and writes their data.
 */
public final class ExtractionOutputStream extends OutputStream {

  public final File outputDir;
  public final ExtractionSink sink;

  /**
   * This is the open file for the current regular entry, closed when its bytesRemaining reaches 0.
   */
  public FileOutputStream fileOut;

  public ExtractionOutputStream(File outputDir, ExtractionSink sink) {
    this.outputDir = outputDir;
    this.sink = sink;
  }

  public final EntryReader entryReader = new EntryReader();
  public PackEntry currentEntry;

  public long bytesRemaining;
  /**
   * This is the next sink offset for inline data, starting just past the header data.
   */
  public long writeOffset;

  @Override
  public final void write(int b) throws IOException {
    write(new byte[]{(byte) b}, 0, 1);
  }

  @Override
  public final void write(byte[] b) throws IOException {
    write(b, 0, b.length);
  }

  @Override
  public final void write(byte[] b, int off, int len) throws IOException {
    while (len > 0) {
      // A new header is parsed only when no entry is in progress. On -1 the method returns without
      // touching the rest of the buffer.
      if (bytesRemaining == 0 && writeOffset == 0L) {
        int bytesRead = entryReader.read(b, off, len);
        if (bytesRead == -1) {
          return;
        }
        off += bytesRead;
        len -= bytesRead;

        currentEntry = entryReader.nextEntry();

        // Start the next entry.
        if (currentEntry.inlineData) {
          bytesRemaining = 0L;
          sink.onEntryData(currentEntry.data.length, currentEntry.data);
          writeOffset = currentEntry.data.length;
        } else {
          boolean isRegularFile = currentEntry.getKind() == 0;
          boolean isDirectory = currentEntry.getName() != null && currentEntry.getName().endsWith("/");
          // Non-file kinds and names ending in "/" send the header data to sink, and their body is
          // counted through bytesRemaining.
          if (!isRegularFile || isDirectory) {
            sink.onEntryData(currentEntry.data.length, currentEntry.data);
            bytesRemaining = currentEntry.size;
          } else {
            sink.onFileStart(currentEntry.data);
            File file = new File(outputDir, currentEntry.path);
            // The canonical-path check rejects entries such as "../x" that resolve outside
            // outputDir before any file is created.
            if (!isWithinDirectory(outputDir, file)) {
              throw new IOException("Entry path is outside the output directory: " + currentEntry.path);
            }
            file.getParentFile().mkdirs();
            bytesRemaining = currentEntry.size;
            fileOut = new FileOutputStream(file);
          }
        }
      }

      boolean isDirectory = currentEntry.getName() != null && currentEntry.getName().endsWith("/");
      if (isDirectory) {
        continue; // Skip directories; they don't have data to write.
      }

      if (currentEntry.inlineData) {
        int bytesToWrite = len;
        sink.writeData(writeOffset, b, off, bytesToWrite);
        writeOffset += bytesToWrite;
        off += bytesToWrite;
        len -= bytesToWrite;
      } else {
        boolean isRegularFile = currentEntry.getKind() == 0;
        if (isRegularFile) {
          // The min keeps one entry's bytes out of the next. Example: len 100 with 30 remaining
          // writes 30, closes the file, and parses the other 70 as the next header.
          int bytesToWrite = (int) Math.min(len, bytesRemaining);
          fileOut.write(b, off, bytesToWrite);
          bytesRemaining -= bytesToWrite;
          off += bytesToWrite;
          len -= bytesToWrite;
          if (bytesRemaining == 0) {
            fileOut.close();
          }
          continue;
        }

        int bytesToWrite = (int) Math.min(len, bytesRemaining);
        // The sink offset is the header length plus the body bytes already sent. Example: data
        // length 16, size 100, 60 remaining gives offset 56.
        sink.writeData(
            currentEntry.data.length + currentEntry.size - bytesRemaining, b, off, bytesToWrite);
        bytesRemaining -= bytesToWrite;
        off += bytesToWrite;
        len -= bytesToWrite;
      }
    }
  }

  @Override
  public void close() throws IOException {
    if (fileOut != null) {
      fileOut.close();
    }
  }

  private static boolean isWithinDirectory(File dir, File file) throws IOException {
    String dirPath = dir.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    // The trailing separator stops "/out" from matching "/outer/x".
    String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    return filePath.startsWith(prefix);
  }
}
