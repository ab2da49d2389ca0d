// Stand-in for osmdroid's org.osmdroid.tileprovider.util.StreamUtils: stream copy and quiet close.
package org.osmdroid.tileprovider.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * copy returns bytes moved; closeStream swallows close errors.
 */
public class StreamUtils {
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return in.transferTo(out);
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
