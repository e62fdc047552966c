/*
 * Holds a 3x4 float affine matrix in twelve fields and edits it in place. The reset methods load
 * the identity, the rotate methods mix two rows by the cosine and sine of an angle in radians, and
 * the translate methods add to the last column. Each rotation rewrites whole rows, translation
 * column included, so it is composed after whatever the matrix already does, and call order
 * matters. Methods with a trailing flag argument do the same arithmetic as their plain
 * counterparts but rethrow runtime failures through ErrorUtil.wrapException with a method label.
 * The string methods print the matrix as three comma-separated rows.
 */
package unnamed;

/**
 * 3x4 transformation matrix: three rotation rows, each with a translation component in the last column.
 */
public class AffineTransform {
   /**
    * Field mRC is row R, column C, and column 3 is the translation. The fields are
    * package-private, so other classes in the package may read or write them directly.
    */
   float m23;
   float m10;
   float m20;
   float m01;
   float m11;
   float m00;
   float m21;
   float m02;
   float m12;
   float m03;
   float m13;
   float m22;

   static {
      new AffineTransform();
   }

   public String describe() {
      // Rows are separated by '\n' and entries by ','. An identity matrix prints as
      // 1.0,0.0,0.0,0.0 then 0.0,1.0,0.0,0.0 then 0.0,0.0,1.0,0.0, with no trailing newline.
      return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
   }

