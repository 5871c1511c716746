package app.cache.image;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
  public final InputStream in;
  public final Charset charset;

  public byte[] buf;
  public int pos;
  public int end;

  public LineReader(InputStream in, Charset charset) {
    if (in == null || charset == null) {
      throw new NullPointerException();
    }
    // Only this one charset is accepted, which LineBuffer relies on when it decodes by charset
    // name.
    if (!charset.equals(DiskLruCache.CHARSET)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.in = in;
    this.charset = charset;
    this.buf = new byte[8192];
  }

    @Override public void close() throws IOException {
    synchronized (in) {
      // Clearing buf before closing makes a second close do nothing and makes later readLine calls
      // throw.
      if (buf != null) {
        buf = null;
        in.close();
      }
    }
  }

  /**
   * Replaces the buffer's content with the next chunk read from the stream.
   *
   * @throws EOFException when the stream has no more data.
   */
  public final void fill() throws IOException {
    // Unread bytes between pos and end are overwritten, so callers copy them out before refilling.
    int result = in.read(buf, 0, buf.length);
    if (result == -1) throw new EOFException();
    pos = 0;
    end = result;
  }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code "\r\n"},
     * this end of line marker is not included in the result.
     *
     * @return the next line from the input.
     * @throws IOException for underlying {@code InputStream} errors.
     * @throws EOFException for the end of source stream.
     */
  public String readLine() throws IOException {
    synchronized (in) {
      if (buf == null) {
        throw new IOException("LineReader is closed");
      }

      // Read more data if we are at the end of the buffered data.
      if (pos >= end) {
        fill();
      }

      // Look for a LF without consuming it.
      for (int i = pos; i != end; ++i) {
        if (buf[i] == '\n') {
          // A CR is stripped here only when it sits in the same chunk as the LF. For "ab\r\n" with
          // pos 0, i is 3 and the result is "ab".
          String res = new String(buf, pos, ((i != pos && buf[i - 1] == '\r') ? i - 1 : i) - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }

      // Unterminated line: collect it in a buffer with room for 80 more bytes.
      LineBuffer out = new LineBuffer(this, (end - pos) + 80);
      for (;;) {
        out.write(buf, pos, end - pos);
        // Mark unterminated line in case fill throws EOFException or IOException.
        end = -1;
        fill();
        // Look for a LF without consuming it.
        for (int i = pos; i != end; ++i) {
          if (buf[i] == '\n') {
            // An LF at the very start of a chunk adds nothing, so a CR left at the end of the
            // previous chunk stays in out. LineBuffer.toString then drops it.
            if (i != pos) {
              out.write(buf, pos, i - pos);
            }
            pos = i + 1;
            return out.toString();
          }
        }
      }
    }
  }

}
