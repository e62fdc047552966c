package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class ImageDecoder2 implements CacheLike {

	protected int bitmapId;
	public static final int FORMAT_VERSION = 47;
	public static final int TYPE_IMAGE = 1;
	static ClientMenu imageCache;

	protected ImageDecoder2(CacheStore store, CacheConfig config, int id) {
		this.bitmapId = id * 671218097; 
	}

	/**
	 * Reads are serialized on ImageIO.class within this code. An IOException, an interrupt or
	 * bytes that are no image ImageIO knows (it gives null) give a 0 by 0 Bitmap.
	 */
	public static final Bitmap decodeImage(byte[] data, byte check) {
		try {
			BufferedImage image = null;

			try {
				try {
					synchronized(ImageIO.class) {
						image = ImageIO.read(new ByteArrayInputStream(data));
					}
				} catch (IOException e) {
					return new Bitmap(0, 0);
				}
				if (image == null) {
					return new Bitmap(0, 0);
				}

				int width = image.getWidth();
				int height = image.getHeight();
				// Pixels are packed row by row, with stride width.
				int[] pixels = new int[width * height];
				PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
				grabber.grabPixels();
				return new Bitmap(pixels, width, height);
			} catch (InterruptedException e) {
				return new Bitmap(0, 0);
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "jz.f(" + ')');
		}
	}
}