   /**
    * Loads the identity by setting the diagonal to 1 and every other entry, translation included,
    * to 0. A RuntimeException is rethrown through ErrorUtil.wrapException.
    */
   void setIdentity(byte flag) {
      try {
         this.m23 = 0.0F;
         this.m13 = 0.0F;
         this.m03 = 0.0F;
         this.m12 = 0.0F;
         this.m02 = 0.0F;
         this.m21 = 0.0F;
         this.m01 = 0.0F;
         this.m20 = 0.0F;
         this.m10 = 0.0F;
         this.m22 = 1.0F;
         this.m11 = 1.0F;
         this.m00 = 1.0F;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.f(" + ')');
      }
   }

   /**
    * Premultiplies by a rotation about X: row 1 becomes cos*row1 - sin*row2, row 2 becomes
    * sin*row1 + cos*row2, and row 0 is untouched. At angle pi/2 on the identity, m12 becomes -1
    * and m21 becomes 1, so the point (0,1,0) maps to about (0,0,1).
    */
   void rotateX(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      // Row 1 is saved before any writes because the row-2 formulas need its old values. Without
      // the copies, row 2 would be computed from the already rotated row 1.
      float oldM10 = this.m10;
      float oldM11 = this.m11;
      float oldM12 = this.m12;
      float oldM13 = this.m13;
      this.m10 = oldM10 * cos - this.m20 * sin;
      this.m20 = oldM10 * sin + cos * this.m20;
      this.m11 = cos * oldM11 - sin * this.m21;
      this.m21 = cos * this.m21 + sin * oldM11;
      this.m12 = cos * oldM12 - sin * this.m22;
      this.m22 = this.m22 * cos + oldM12 * sin;
      // Translation entries are rotated as well, so an offset already applied is carried around
      // the X axis. For example, translation (0,1,0) at pi/2 becomes about (0,0,1).
      this.m13 = oldM13 * cos - sin * this.m23;
      this.m23 = cos * this.m23 + sin * oldM13;
   }

   /**
    * Same row mix as rotateX. The flag argument does not change the result.
    */
   void rotateXChecked(float angle, int flag) {
      try {
         float cos = (float)Math.cos((double)angle);
         float sin = (float)Math.sin((double)angle);
         float oldM10 = this.m10;
         float oldM11 = this.m11;
         float oldM12 = this.m12;
         float oldM13 = this.m13;
         this.m10 = oldM10 * cos - this.m20 * sin;
         this.m20 = oldM10 * sin + cos * this.m20;
         this.m11 = cos * oldM11 - sin * this.m21;
         this.m21 = cos * this.m21 + sin * oldM11;
         this.m12 = cos * oldM12 - sin * this.m22;
         this.m22 = this.m22 * cos + oldM12 * sin;
         this.m13 = oldM13 * cos - sin * this.m23;
         this.m23 = cos * this.m23 + sin * oldM13;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.w(" + ')');
      }
   }

   /**
    * Premultiplies by a rotation about Z: row 0 becomes cos*row0 - sin*row1, row 1 becomes
    * sin*row0 + cos*row1, and row 2 is untouched. At pi/2 the identity gets m01 = -1 and m10 = 1,
    * sending (1,0,0) to about (0,1,0).
    */
   void rotateZChecked(float angle, int flag) {
      try {
         float cos = (float)Math.cos((double)angle);
         float sin = (float)Math.sin((double)angle);
         // Only row 0 needs saving, because each row-1 entry is read before it is overwritten
         // within its pair of assignments.
         float oldM00 = this.m00;
         float oldM01 = this.m01;
         float oldM02 = this.m02;
         float oldM03 = this.m03;
         this.m00 = oldM00 * cos - sin * this.m10;
         this.m10 = cos * this.m10 + oldM00 * sin;
         this.m01 = oldM01 * cos - sin * this.m11;
         this.m11 = this.m11 * cos + sin * oldM01;
         this.m02 = oldM02 * cos - sin * this.m12;
         this.m12 = cos * this.m12 + sin * oldM02;
         this.m03 = cos * oldM03 - this.m13 * sin;
         this.m13 = sin * oldM03 + this.m13 * cos;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.s(" + ')');
      }
   }

   /**
    * Adds the offset to the translation column and leaves the rotation alone, so the shift happens
    * in the output frame after the existing rotation. Translating the identity by (2,3,4) sets
    * m03=2, m13=3, m23=4.
    */
   void translateChecked(float x, float y, float z, int flag) {
      try {
         this.m03 += x;
         this.m13 += y;
         this.m23 += z;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.z(" + ')');
      }
   }

   /**
    * Produces the same text as describe.
    */
   @Override
   public String toString() {
      try {
         return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.toString(" + ')');
      }
   }

   /**
    * Every new instance starts as the identity.
    */
   AffineTransform() {
      this.setIdentity((byte)1);
   }

   /**
    * Same identity reset as setIdentity but without the exception wrapper; resetToIdentity,
    * clearIdentity and clearMatrix do the same.
    */
   void resetIdentity() {
      this.m23 = 0.0F;
      this.m13 = 0.0F;
      this.m03 = 0.0F;
      this.m12 = 0.0F;
      this.m02 = 0.0F;
      this.m21 = 0.0F;
      this.m01 = 0.0F;
      this.m20 = 0.0F;
      this.m10 = 0.0F;
      this.m22 = 1.0F;
      this.m11 = 1.0F;
      this.m00 = 1.0F;
   }

   /**
    * Returns the same text as describe.
    */
   public String formatMatrix() {
      return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
   }

   /**
    * Same arithmetic as rotateX.
    */
   void rotateAroundX(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      float oldM10 = this.m10;
      float oldM11 = this.m11;
      float oldM12 = this.m12;
      float oldM13 = this.m13;
      this.m10 = oldM10 * cos - this.m20 * sin;
      this.m20 = oldM10 * sin + cos * this.m20;
      this.m11 = cos * oldM11 - sin * this.m21;
      this.m21 = cos * this.m21 + sin * oldM11;
      this.m12 = cos * oldM12 - sin * this.m22;
      this.m22 = this.m22 * cos + oldM12 * sin;
      this.m13 = oldM13 * cos - sin * this.m23;
      this.m23 = cos * this.m23 + sin * oldM13;
   }

   void resetToIdentity() {
      this.m23 = 0.0F;
      this.m13 = 0.0F;
      this.m03 = 0.0F;
      this.m12 = 0.0F;
      this.m02 = 0.0F;
      this.m21 = 0.0F;
      this.m01 = 0.0F;
      this.m20 = 0.0F;
      this.m10 = 0.0F;
      this.m22 = 1.0F;
      this.m11 = 1.0F;
      this.m00 = 1.0F;
   }

   void clearIdentity() {
      this.m23 = 0.0F;
      this.m13 = 0.0F;
      this.m03 = 0.0F;
      this.m12 = 0.0F;
      this.m02 = 0.0F;
      this.m21 = 0.0F;
      this.m01 = 0.0F;
      this.m20 = 0.0F;
      this.m10 = 0.0F;
      this.m22 = 1.0F;
      this.m11 = 1.0F;
      this.m00 = 1.0F;
   }

   void clearMatrix() {
      this.m23 = 0.0F;
      this.m13 = 0.0F;
      this.m03 = 0.0F;
      this.m12 = 0.0F;
      this.m02 = 0.0F;
      this.m21 = 0.0F;
      this.m01 = 0.0F;
      this.m20 = 0.0F;
      this.m10 = 0.0F;
      this.m22 = 1.0F;
      this.m11 = 1.0F;
      this.m00 = 1.0F;
   }

   /**
    * Same arithmetic as rotateX.
    */
   void applyRotationX(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      float oldM10 = this.m10;
      float oldM11 = this.m11;
      float oldM12 = this.m12;
      float oldM13 = this.m13;
      this.m10 = oldM10 * cos - this.m20 * sin;
      this.m20 = oldM10 * sin + cos * this.m20;
      this.m11 = cos * oldM11 - sin * this.m21;
      this.m21 = cos * this.m21 + sin * oldM11;
      this.m12 = cos * oldM12 - sin * this.m22;
      this.m22 = this.m22 * cos + oldM12 * sin;
      this.m13 = oldM13 * cos - sin * this.m23;
      this.m23 = cos * this.m23 + sin * oldM13;
   }

   /**
    * Same arithmetic as rotateX.
    */
   void rotateXAxis(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      float oldM10 = this.m10;
      float oldM11 = this.m11;
      float oldM12 = this.m12;
      float oldM13 = this.m13;
      this.m10 = oldM10 * cos - this.m20 * sin;
      this.m20 = oldM10 * sin + cos * this.m20;
      this.m11 = cos * oldM11 - sin * this.m21;
      this.m21 = cos * this.m21 + sin * oldM11;
      this.m12 = cos * oldM12 - sin * this.m22;
      this.m22 = this.m22 * cos + oldM12 * sin;
      this.m13 = oldM13 * cos - sin * this.m23;
      this.m23 = cos * this.m23 + sin * oldM13;
   }

   /**
    * Premultiplies by a rotation about Y: row 0 becomes cos*row0 + sin*row2, and row 2 becomes
    * cos*row2 - sin*row0. The signs sit opposite to X and Z, so at pi/2 the identity gets m02 = 1
    * and m20 = -1, sending (0,0,1) to about (1,0,0).
    */
   void rotateY(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      float oldM00 = this.m00;
      float oldM01 = this.m01;
      float oldM02 = this.m02;
      float oldM03 = this.m03;
      this.m00 = this.m20 * sin + oldM00 * cos;
      this.m20 = cos * this.m20 - sin * oldM00;
      this.m01 = sin * this.m21 + oldM01 * cos;
      this.m21 = this.m21 * cos - oldM01 * sin;
      this.m02 = sin * this.m22 + oldM02 * cos;
      this.m22 = this.m22 * cos - oldM02 * sin;
      this.m03 = cos * oldM03 + this.m23 * sin;
      this.m23 = this.m23 * cos - sin * oldM03;
   }

   /**
    * Same arithmetic as rotateY.
    */
   void rotateYChecked(float angle, byte flag) {
      try {
         float cos = (float)Math.cos((double)angle);
         float sin = (float)Math.sin((double)angle);
         float oldM00 = this.m00;
         float oldM01 = this.m01;
         float oldM02 = this.m02;
         float oldM03 = this.m03;
         this.m00 = this.m20 * sin + oldM00 * cos;
         this.m20 = cos * this.m20 - sin * oldM00;
         this.m01 = sin * this.m21 + oldM01 * cos;
         this.m21 = this.m21 * cos - oldM01 * sin;
         this.m02 = sin * this.m22 + oldM02 * cos;
         this.m22 = this.m22 * cos - oldM02 * sin;
         this.m03 = cos * oldM03 + this.m23 * sin;
         this.m23 = this.m23 * cos - sin * oldM03;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "pn.v(" + ')');
      }
   }

   /**
    * Same arithmetic as rotateY.
    */
   void rotateAroundY(float angle) {
      float cos = (float)Math.cos((double)angle);
      float sin = (float)Math.sin((double)angle);
      float oldM00 = this.m00;
      float oldM01 = this.m01;
      float oldM02 = this.m02;
      float oldM03 = this.m03;
      this.m00 = this.m20 * sin + oldM00 * cos;
      this.m20 = cos * this.m20 - sin * oldM00;
      this.m01 = sin * this.m21 + oldM01 * cos;
      this.m21 = this.m21 * cos - oldM01 * sin;
      this.m02 = sin * this.m22 + oldM02 * cos;
      this.m22 = this.m22 * cos - oldM02 * sin;
      this.m03 = cos * oldM03 + this.m23 * sin;
      this.m23 = this.m23 * cos - sin * oldM03;
   }

   public String toDebugString() {
      return this.m00 + "," + this.m01 + "," + this.m02 + "," + this.m03 + "\n" + this.m10 + "," + this.m11 + "," + this.m12 + "," + this.m13 + "\n" + this.m20 + "," + this.m21 + "," + this.m22 + "," + this.m23;
   }

   /**
    * Same as translateChecked without the wrapper. Repeated calls accumulate, so translating by
    * (1,0,0) twice raises m03 by 2.
    */
   void translate(float x, float y, float z) {
      this.m03 += x;
      this.m13 += y;
      this.m23 += z;
   }
}
