/*
 * Decodes a skeleton record: a list of group types, each with its own list of byte-sized entries,
 * plus optional bone data parsed by ComponentList3. getSkeleton fetches a record by id from the
 * config archive, decodes it once and keeps it in a shared list, so later lookups of that id
 * return the same object. Several getters read count, types, list or bones. loadSkeleton resolves
 * a group and a file by name and hands them to StringField.configure.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import net.runelite.rs.api.RSSkeleton;

public class SkeletonDefinition extends LinkedNode implements RSSkeleton {
   public static final int TYPE_TWO = 2;
   public static final int TYPE_FIVE = 5;
   public static final int TYPE_SEVEN = 7;
   public static final int TYPE_THREE = 3;
   static final int CONSTANT_FORTY = 40;
   static final int CONSTANT_TWENTY_ONE = 21;
   public static final String DATE_INVALID_MESSAGE = "Date not valid.";
   /**
    * The skeletons decoded so far (getSkeleton).
    */
   static List cache;
   /**
    * The skeletons' group of the config archive (ArchiveHolder.configArchive), one file per
    * skeleton id. The number is this project's own; no file shows it.
    */
   static final int GROUP = 42;
   /**
    * Number of groups; types and list are each sized to it.
    */
   int count;
   int[] types;
   /**
    * list[i] holds group i's entries, each read as one unsigned byte.
    */
   int[][] list;
   /**
    * Null unless trailing bytes exist and their unsigned short length is above 0.
    */
   ComponentList3 bones;
   /**
    * Compared by getSkeleton to find an already decoded record.
    */
   int id;

   /**
    * Layout: a count byte, then count type bytes, then count length bytes, then each group's
    * entries, then optionally a short length and bone data. For example, bytes 2, 0, 1, 1, 2, 5,
    * 3, 4 give count 2, types [0, 1] and list [[5], [3, 4]]; with nothing left over there are no
    * bones.
    */
   public SkeletonDefinition(int id, byte[] data) {
      this.id = id * -1389820269;
      Buffer buffer = new Buffer(data);
      this.count = buffer.readUnsignedByte(953878016) * 712522711;
      this.types = new int[339077095 * this.count];
      this.list = new int[339077095 * this.count][];
      int index = 0;

      while (index < this.count * 339077095) {
         this.types[index] = buffer.readUnsignedByte(953878016);
         ++index;
      }

      // All lengths come before any entries, so the inner arrays are sized in one pass and filled
      // in the next.
      for (index = 0; index < this.count * 339077095; ++index) {
         this.list[index] = new int[buffer.readUnsignedByte(953878016)];
      }

      for (index = 0; index < 339077095 * this.count; ++index) {
         for (int entry = 0; entry < this.list[index].length; ++entry) {
            this.list[index][entry] = buffer.readUnsignedByte(953878016);
         }
      }

      // Bone data is optional and only present when bytes remain.
      if (buffer.offset * -612074329 < buffer.data.length) {
         int length = buffer.readUnsignedShort(994513287);
         if (length > 0) {
            this.bones = new ComponentList3(buffer, length);
         }
      }
   }

   /**
    * The skeleton of the given id from the config archive's GROUP, decoded once and then kept in
    * cache; null when the file does not exist or is still being fetched.
    */
   static SkeletonDefinition getSkeleton(int id) {
      // The list is created on first use and searched linearly, so lookups grow with the number of
      // skeletons loaded.
      if (cache == null) {
         cache = new ArrayList();
      }
      for (int i = 0; i < cache.size(); ++i) {
         SkeletonDefinition skeleton = (SkeletonDefinition) cache.get(i);
         if (skeleton.id * 1291388827 == id) {
            return skeleton;
         }
      }
      Archive archive = ArchiveHolder.configArchive;
      byte[] data = archive == null ? null : archive.getFile(GROUP, id, (byte) 1);
      // A missing archive or file is not cached, so a later call for the same id tries again.
      if (data == null) {
         return null;
      }
      SkeletonDefinition skeleton = new SkeletonDefinition(id, data);
      cache.add(skeleton);
      return skeleton;
   }

   /**
    * getSize, getCountAt, getBoneCount and getCount all return the group count the same way.
    */
   public int getSize() {
      return count * 339077095;
   }

   public int getCountAt(int guard) {
      try {
         return 339077095 * this.count;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("ha.f(").append(')').toString());
      }
   }

   /**
    * getBones and the other bone getters return bones, which is null when the record had no bone
    * data.
    */
   public ComponentList3 getBones() {
      return this.bones;
   }

   public ComponentList3 getBoneData() {
      return this.bones;
   }

   public ComponentList3 getBonesAt(int guard) {
      try {
         return this.bones;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("ha.w(").append(')').toString());
      }
   }

   public ComponentList3 getBoneSet() {
      return this.bones;
   }

   /**
    * Looks up the group id by groupName, then the file id within that group by fileName, and
    * passes both, with value and enabled, to StringField.configure. A RuntimeException is rethrown
    * wrapped by ErrorUtil.
    */
   public static void loadSkeleton(Archive archive, String groupName, String fileName, int value, boolean enabled, int guard) {
      try {
         int groupId = archive.getGroupId(groupName, (byte)1);
         int fileId = archive.getFileId(groupId, fileName, -1707447212);
         StringField.configure(archive, groupId, fileId, value, enabled, 1914219758);
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, new StringBuilder().append("ha.f(").append(')').toString());
      }
   }

   public int getRawCount() {
      return count * 2098743491;
   }

   public ComponentList3 getBoneList() {
      return this.bones;
   }

   public int getBoneCount() {
      return this.count * 339077095;
   }

   @Override
   public int getCount()
   {
      return count * 339077095;
   }

   @Override
   public int[] getTypes()
   {
      return this.types;
   }

   @Override
   public int[][] getList()
   {
      return this.list;
   }
}
