/*
 * Holds constant arrays of attribute resource ids: one top-level array for the playback control
 * view and four more in a nested class, none of them computed at runtime.
 */
package tv.pelrazo;

public final class Attrs {
    /**
     * Attribute ids read by exo.ui.PlaybackControlView, in ascending order (res/values/public.xml
     * pins them): 1 controller_layout_id, 3 fastforward_increment, 9 rewind_increment and
     * 12 show_timeout; the other entries are the time bar attributes.
     */
    public static final int[] playbackControlView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c
    };

    /**
     * Every array here is in ascending order, and attrsSingle's id and all six of attrsGroupA's
     * ids also appear in attrsLarge.
     */
    public static final class Styleable {
        public static final int[] attrsSingle =  {
                2130969266
        };

        public static final int[] attrsGroupA = {
                2130968829, 2130968916, 2130969264,
                2130969272, 2130969320, 2130969321
        };

        public static final int[] attrsLarge = {
                2130968636, 2130968829, 2130968849, 2130968916,
                2130969001, 2130969002, 2130969233, 2130969264,
                2130969266, 2130969272, 2130969319, 2130969320,
                2130969321, 2130969323, 2130969358, 2130969460,
                2130969461, 2130969465
        };

        /**
         * Shares no id with the other three arrays.
         */
        public static final int[] dayScrollDatePicker = {
                2130968650, 2130968651, 2130969309, 2130969310,
                2130969314, 2130969318
        };
    }
}
