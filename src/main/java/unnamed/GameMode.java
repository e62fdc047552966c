/*
 * Defines fixed game-mode instances, each holding an id and a set of AudioSettings entries, and
 * exposes that id through the IndexedType and RSModeWhere index methods. The same type also
 * carries static client helpers. createStatusBlock builds a dynamic Widget2 placed by fractions of
 * its parent's size. setSelectedValue writes client.selectedValue only when the value changes.
 * openInterfaceForPlayer registers an InterfaceParent under a key and refreshes the affected
 * widgets. Each helper with a try block rethrows any RuntimeException through
 * ErrorUtil.wrapException with a short tag, so callers see wrapped errors rather than raw ones.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

import net.runelite.rs.api.RSModeWhere;

public class GameMode implements IndexedType, RSModeWhere {
   static final GameMode MODE_ID_10;
   static final GameMode MODE_ID_1;
   static final GameMode MODE_ID_2;
   static final GameMode MODE_ID_3;
   static final GameMode MODE_ID_6;
   static final GameMode MODE_ID_13;
   final int id;
   static final GameMode MODE_ID_8;
   static final GameMode MODE_ID_9;
   /**
    * MODE_NONE is built in its field initializer, which runs before the static block below, so it
    * already exists when the other modes are created.
    */
   static final GameMode MODE_NONE = new GameMode("", 0, new AudioSettings[]{AudioSettings.SECOND_INSTANCE });
   static int nextFlag;
   static final GameMode MODE_ID_12;
   static final GameMode MODE_ID_11;
   static final GameMode MODE_ID_5;
   /**
    * Initialised before either constructor body runs, so the three-argument constructor can add to
    * it. A HashSet keeps one copy of a setting listed twice, and the two-argument constructor
    * leaves it empty, as for MODE_ID_4.
    */
   final Set flags = new HashSet();
   static int cameraMoveSpeed;
   static final GameMode MODE_ID_4;

   static {
      MODE_ID_1 = new GameMode("", 1, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.SECOND_INSTANCE });
      MODE_ID_2 = new GameMode("", 2, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.DEFAULT_INSTANCE, AudioSettings.SECOND_INSTANCE });
      MODE_ID_3 = new GameMode("", 3, new AudioSettings[]{AudioSettings.FIRST_INSTANCE});
      MODE_ID_4 = new GameMode("", 4);
      MODE_ID_5 = new GameMode("", 5, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.SECOND_INSTANCE });
      MODE_ID_6 = new GameMode("", 6, new AudioSettings[]{AudioSettings.SECOND_INSTANCE });
      MODE_ID_8 = new GameMode("", 8, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.SECOND_INSTANCE });
      MODE_ID_9 = new GameMode("", 9, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.DEFAULT_INSTANCE });
      MODE_ID_10 = new GameMode("", 10, new AudioSettings[]{AudioSettings.FIRST_INSTANCE});
      MODE_ID_11 = new GameMode("", 11, new AudioSettings[]{AudioSettings.FIRST_INSTANCE});
      MODE_ID_12 = new GameMode("", 12, new AudioSettings[]{AudioSettings.FIRST_INSTANCE, AudioSettings.SECOND_INSTANCE });
      MODE_ID_13 = new GameMode("", 13, new AudioSettings[]{AudioSettings.FIRST_INSTANCE});
   }

   /**
    * Expects a non-null parent and a ratios array with at least four entries. ratios[0] and
    * ratios[2] scale the parent width into x and width, while ratios[1] and ratios[3] scale the
    * parent height into y and height. A shorter array throws ArrayIndexOutOfBoundsException, which
    * is a RuntimeException and so leaves wrapped. The last parameter is not read.
    */
   static Widget2 createStatusBlock(int type, Widget2 parent, int contentType, int xMode, int yMode, int widthMode, int heightMode, float[] ratios, int unused) {
      try {
         Widget2 widget = new Widget2();
         widget.type = type * -638218085;
         widget.parentId = 424621919 * parent.id;
         widget.contentType = -1779839771 * contentType;
         widget.dynamic = true;
         widget.xMode = xMode * -1340198965;
         widget.yMode = -1803793839 * yMode;
         widget.widthMode = widthMode * -55100753;
         widget.heightMode = heightMode * 1499141929;
         // scale the ratios by the parent's dimensions
         widget.rawX = -1174092171 * (int)(ratios[0] * (-1115677773 * parent.width));
         // The int cast truncates toward zero, so a product such as 99.9 becomes 99 before the
         // result is stored.
         widget.rawY = 1442235905 * (int)(parent.height * 2038548197 * ratios[1]);
         widget.rawWidth = (int)(ratios[2] * (-1115677773 * parent.width)) * 453570831;
         widget.rawHeight = -1076586545 * (int)(2038548197 * parent.height * ratios[3]);
         return widget;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mm.al(" + ')');
      }
   }

   /**
    * The name argument is not stored. Each settings entry goes into flags in array order, and a
    * null array would throw NullPointerException at the length check.
    */
   GameMode(String name, int modeId, AudioSettings[] settings) {
      this.id = modeId * -1025026917;
      AudioSettings[] settingsCopy = settings;
      int index = 0;

      for(; index < settingsCopy.length; ++index) {
         AudioSettings setting = settingsCopy[index];
         this.flags.add(setting);
      }

   }

   @Override
   public int getIndexFor(byte unused) {
      try {
         return -1835634285 * this.id;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mm.f(" + ')');
      }
   }

   @Override
   public int getIndex() {
      return -1835634285 * this.id;
   }

   /**
    * When the value already matches, nothing is written, and a nonzero guard then raises
    * IllegalStateException, which the catch turns into a wrapped exception. When the value
    * differs, the new value is stored whatever the guard is.
    */
   static void setSelectedValue(int value, byte guard) {
      try {
         if(client.selectedValue * 1173391779 == value) {
            if (guard != 0) {
               throw new IllegalStateException();
            }
         } else {
            client.selectedValue = value * -166006261;
         }

      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mm.mq(" + ')');
      }
   }

   /**
    * Links the new InterfaceParent into client.interfaceParents under key before the interface is
    * prepared and the widget looked up. It then marks both the target widget and any previous
    * widget dirty. The last parameter is not read.
    */
   static final InterfaceParent openInterfaceForPlayer(int key, int componentId, int modalMode, int unused) {
      try {
         InterfaceParent parent = new InterfaceParent();
         parent.componentId = componentId * 1047928283;
         parent.modalMode = modalMode * 1419951555;
         client.interfaceParents.linkNode(parent, (long) key);
         ClanRecordBase.prepareInterface(componentId, (byte)7);
         Widget2 widget = WidgetUtil.getWidget(key, (byte)83);
         LoginScreenFire.markWidgetDirty(widget, -1752077519);
         // previousWidget is cleared after being marked, so a later call does not mark it again.
         if(null != client.previousWidget) {
            LoginScreenFire.markWidgetDirty(client.previousWidget, -1438670794);
            client.previousWidget = null;
         }

         // key >> 16 takes the upper bits of key as the index into InterfaceState.widgets, so key
         // 0x00020005 selects entry 2.
         AbstractWorldMapSection.addLocations(InterfaceState.widgets[key >> 16], widget, false, (byte)-1);
         SoundSink.notifyInterfaceLoaded(componentId, (byte)12);
         // A root interface id of -1 means none is set, so the follow-up call is skipped.
         if(-1718458183 * client.rootInterfaceId != -1) {
            FieldLookup.applyIfSet(-1718458183 * client.rootInterfaceId, 1, (byte)0);
         }

         return parent;
      } catch (RuntimeException e) {
         throw ErrorUtil.wrapException(e, "mm.lc(" + ')');
      }
   }

   GameMode(String name, int modeId) {
      this.id = modeId * -1025026917;
   }
}
