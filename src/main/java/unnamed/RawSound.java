/*
 * Holds a sound as a byte array of samples with its sample rate and loop bounds. Each resample
 * method sends the samples, the rate and the loop positions through a ClientHolder. It overwrites
 * the fields in place and returns this, so the caller gets the same object back, changed.
 * applyResampler is the RSRawSound entry point and goes through resample.
 */
package unnamed;

import net.runelite.rs.api.RSDecimator;
import net.runelite.rs.api.RSRawSound;

public class RawSound extends Sound implements RSRawSound
{

	public int loopStart;
	public byte[] samples;
	int loopEnd;
	public int rate;
	public boolean looping;

	public RawSound resample(ClientHolder decimator)
{
	this.samples = decimator.resampleSamples(this.samples, (byte)29);
	this.rate = decimator.scaleRate(this.rate, (byte)-23);
				// Equal bounds are scaled once and copied, so a zero-length loop stays zero-length
				// after scaling.
				if (this.loopStart == this.loopEnd)
				{
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
							this.loopStart = this.loopEnd;
				}
				else
				{
					this.loopStart = decimator.scalePosition(this.loopStart, -61929497);
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
					// keep the loop bounds distinct after rescaling
					if (this.loopStart == this.loopEnd)
					{
							// For example, if 10 and 11 both scale to 5, loopStart becomes 4 and
							// the loop keeps a length of one sample.
							--this.loopStart;
					}
				}

		return this;
	}
	/**
	 * The looping flag keeps its default of false.
	 */
	RawSound(int rate, byte[] samples, int loopStart, int loopEnd)
{
	this.rate = rate;
	this.samples = samples;
	this.loopStart = loopStart;
	this.loopEnd = loopEnd;
}
	RawSound(int rate, byte[] samples, int loopStart, int loopEnd, boolean looping)
{
	this.rate = rate;
	this.samples = samples;
	this.loopStart = loopStart;
	this.loopEnd = loopEnd;
	this.looping = looping;
}
	/**
	 * Same steps as resample, with other fixed arguments passed to resampleSamples and scaleRate.
	 */
	public RawSound resampleFast(ClientHolder decimator)
{
	this.samples = decimator.resampleSamples(this.samples, (byte)100);
	this.rate = decimator.scaleRate(this.rate, (byte)-53);
				if (this.loopStart == this.loopEnd)
			{
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
							this.loopStart = this.loopEnd;
			}
				else
				{
					this.loopStart = decimator.scalePosition(this.loopStart, -61929497);
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
					if (this.loopStart == this.loopEnd)
					{
							--this.loopStart;
					}
				}

		return this;
	}
	/**
	 * Same steps as resample, with other fixed arguments passed to resampleSamples and scaleRate.
	 */
	public RawSound resampleSlow(ClientHolder decimator)
{
	this.samples = decimator.resampleSamples(this.samples, (byte)127);
	this.rate = decimator.scaleRate(this.rate, (byte)-19);
				if (this.loopStart == this.loopEnd)
				{
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
							this.loopStart = this.loopEnd;
				}
				else
				{
					this.loopStart = decimator.scalePosition(this.loopStart, -61929497);
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
					if (this.loopStart == this.loopEnd)
					{
							--this.loopStart;
					}
				}

		return this;
	}
	/**
	 * Same steps as resample, with other fixed arguments passed to resampleSamples and scaleRate.
	 */
	public RawSound resampleLinear(ClientHolder decimator)
{
	this.samples = decimator.resampleSamples(this.samples, (byte)112);
	this.rate = decimator.scaleRate(this.rate, (byte)42);
				if (this.loopStart == this.loopEnd)
				{
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
							this.loopStart = this.loopEnd;
				}
				else
				{
					this.loopStart = decimator.scalePosition(this.loopStart, -61929497);
					this.loopEnd = decimator.scalePosition(this.loopEnd, -61929497);
					if (this.loopStart == this.loopEnd)
					{
							--this.loopStart;
					}
				}

		return this;
	}
	@Override
	public RSRawSound applyResampler(RSDecimator decimator)
{
	// Casts to ClientHolder, so a decimator of any other type throws ClassCastException.
	return this.resample((ClientHolder)decimator);
}
}
