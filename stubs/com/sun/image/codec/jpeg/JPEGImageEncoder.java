/*
 * Stand-in for the JPEG codec that old JDKs shipped under com.sun.image.codec.jpeg and Java 17
 * no longer has. Only what ImageOutputter calls; JPEGCodec hands the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes images as JPEG to the stream it was created for.
 */
public interface JPEGImageEncoder {

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException;
}
