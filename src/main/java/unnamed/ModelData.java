package unnamed;

/**
 * Model data as a definition hands it to the renderer: the model files of its parts, undecoded
 * (decoding and drawing them is the renderer's job), and the colour and texture substitutions to
 * apply to their faces. Substitutions are kept in the order they were asked for; the renderer
 * applies them in that order, so a later one sees the result of the earlier ones.
 */
public class ModelData {

	/** The model files of the parts, in part order. */
	byte[][] sources;

	short[] recolorFrom;
	short[] recolorTo;
	int recolorCount;

	short[] retextureFrom;
	short[] retextureTo;
	int retextureCount;

	ModelData(byte[] source) {
		this.sources = new byte[][] { source };
	}

	/**
	 * Merges the first count parts into one model; null parts are skipped. The parts'
	 * substitutions are carried over in part order.
	 */
	ModelData(ModelData[] parts, int count) {
		int files = 0;
		for (int i = 0; i < count; i++) {
			if (parts[i] != null) {
				files += parts[i].sources.length;
			}
		}

		this.sources = new byte[files][];
		int next = 0;
		for (int i = 0; i < count; i++) {
			ModelData part = parts[i];
			if (part == null) {
				continue;
			}
			for (int j = 0; j < part.sources.length; j++) {
				this.sources[next++] = part.sources[j];
			}
			for (int j = 0; j < part.recolorCount; j++) {
				this.recolor(part.recolorFrom[j], part.recolorTo[j]);
			}
			for (int j = 0; j < part.retextureCount; j++) {
				this.retexture(part.retextureFrom[j], part.retextureTo[j]);
			}
		}
	}

	/** The model file of a group and file of the archive, or null while it is not available. */
	static ModelData loadModel(Archive archive, int groupId, int fileId) {
		byte[] data = archive.getFile(groupId, fileId, (byte) 1);
		if (data == null) {
			return null;
		}
		return new ModelData(data);
	}

	/** Faces of colour from are to take colour to. */
	void recolor(short from, short to) {
		if (this.recolorFrom == null || this.recolorCount == this.recolorFrom.length) {
			int size = this.recolorFrom == null ? 4 : this.recolorCount * 2;
			this.recolorFrom = grow(this.recolorFrom, size);
			this.recolorTo = grow(this.recolorTo, size);
		}
		this.recolorFrom[this.recolorCount] = from;
		this.recolorTo[this.recolorCount] = to;
		this.recolorCount++;
	}

	/** Faces with texture from are to take texture to. */
	void retexture(short from, short to) {
		if (this.retextureFrom == null || this.retextureCount == this.retextureFrom.length) {
			int size = this.retextureFrom == null ? 4 : this.retextureCount * 2;
			this.retextureFrom = grow(this.retextureFrom, size);
			this.retextureTo = grow(this.retextureTo, size);
		}
		this.retextureFrom[this.retextureCount] = from;
		this.retextureTo[this.retextureCount] = to;
		this.retextureCount++;
	}

	static short[] grow(short[] values, int size) {
		short[] grown = new short[size];
		if (values != null) {
			System.arraycopy(values, 0, grown, 0, values.length);
		}
		return grown;
	}
}
