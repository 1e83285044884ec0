/*
 * IOException subtype that carries only a message string.
 */
package duia.cmic.sso.sdk.utils.codec;

import java.io.IOException;

public class CodecException
  extends IOException
{
  public CodecException(String message)
  {
    super(message);
  }
}
