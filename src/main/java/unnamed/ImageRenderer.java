package unnamed;

import java.util.HashMap;

/**
 * Keeps up to 2048 points in parallel xs/ys arrays. Each render splats every point through a
 * cached square kernel into an int bitmap, then turns the summed weights into palette colors.
 */
public class ImageRenderer {

	
	// Cache for per-radius gaussian blur kernels (computed once per radius)
	// Maps radius -> Bitmap of kernel values
	final HashMap kernels = new HashMap();
	// Number of stored points, kept scaled: the real value is count * 1580575271
	int count;
	int[] xs;
	BoundingRect clip;
	int[] ys;

	// Default blur sigma multiplier (radius = sigma * 3)
	static final float SIGMA_SCALE = 3.0F;
	// Reusable palette for colorizing heatmap values (rebuilt in the constructor)
	static int[] palette;

	public final void clearCount() {
		this.count = 0;
	}

	// Build a gaussian kernel for the given radius and cache as a square Bitmap
	void buildKernel(int radius, byte guard) {
		try {
		int size = 1 + 2 * radius; // kernel width/height (odd)
		double sigma = radius / SIGMA_SCALE;
		double[] weights = new double[1 + radius * 2];
		int i = 0;

		for(int x = -radius; x <= radius; ++x) {
			// A non-positive guard leaves without caching, so a following kernels.get for this
			// radius returns null. The callers shown pass positive values.
			if (guard <= 0) {
				return;
			}

			// 1D gaussian divided by sigma for discrete normalization
			weights[i] = IntPair.normalDensity((double)(x - 0) / sigma) / sigma;
			++i;
		}

		// Normalize by the center weight product so center ~= 1.0
		double maxWeight = weights[radius] * weights[radius];
		int[] kernel = new int[size * size];
		boolean hasNonZero = false;

		for(int y = 0; y < size; ++y) {
			if (guard <= 0) {
				throw new IllegalStateException();
			}

			for(int x = 0; x < size; ++x) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// The centre cell is always exactly 256, because weights[radius] squared divided
				// by maxWeight is 1. Every other cell is truncated toward zero.
				int value = (int)(256.0D * (weights[y] * weights[x] / maxWeight));
				kernel[x + size * y] = value;
				if (!hasNonZero) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					if (value > 0) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						hasNonZero = true;
					}
				}
			}
		}

		Bitmap bmp = new Bitmap(kernel, size, size);
		// Entries are keyed by boxed radius and never removed, so each distinct radius stays
		// cached for the renderer's lifetime.
		kernels.put(radius, bmp);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.f(" + ')');
		}
	}

	// Append point to memory
	public final void addPoint(int x, int y) {
		// Capacity is fixed at 2048 by the constructor. When full, new points are dropped and
		// stored ones are kept until the count is set back to 0.
		if(this.count * 1580575271 >= this.xs.length) {
			// Memory full — drop point instead of growing
		} else {
			

				this.xs[1580575271 * this.count] = x;
				this.ys[this.count * 1580575271] = y;
				// Every reset stores 0, which reads back as 0 under any multiplier.
				this.count -= 891869801;
		
				

			
		}
	}

	// Retrieve (or build and cache) a gaussian kernel Bitmap for the requested radius
	Bitmap getOrBuildKernel(int radius, byte sentinel) {
		try {
			if (!this.kernels.containsKey(radius)) {
				if (sentinel != -1) {
					throw new IllegalStateException();
				}

				this.buildKernel(radius, (byte) 16);
			}

			return (Bitmap)this.kernels.get(radius);
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.w(" + ')');
		}
	}

	public final void rewind() {
		this.count = 0;
	}

	// Append point unless memory is full; the third argument has no effect
	public final void addPointChecked(int x, int y, int ignored) {
		try {
			if (this.count * 1580575271 >= this.xs.length) {
				if (ignored == 1540253033) {
					return;
				}
			} else {
				this.xs[1580575271 * this.count] = x;
				this.ys[this.count * 1580575271] = y;
				this.count -= 891869801;
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.v(" + ')');
		}
	}

	// Additive blend of a source Bitmap into a target Bitmap within the given region
	void blendRegion(Bitmap sourceKernel, Bitmap target, BoundingRect region, byte guard) {
		try {
			int srcX;
			if (0 != -820822125 * region.width) {
				// The render methods pass guard values above 6, so they reach the copy loop.
				if (guard <= 6) {
					return;
				}

				if (0 != 1249777961 * region.height) {
					srcX = 0;
					int srcY = 0;
					if (0 == -249044357 * region.x) {
						srcX = sourceKernel.width - -820822125 * region.width;
					}

					if (-1735610867 * region.y == 0) {
						if (guard <= 6) {
							throw new IllegalStateException();
						}

						srcY = sourceKernel.height - region.height * 1249777961;
					}

					int srcIdx = sourceKernel.width * srcY + srcX;
					int dstIdx = -249044357 * region.x + target.width * (-1735610867 * region.y);

					for(int y = 0; y < 1249777961 * region.height; ++y) {
						if (guard <= 6) {
							throw new IllegalStateException();
						}

						for(int x = 0; x < -820822125 * region.width; ++x) {
							if (guard <= 6) {
								throw new IllegalStateException();
							}

							// Values are added, not written. Nothing here or in the render methods
							// clears target, so values already in it add to the sums.
							target.pixels[dstIdx++] += sourceKernel.pixels[srcIdx++];
						}

						// Skips the rest of the row in each bitmap, since both are row-major with
						// their own widths.
						srcIdx += sourceKernel.width - region.width * -820822125;
						dstIdx += target.width - -820822125 * region.width;
					}
					return;
				}

				if (guard <= 6) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.j(" + ')');
		}
	}

	// Build kernel (optimized variant)
	void buildKernelFast(int radius) {
		int size = 1 + 2 * radius;
		double sigma = radius / SIGMA_SCALE;

		double[] kern = new double[1 + radius * 2];
		int k = 0;
		for (int i = -radius; i <= radius; i++) {
			double v = (i - 0) / sigma;
			kern[k++] = IntPair.normalDensity(v) / sigma;
		}

		double s = kern[radius] * kern[radius];
		int[] intKern = new int[size * size];
		boolean hasNonZero = false;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int val = (int) (256.0D * (kern[y] * kern[x] / s));
				intKern[x + size * y] = val;
				if (!hasNonZero && val > 0) {
					hasNonZero = true;
				}
			}
		}

		Bitmap tmp = new Bitmap(intKern, size, size);
		this.kernels.put(radius, tmp);
	}

	// Build kernel (copy variant)
	void buildKernelCopy(int radius) {
		int size = 1 + 2 * radius;
		double sigma = radius / SIGMA_SCALE;

		double[] kern = new double[1 + radius * 2];
		int k = 0;
		for (int i = -radius; i <= radius; i++) {
			double v = (i - 0) / sigma;
			kern[k++] = IntPair.normalDensity(v) / sigma;
		}

		double s = kern[radius] * kern[radius];
		int[] intKern = new int[size * size];
		boolean hasNonZero = false;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int val = (int) (256.0D * (kern[y] * kern[x] / s));
				intKern[x + size * y] = val;
				if (!hasNonZero && val > 0) {
					hasNonZero = true;
				}
			}
		}

		Bitmap tmp = new Bitmap(intKern, size, size);
		this.kernels.put(radius, tmp);
	}

	// Build kernel (alternative variant)
	void buildKernelAlt(int radius) {
		int size = 1 + 2 * radius;
		double sigma = radius / SIGMA_SCALE;

		double[] kern = new double[1 + radius * 2];
		int k = 0;
		for (int i = -radius; i <= radius; i++) {
			double v = (i - 0) / sigma;
			kern[k++] = IntPair.normalDensity(v) / sigma;
		}

		double s = kern[radius] * kern[radius];
		int[] intKern = new int[size * size];
		boolean hasNonZero = false;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int val = (int) (256.0D * (kern[y] * kern[x] / s));
				intKern[x + size * y] = val;
				if (!hasNonZero && val > 0) {
					hasNonZero = true;
				}
			}
		}

		Bitmap tmp = new Bitmap(intKern, size, size);
		this.kernels.put(radius, tmp);
	}

	// Build kernel (another identical variant)
	void computeKernel(int radius) {
		int size = 1 + 2 * radius;
		double sigma = radius / SIGMA_SCALE;

		double[] kern = new double[1 + radius * 2];
		int k = 0;
		for (int i = -radius; i <= radius; i++) {
			double v = (i - 0) / sigma;
			kern[k++] = IntPair.normalDensity(v) / sigma;
		}

		double s = kern[radius] * kern[radius];
		int[] intKern = new int[size * size];
		boolean hasNonZero = false;
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				int val = (int) (256.0D * (kern[y] * kern[x] / s));
				intKern[x + size * y] = val;
				if (!hasNonZero && val > 0) {
					hasNonZero = true;
				}
			}
		}

		Bitmap tmp = new Bitmap(intKern, size, size);
		this.kernels.put(radius, tmp);
	}

	public ImageRenderer() {
		this.clip = new BoundingRect(0, 0);
		this.xs = new int[2048];
		this.ys = new int[2048];
		this.count = 0;

		// Build a 2000-entry palette used for converting heatmap values to colors
		palette = new int[2000];

		int sIdx = 0;
		int startH = 240;
		int deltaH = 12;
		int i = sIdx;
		int H = startH;

		// first 16 entries: hue steps down from 240, lightness rises
		while (i < 16) {
			float fh = H / 360.0F;
			double fl = 0.425F * (float) i / 16.0F + 0.075F;
			double fs = 0.9998999834060669D;
			int col = SecureRandomTask.hslToRgb(fh, fs, fl);
			palette[i] = col;
			i++;
			H -= deltaH;
		}

		startH = 48;
		deltaH = startH / 6;
		int H2 = startH;

		// remaining entries: blocks that double in length, each one color
		while (i < palette.length) {
			int end = 2 * i;

			int col = SecureRandomTask.hslToRgb(H2 / 360.0F, 0.9998999834060669D, 0.5D);

			for (; i < end && i < palette.length; i++) {
				palette[i] = col;
			}

			H2 -= deltaH;
		}
	}

	// Retrieve (or build and cache) a gaussian kernel Bitmap for the requested radius
	Bitmap getKernel(int radius) {
		if (!this.kernels.containsKey(radius)) {
			this.buildKernel(radius, (byte) 23);
		}

		return (Bitmap)this.kernels.get(radius);
	}

	// Build gaussian kernel for a specific radius and cache as a Bitmap
	void buildKernelPlain(int radius) {
		int size = 1 + 2 * radius; // kernel width/height (odd)
		double sigma = radius / 3.0F; // sigma for 1D gaussian
		double[] kern = new double[1 + radius * 2]; // 1D kernel weights
		int k = 0;

		// Generate normalized 1D gaussian values
		for(int i = -radius; i <= radius; ++i) {
			double v = (double)(i - 0) / sigma;
			kern[k++] = IntPair.normalDensity(v) / sigma;
		}

		// s is the squared center weight, used to normalize kernel values
		double s = kern[radius] * kern[radius];
		int[] intKern = new int[size * size];
		boolean hasNonZero = false;

		// Build 2D kernel by outer-product of 1D kernel, scaled so the center is 256
		for(int y = 0; y < size; ++y) {
			for(int x = 0; x < size; ++x) {
				int val = (int)(256.0D * (kern[y] * kern[x] / s));
				intKern[x + size * y] = val;
				if(!hasNonZero && val > 0) {
					hasNonZero = true;
				}
			}
		}

		Bitmap tmp = new Bitmap(intKern, size, size);
		this.kernels.put(radius, tmp);
	}

	// Retrieve (or build and cache) a gaussian kernel Bitmap for the requested radius
	Bitmap lookupKernel(int radius) {
		if (!this.kernels.containsKey(radius)) {
			this.buildKernel(radius, (byte) 5);
		}

		return (Bitmap)this.kernels.get(radius);
	}

	// Retrieve (or build and cache) a gaussian kernel Bitmap for the requested radius
	Bitmap fetchKernel(int radius) {
		if (!this.kernels.containsKey(radius)) {
			this.buildKernel(radius, (byte) 37);
		}

		return (Bitmap)this.kernels.get(radius);
	}

	// Variant of addPoint with different count decoding constants
	public final void pushPoint(int x, int y) {
		if (this.count * -1254013922 >= this.xs.length) {
			return;
		}

		this.xs[1580575271 * this.count] = x;
		this.ys[this.count * 1974787088] = y;
		this.count -= 891869801;
	}

	// Variant of addPoint with different count decoding constants
	public final void storePoint(int x, int y) {
		if (this.count * 746083759 >= this.xs.length) {
			return;
		}

		this.xs[-1571614711 * this.count] = x;
		this.ys[this.count * 1580575271] = y;
		this.count -= 891869801;
	}

	// Variant of addPoint with different count decoding constants
	public final void recordPoint(int x, int y) {
		if (this.count * 94375767 >= this.xs.length) {
			return;
		}

		this.xs[-803231417 * this.count] = x;
		this.ys[this.count * 1119926849] = y;
		this.count -= 891869801;
	}

	// Variant of addPoint with a different count step
	public final void appendPoint(int x, int y) {
		if (this.count * 1580575271 >= this.xs.length) {
			return;
		}

		this.xs[1580575271 * this.count] = x;
		this.ys[this.count * 1580575271] = y;
		this.count += 421284679;
	}

	// Variant of addPoint with different count decoding constants
	public final void insertPoint(int x, int y) {
		if (this.count * -319384034 >= this.xs.length) {
			return;
		}

		this.xs[-189254043 * this.count] = x;
		this.ys[this.count * 1580575271] = y;
		this.count -= 891869801;
	}

	/**
	 * Only resets the count; the argument is not read.
	 */
	public final void resetPoints(int ignored) {
		try {
			this.count = 0;
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.s(" + ')');
		}
	}

	// Splats every stored point into target with the kernel for the given scale, then maps the sums to palette colors
	public final void renderImage(int centerX, int centerY, Bitmap target, float scale, int ctx) {
		try {
			// Scale 1.0 gives radius 18 and a 37x37 kernel. The cast truncates, so a scale just
			// under 1.0 gives 17.
			int radius = (int)(scale * 18.0F);
			Bitmap sourceKernel = this.getOrBuildKernel(radius, (byte) -1);
			int kernelExtent = 1 + 2 * radius;
			BoundingRect targetBounds = new BoundingRect(0, 0, target.width, target.height);
			BoundingRect overlap = new BoundingRect(0, 0);
			this.clip.setExtent(kernelExtent, kernelExtent, -1254529448);
			System.nanoTime();

			int pIndex;
			int px;
			int py;
			int ox;
			int oy;
			for (pIndex = 0; pIndex < this.count * 1580575271; ++pIndex) {
				// ctx must be 582476905, or the first point throws (wrapped).
				if (ctx != 582476905) {
					throw new IllegalStateException();
				}

				px = this.xs[pIndex];
				py = this.ys[pIndex];
				// Subtracting radius puts the kernel centre on the point. Example: centerX 100, px
				// 110, scale 1 gives radius 18 and ox = 10 - 18 = -8, so the kernel's first 8
				// columns fall left of the target. The y line flips the axis, so a larger py moves
				// the splat up.
				ox = (int)((float) (px - centerX) * scale) - radius;
				oy = (int)((float) target.height - (float) (py - centerY) * scale) - radius;
				this.clip.setOrigin(ox, oy, (byte) 2);
				// overlap receives the part of the kernel square inside the target. A fully
				// off-screen point leaves zero width or height, and blendRegion then copies
				// nothing.
				this.clip.clipBoth(targetBounds, overlap, -1630455550);
				this.blendRegion(sourceKernel, target, overlap, (byte) 44);
			}
			System.nanoTime();

			System.nanoTime();

			for (pIndex = 0; pIndex < target.pixels.length; ++pIndex) {
				if (ctx != 582476905) {
					throw new IllegalStateException();
				}

				// -16777216 is 0xFF000000. Both zero sums and low sums get this value, and line
				// 541 ORs the same bits into palette colors.
				if (target.pixels[pIndex] == 0) {
					if (ctx != 582476905) {
						throw new IllegalStateException();
					}

					target.pixels[pIndex] = -16777216;
				} else {
					// Palette index is (sum + 63) / 256. Sums 1..192 give 0 and stay black. One
					// kernel centre (256) gives 319 / 256 = 1, which is palette[0]. Sums from 2000
					// * 256 - 63 upward clamp to the last entry, and negative sums fall to black.
					px = 64 + target.pixels[pIndex] - 1;
					py = px / 256;
					if (py <= 0) {
						if (ctx != 582476905) {
							throw new IllegalStateException();
						}

						target.pixels[pIndex] = -16777216;
					} else {
						if (py > palette.length) {
							if (ctx != 582476905) {
								return;
							}

							py = palette.length;
						}

						ox = palette[py - 1];
						oy = -16777216 | ox;
						target.pixels[pIndex] = oy;
					}
				}
			}

			System.nanoTime();
		} catch (RuntimeException e) {
			throw ErrorUtil.wrapException(e, "mu.z(" + ')');
		}
	}

	public final void resetCount() {
		this.count = 0;
	}

	// Simpler render: iterate points and blend using cached kernel
	public final void renderPlain(int centerX, int centerY, Bitmap target, float scale) {
		int radius = (int)(scale * 18.0F);
		Bitmap sourceKernel = this.getOrBuildKernel(radius, (byte) -1);
		int kernelExtent = 1 + 2 * radius;
		BoundingRect targetBounds = new BoundingRect(0, 0, target.width, target.height);
		BoundingRect overlap = new BoundingRect(0, 0);
		this.clip.setExtent(kernelExtent, kernelExtent, 637892636);
		System.nanoTime();

		int pIndex;
		int px;
		int py;
		int ox;
		int oy;
		for(pIndex = 0; pIndex < this.count * 1580575271; ++pIndex) {
			px = this.xs[pIndex];
			py = this.ys[pIndex];
			ox = (int)((float)(px - centerX) * scale) - radius;
			oy = (int)((float)target.height - (float)(py - centerY) * scale) - radius;
			this.clip.setOrigin(ox, oy, (byte) 26);
			this.clip.clipBoth(targetBounds, overlap, -1796739730);
			this.blendRegion(sourceKernel, target, overlap, (byte) 95);
		}

		System.nanoTime();
		System.nanoTime();

		for(pIndex = 0; pIndex < target.pixels.length; ++pIndex) {
			if(target.pixels[pIndex] == 0) {
				target.pixels[pIndex] = -16777216;
			} else {
				px = 64 + target.pixels[pIndex] - 1;
				py = px / 256;
				if(py <= 0) {
					target.pixels[pIndex] = -16777216;
				} else {
					if(py > palette.length) {
						py = palette.length;
					}

					ox = palette[py - 1];
					oy = -16777216 | ox;
					target.pixels[pIndex] = oy;
				}
			}
		}

		System.nanoTime();
	}

	// Render variant with different constants in the colorizing pass
	public final void renderTinted(int centerX, int centerY, Bitmap target, float scale) {
		int radius = (int)(scale * 18.0F);
		Bitmap sourceKernel = this.getOrBuildKernel(radius, (byte) -1);
		int kernelExtent = 1 + 2 * radius;
		BoundingRect targetBounds = new BoundingRect(0, 0, target.width, target.height);
		BoundingRect overlap = new BoundingRect(0, 0);
		this.clip.setExtent(kernelExtent, kernelExtent, -512359643);
		System.nanoTime();

		int pIndex;
		int px;
		int py;
		int ox;
		int oy;
		for(pIndex = 0; pIndex < this.count * 1580575271; ++pIndex) {
			px = this.xs[pIndex];
			py = this.ys[pIndex];
			ox = (int)((float)(px - centerX) * scale) - radius;
			oy = (int)((float)target.height - (float)(py - centerY) * scale) - radius;
			this.clip.setOrigin(ox, oy, (byte) -17);
			this.clip.clipBoth(targetBounds, overlap, -507009415);
			this.blendRegion(sourceKernel, target, overlap, (byte) 50);
		}

		System.nanoTime();
		System.nanoTime();

		for(pIndex = 0; pIndex < target.pixels.length; ++pIndex) {
			if(target.pixels[pIndex] == 0) {
				target.pixels[pIndex] = 1901099681;
			} else {
				px = -558974923 + target.pixels[pIndex] - 1;
				py = px / 256;
				if(py <= 0) {
					target.pixels[pIndex] = -16777216;
				} else {
					if(py > palette.length) {
						py = palette.length;
					}

					ox = palette[py - 1];
					oy = -16777216 | ox;
					target.pixels[pIndex] = oy;
				}
			}
		}

		System.nanoTime();
	}

	// Additive blend variant without the guard argument
	void blendRegionPlain(Bitmap kernel, Bitmap target, BoundingRect region) {
		if(0 != -820822125 * region.width) {
			if(0 == 1249777961 * region.height) {
				return;
			}

			int srcX = 0;
			int srcY = 0;
			if(0 == -249044357 * region.x) {
				srcX = kernel.width - -820822125 * region.width;
			}

			if(-1735610867 * region.y == 0) {
				srcY = kernel.height - region.height * 1249777961;
			}

			int srcIdx = kernel.width * srcY + srcX;
			int dstIdx = -249044357 * region.x + target.width * (-1735610867 * region.y);

			for(int y = 0; y < 1249777961 * region.height; ++y) {
				for(int x = 0; x < -820822125 * region.width; ++x) {
					target.pixels[dstIdx++] += kernel.pixels[srcIdx++];
				}

				srcIdx += kernel.width - region.width * -820822125;
				dstIdx += target.width - -820822125 * region.width;
			}

		}
	}

	// Additive blend variant with different field decoding constants
	void blendRegionScaled(Bitmap kernel, Bitmap target, BoundingRect region) {
		if(0 != -432516051 * region.width) {
			if(0 == 1302825726 * region.height) {
				return;
			}

			int srcX = 0;
			int srcY = 0;
			if(0 == -249044357 * region.x) {
				srcX = kernel.width - -820822125 * region.width;
			}

			if(-1735610867 * region.y == 0) {
				srcY = kernel.height - region.height * 1249777961;
			}

			int srcIdx = kernel.width * srcY + srcX;
			int dstIdx = -746651458 * region.x + target.width * (-1735610867 * region.y);

			for(int y = 0; y < 1249777961 * region.height; ++y) {
				for(int x = 0; x < -820822125 * region.width; ++x) {
					target.pixels[dstIdx++] += kernel.pixels[srcIdx++];
				}

				srcIdx += kernel.width - region.width * -820822125;
				dstIdx += target.width - -820822125 * region.width;
			}

		}
	}
}
