package duia.cmic.sso.sdk.utils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Base for run-oriented stream transforms: subclasses supply run lengths and write symbols, and
 * writeSymbol throwing EndOfStreamException ends the stream.
 */
public abstract class BlockCodec
{
  protected void afterRun(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
    throws IOException
  {}
  
  protected void finishStream(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
    throws IOException
  {}
  
  protected abstract int getFixedRunLength();
  
  protected abstract int getMaxRunLength();
  
  /**
   * Returns the bytes read. The count is short only at end of stream, and -1 only when the stream
   * was already at its end.
   */
  protected int readFully(InputStream paramInputStream, byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    int i = 0;
    while (i < paramInt2)
    {
      int j = paramInputStream.read();
      if (j == -1) {
        if (i == 0) {
          return -1;
        }
        return i;
      }
      paramArrayOfByte[(paramInt1 + i)] = ((byte)j);
      i += 1;
    }
    return paramInt2;
  }
  
  protected int readRunLength(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    return getFixedRunLength();
  }
  
  public void transform(InputStream paramInputStream, OutputStream paramOutputStream)
    throws IOException
  {
    PushbackInputStream localPushbackInputStream = new PushbackInputStream(paramInputStream);
    writePrefix(localPushbackInputStream, paramOutputStream);
    // Runs are processed until writeSymbol signals the end of the stream
    try
    {
      for (;;)
      {
        int i = readRunLength(localPushbackInputStream, paramOutputStream);
        int j;
        // Long runs are cut into max-length symbols: with max 4, a run of 10 writes 4, 4, 2 and a
        // run of 8 writes 4, 4.
        for (j = 0; getMaxRunLength() + j < i; j += getMaxRunLength()) {
          writeSymbol(localPushbackInputStream, paramOutputStream, getMaxRunLength());
        }
        if (getMaxRunLength() + j == i) {
          writeSymbol(localPushbackInputStream, paramOutputStream, getMaxRunLength());
        } else {
          writeSymbol(localPushbackInputStream, paramOutputStream, i - j);
        }
        afterRun(localPushbackInputStream, paramOutputStream);
      }
    }
    catch (EndOfStreamException localEndOfStreamException)
    {
      // Only EndOfStreamException reaches finishStream; any other IOException propagates without
      // it.
      finishStream(localPushbackInputStream, paramOutputStream);
      return;
    }
  }
  
  public byte[] transformString(String paramString)
    throws IOException
  {
    // The deprecated getBytes keeps the low eight bits of each char, one byte per char, so the
    // array length equals the string length.
    byte[] arrayOfByte = new byte[paramString.length()];
    paramString.getBytes(0, paramString.length(), arrayOfByte, 0);
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    transform(localByteArrayInputStream, localByteArrayOutputStream);
    return localByteArrayOutputStream.toByteArray();
  }
  
  protected void writePrefix(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream)
    throws IOException
  {}
  
  protected void writeSymbol(PushbackInputStream paramPushbackInputStream, OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    throw new EndOfStreamException();
  }
}
