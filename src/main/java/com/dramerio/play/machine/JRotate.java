package com.dramerio.play.machine;

/**
 * A device's picture flip state as reported in a rotate reply: "turn_h" and "turn_v", each "1"
 * (flipped) or "0".
 */
public class JRotate {
    private String turnHorizontal;
    private String turnVertical;

    public void setTurnHorizontal(String turnHorizontal) {
        this.turnHorizontal = turnHorizontal;
    }

    public void setTurnVertical(String turnVertical) {
        this.turnVertical = turnVertical;
    }
}
