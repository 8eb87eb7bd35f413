package ch.quadetia.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a whole stream into a string.
 */
public class StreamStringReader {

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readString(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
