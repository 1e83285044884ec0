/*
 * Template for byte-stream transforms that work in runs. transform wraps the input in a
 * PushbackInputStream and calls writePrefix once. It then loops: readRunLength gives a run's
 * length, writeSymbol receives that run in pieces no longer than getMaxRunLength, and afterRun
 * follows each run. The loop ends only through an exception: EndOfStreamException leads to
 * finishStream, while any other IOException propagates without it.
 */
package duia.cmic.sso.sdk.utils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class BlockCodec
{
  protected void afterRun(PushbackInputStream in, OutputStream out)
    throws IOException
  {}
  
  protected void finishStream(PushbackInputStream in, OutputStream out)
    throws IOException
  {}
  
  protected abstract int getFixedRunLength();
  
  protected abstract int getMaxRunLength();
  
  protected int readFully(InputStream in, byte[] buffer, int offset, int length)
    throws IOException
  {
    // Reads one byte at a time from offset onward. It returns -1 only if the stream ends before
    // any byte, otherwise the count stored, which falls short of length only at end of stream. A
    // length of 0 returns 0.
    int i = 0;
    while (i < length)
    {
      int value = in.read();
      if (value == -1) {
        if (i == 0) {
          return -1;
        }
        return i;
      }
      buffer[(offset + i)] = ((byte)value);
      i += 1;
    }
    return length;
  }
  
  protected int readRunLength(PushbackInputStream in, OutputStream out)
    throws IOException
  {
    return getFixedRunLength();
  }
  
  public void transform(InputStream in, OutputStream out)
    throws IOException
  {
    PushbackInputStream pushbackIn = new PushbackInputStream(in);
    writePrefix(pushbackIn, out);
    // Runs are processed until writeSymbol signals the end of the stream
    try
    {
      for (;;)
      {
        int runLength = readRunLength(pushbackIn, out);
        int j;
        // With a max of 3, a run of 7 is written as 3, 3, 1 and a run of 6 as 3, 3. A run of 0
        // still calls writeSymbol once, with 0.
        for (j = 0; getMaxRunLength() + j < runLength; j += getMaxRunLength()) {
          writeSymbol(pushbackIn, out, getMaxRunLength());
        }
        if (getMaxRunLength() + j == runLength) {
          writeSymbol(pushbackIn, out, getMaxRunLength());
        } else {
          writeSymbol(pushbackIn, out, runLength - j);
        }
        afterRun(pushbackIn, out);
      }
    }
    catch (EndOfStreamException e)
    {
      finishStream(pushbackIn, out);
      return;
    }
  }
  
  public byte[] transformString(String text)
    throws IOException
  {
    byte[] bytes = new byte[text.length()];
    // This getBytes overload keeps only the low eight bits of each char, giving one byte per char.
    text.getBytes(0, text.length(), bytes, 0);
    ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
    ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
    transform(bytesIn, bytesOut);
    return bytesOut.toByteArray();
  }
  
  protected void writePrefix(PushbackInputStream in, OutputStream out)
    throws IOException
  {}
  
  protected void writeSymbol(PushbackInputStream in, OutputStream out, int length)
    throws IOException
  {
    // Without an override, transform writes no symbol and goes straight to finishStream.
    throw new EndOfStreamException();
  }
}
