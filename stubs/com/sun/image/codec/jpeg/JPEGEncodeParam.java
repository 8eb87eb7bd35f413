/*
 * Stand-in for the JPEG codec that old JDKs shipped under com.sun.image.codec.jpeg and Java 17
 * no longer has. Only what ImageOutputter calls; JPEGCodec hands the work on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

/**
 * The settings of one encoding: here only the quality.
 */
public interface JPEGEncodeParam {

	/**
	 * @param quality from 0 (smallest file) to 1 (best image)
	 * @param forceBaseline ignored: javax.imageio always writes baseline tables
	 */
	public void setQuality(float quality, boolean forceBaseline);

	public float getQuality();
}
