package app.cache.image;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Collects a line that spans several buffer refills and decodes it with the owning reader's
 * charset.
 */
public class LineBuffer extends ByteArrayOutputStream {
  public final LineReader reader;

  /**
   * The initial capacity only sizes the first array; longer lines still grow it as bytes are
   * written.
   */
  public LineBuffer(LineReader reader, int expectedMaxLineLength) {
    super(expectedMaxLineLength);
    this.reader = reader;
  }

  @Override
  public String toString() {
    // Drop a trailing carriage return.
    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
    try {
      return new String(buf, 0, length, reader.charset.name());
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e); // Since we control the charset, this will never happen.
    }
  }
}
