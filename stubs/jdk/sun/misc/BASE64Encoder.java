// Stand-in for the JDK 8 class sun.misc.BASE64Encoder, which JDK 17 no longer has; on java.util.Base64.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {
	public String encode(byte[] b) {
		return Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(b);
	}
}
