package com.dramerio.play.struct;

import com.dramerio.play.support.Transform;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A device reply to a MachineControl request: the JSON head (oem_id, version, control code) and,
 * for a play-speed reply (control 60031), the level the device now plays at.
 */
public class VSTResponse {
    public String oem_id;
    public String version;
    public int control;
    public PlaySpeed playSpeed = new PlaySpeed();

    public static class PlaySpeed {
        /**
         * The speed level as the device sent it, a decimal number in text; null when the reply
         * had none.
         */
        public String level;
    }

    /**
     * Reads "level" from the JSON reply. Only the first JSON value in the buffer is parsed, so
     * padding after it (for example zero bytes of a receive buffer) is ignored.
     */
    public void parsePlaySpeed(byte[] response) {
        String json = Transform.Bytes2String(response);
        if (json == null) {
            return;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject && ((JSONObject) value).has("level")) {
                playSpeed.level = ((JSONObject) value).getString("level");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
