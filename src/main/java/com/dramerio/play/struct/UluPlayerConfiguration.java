package com.dramerio.play.struct;

/**
 * Display settings of a live stream, passed to the SDK as plain ints.
 */
public class UluPlayerConfiguration {

    /**
     * How the picture fills the view: stretched to the view, or kept at the stream's own aspect
     * ratio.
     */
    public enum Ratio {
        Stretch(0),
        Keep(1);

        private final int value;

        Ratio(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Clockwise rotation of the picture.
     */
    public enum Rotation {
        Rotate0(0),
        Rotate90(90),
        Rotate180(180),
        Rotate270(270);

        private final int value;

        Rotation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
