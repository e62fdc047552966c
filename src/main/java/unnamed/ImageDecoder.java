/*
 * Turns encoded image bytes into a Bitmap of pixels. Each decode method reads the bytes through
 * ImageIO while holding the ImageIO class lock, so no two of these reads run at the same time. It
 * then copies the whole image into an int array with PixelGrabber and wraps the array with the
 * width and height. An unrecognised format, an IOException or an interruption during the grab
 * yields new Bitmap(0, 0) instead of an exception. The static block turns off ImageIO's disk cache
 * before any decode runs.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageDecoder
{

	public static final int SIZE_LIMIT = 17;
	static final int RETRY_COUNT = 5;
	static final String PLAY_PATH = "public/v1/games/YOUR_GAME_ID/play";
	static final float SCALE = 0.9F;
	public static final Bitmap decodeImage(byte[] bytes)
{
	Object decoded = null;
		try
		{
		BufferedImage image;
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			// ImageIO.read returns null when no reader knows the format; that too ends in the
			// empty bitmap.
			if (image == null) return new Bitmap(0, 0);
			int width = image.getWidth();
			int height = image.getHeight();
		// PixelGrabber fills this array in the default RGB ColorModel, one packed ARGB int per
		// pixel, row by row with scansize width. In a 4 by 3 image, pixel (2, 1) lands at index 1
		// * 4 + 2 = 6.
		int[] pixels = new int[width * height];
			(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width)).grabPixels();
			return new Bitmap(pixels, width, height);
		}
		catch (IOException ex)
		{
		}
		catch (InterruptedException ex)
		{
		}
		return new Bitmap(0, 0);
	}
	/**
	 * Same steps and results as decodeImage, except that the failure cases return from inside
	 * their catch blocks instead of falling through to a final return.
	 */
	public static final Bitmap readImage(byte[] bytes)
{
	Object decoded = null;
		try
		{
		BufferedImage image;
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			if (image == null) return new Bitmap(0, 0);
			int width = image.getWidth();
			int height = image.getHeight();
		int[] pixels = new int[width * height];
			(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width)).grabPixels();
			return new Bitmap(pixels, width, height);
		}
		catch (IOException ex)
		{
			return new Bitmap(0, 0);
		}
		catch (InterruptedException ex)
		{
			return new Bitmap(0, 0);
		}
	}
	static
{
	// With the cache off, ImageIO keeps stream data in memory instead of writing temporary files.
	ImageIO.setUseCache(false);
	}
	ImageDecoder() throws Throwable
{
	// Always throws, so no instance can be made; every member here is static.
	throw new Error();
}
	public static final Bitmap loadImage(byte[] bytes)
{
	Object decoded = null;
		try
		{
		BufferedImage image;
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			if (image == null) return new Bitmap(0, 0);
			int width = image.getWidth();
			int height = image.getHeight();
		int[] pixels = new int[width * height];
			(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width)).grabPixels();
			return new Bitmap(pixels, width, height);
		}
		catch (IOException ex)
		{
			return new Bitmap(0, 0);
		}
		catch (InterruptedException ex)
		{
			return new Bitmap(0, 0);
		}
	}
	public static final Bitmap parseImage(byte[] bytes)
{
	Object decoded = null;
		try
		{
		BufferedImage image;
			synchronized (ImageIO.class)
			{
				image = ImageIO.read(new ByteArrayInputStream(bytes));
			}
			if (image == null) return new Bitmap(0, 0);
			int width = image.getWidth();
			int height = image.getHeight();
		int[] pixels = new int[width * height];
			(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width)).grabPixels();
				return new Bitmap(pixels, width, height);
		}
		catch (IOException ex)
		{
		}
		catch (InterruptedException ex)
		{
		}
		return new Bitmap(0, 0);
	}
	public static int indexOf(CharSequence sequence, int radix, int guard)
	{
		try
		{
			// Parsing is handed to UnitPriceComparator.parseRadix with the given radix and a true
			// flag. Any RuntimeException is rethrown through ErrorUtil.wrapException, tagged with
			// a fixed label string.
			return UnitPriceComparator.parseRadix(sequence, radix, true, -269331071);
		}
		catch (RuntimeException e)
		{
			throw ErrorUtil.wrapException(e, "aw.s(" + ')');
		}
	}
}
