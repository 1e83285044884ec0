/*
 * Message-less IOException that BlockCodec.transform catches to end its run loop.
 */
package duia.cmic.sso.sdk.utils.codec;

import java.io.IOException;

public class EndOfStreamException
  extends IOException
{}
