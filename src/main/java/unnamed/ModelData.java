/*
 * Gathers one or more model files with recolour and retexture lists for the renderer, and reads
 * their vertex sections so an animation's bones can move the vertices. A merged model joins its
 * parts' files and substitution lists in part order. readVertices builds the base and current
 * vertex arrays once, and applyBones recomputes the current positions from the base on every call,
 * so poses never pile up.
 */
package unnamed;

/**
 * Model data as a definition hands it to the renderer: the model files of its parts, undecoded
 * (decoding and drawing them is the renderer's job) but for the vertex section that an animation
 * moves (readVertices), and the colour and texture substitutions to apply to their faces. Substitutions are kept in the order they were asked for; the renderer
 * applies them in that order, so a later one sees the result of the earlier ones.
 */
public class ModelData {

	/** The model files of the parts, in part order. */
	byte[][] sources;

	/**
	 * The parts' vertices in part order, where an animation left them (applyBones); null until
	 * readVertices. A model file starts with its vertex section: the vertex count (ushort), then
	 * per vertex x, y and z (signed shorts) and its bone (ubyte, an index of the skeleton's bones,
	 * 255 for none). The layout is this project's own (no file shows it); the rest of the file is
	 * the renderer's.
	 */
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;

	/** Each vertex's bone, -1 for none. */
	int[] vertexBones;

	/** The vertices as the model files give them, where each animation starts from. */
	int[] baseX;
	int[] baseY;
	int[] baseZ;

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
		// The first pass counts the files so the array gets its exact size; count must not exceed
		// parts.length.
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
			// Copied through recolor and retexture, so the merged lists grow as needed and each
			// part's entries follow those of the parts before it.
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
		// A null from the archive gives null here, not an empty model.
		if (data == null) {
			return null;
		}
		return new ModelData(data);
	}

	/** Reads the vertex sections of the parts' model files, once. */
	void readVertices() {
		// baseX doubles as the done flag, so later calls return at once.
		if (this.baseX != null) {
			return;
		}
		int count = 0;
		for (int i = 0; i < this.sources.length; i++) {
			// The first pass sums each file's leading vertex count so every array is allocated
			// once.
			count += new Buffer(this.sources[i]).readUnsignedShort(0);
		}
		this.baseX = new int[count];
		this.baseY = new int[count];
		this.baseZ = new int[count];
		this.vertexBones = new int[count];
		int next = 0;
		for (int i = 0; i < this.sources.length; i++) {
			Buffer buffer = new Buffer(this.sources[i]);
			// Each file is read again from its start; later parts' vertices follow earlier ones,
			// so indices run across all parts.
			for (int n = buffer.readUnsignedShort(0); n > 0; n--, next++) {
				this.baseX[next] = buffer.readShort(0);
				this.baseY[next] = buffer.readShort(0);
				this.baseZ[next] = buffer.readShort(0);
				int bone = buffer.readUnsignedByte(0);
				// 255 is stored as -1 so applyBones can test for a bone with >= 0.
				this.vertexBones[next] = bone == 255 ? -1 : bone;
			}
		}
		// The current positions start as copies of the base, so an unposed model reads the same as
		// its files.
		this.verticesX = this.baseX.clone();
		this.verticesY = this.baseY.clone();
		this.verticesZ = this.baseZ.clone();
	}

	/**
	 * Places each vertex by its bone at the bones' current roots: the bone's view transform
	 * (AnimationFrames.getViewTransform at the given pose) takes the vertex from where the model
	 * file puts it, the bones' bind pose, to where the animated bone carries it. A vertex with no
	 * bone, or a bone the skeleton lacks, keeps its place.
	 */
	void applyBones(ComponentList3 bones, int pose) {
		this.readVertices();
		// Every vertex starts from its base, so applying the same pose twice gives the same result
		// rather than moving the vertex twice.
		for (int i = 0; i < this.baseX.length; i++) {
			AnimationFrames bone = this.vertexBones[i] >= 0 ? bones.getChild(this.vertexBones[i]) : null;
			if (bone == null) {
				continue;
			}
			float[] moved = bone.getViewTransform(pose, (byte) AnimationFrames.MODE_SENTINEL).transformPoint(this.baseX[i], this.baseY[i], this.baseZ[i]);
			// Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
			this.verticesX[i] = Math.round(moved[0]);
			this.verticesY[i] = Math.round(moved[1]);
			this.verticesZ[i] = Math.round(moved[2]);
		}
	}

	/** Faces of colour from are to take colour to. */
	void recolor(short from, short to) {
		if (this.recolorFrom == null || this.recolorCount == this.recolorFrom.length) {
			// Starts at 4 and doubles when full, so the fifth entry grows both arrays to 8,
			// keeping from and to the same length.
			int size = this.recolorFrom == null ? 4 : this.recolorCount * 2;
			this.recolorFrom = grow(this.recolorFrom, size);
			this.recolorTo = grow(this.recolorTo, size);
		}
		// A repeated source colour is kept as a separate entry, so the order decides which applies
		// last.
		this.recolorFrom[this.recolorCount] = from;
		this.recolorTo[this.recolorCount] = to;
		this.recolorCount++;
	}

	/** Faces with texture from are to take texture to. */
	void retexture(short from, short to) {
		if (this.retextureFrom == null || this.retextureCount == this.retextureFrom.length) {
			// Grows the same way as the recolour lists: 4 at first, then doubled.
			int size = this.retextureFrom == null ? 4 : this.retextureCount * 2;
			this.retextureFrom = grow(this.retextureFrom, size);
			this.retextureTo = grow(this.retextureTo, size);
		}
		this.retextureFrom[this.retextureCount] = from;
		this.retextureTo[this.retextureCount] = to;
		this.retextureCount++;
	}

	/**
	 * Copies all of values into the new array, so size must be at least values.length; the callers
	 * only ever grow.
	 */
	static short[] grow(short[] values, int size) {
		short[] grown = new short[size];
		if (values != null) {
			System.arraycopy(values, 0, grown, 0, values.length);
		}
		return grown;
	}
}
