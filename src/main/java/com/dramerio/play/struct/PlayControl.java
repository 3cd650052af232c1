package com.dramerio.play.struct;

/**
 * Playback controls sent to the device as the "switch" value of a play-speed request (see
 * MachineControl.setPlayerControl).
 */
public enum PlayControl {
    FastForward(1);

    private final int value;

    PlayControl(int value) {
        this.value = value;
    }

    public String getValueString() {
        return String.valueOf(value);
    }

    /**
     * A speed step. UluPlayerView adds the value of every non-Normal step to a running level and
     * sends that level; Normal resets the level to 0. A level n plays at 2^n times, so three
     * Acceleration steps give levels 1, 2 and 3: 2x, 4x and 8x.
     */
    public enum Speed {
        Normal(0),
        Acceleration(1);

        private final int value;

        Speed(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
