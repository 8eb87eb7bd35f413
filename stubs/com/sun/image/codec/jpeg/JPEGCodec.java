/*
 * Stand-in for the JPEG codec that old JDKs shipped under com.sun.image.codec.jpeg and Java 17
 * no longer has. Only what ImageOutputter calls; the encoding is done by javax.imageio's JPEG
 * writer.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Creates JPEG encoders and their settings.
 */
public class JPEGCodec {

	public static JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image) {
		return new JPEGEncodeParam() {
			protected float quality = 0.75f;

			public void setQuality(float quality, boolean forceBaseline) {
				this.quality = quality;
			}

			public float getQuality() {
				return quality;
			}
		};
	}

	public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
		return new JPEGImageEncoder() {
			public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException {
				ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
				ImageWriteParam writeParam = writer.getDefaultWriteParam();
				writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				writeParam.setCompressionQuality(param.getQuality());
				ImageOutputStream ios = ImageIO.createImageOutputStream(out);
				writer.setOutput(ios);
				writer.write(null, new IIOImage(image, null, null), writeParam);
				ios.close();
				writer.dispose();
			}
		};
	}
}
