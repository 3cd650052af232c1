package com.dramerio.play.struct;

/**
 * A screenshot request: the JPEG file to write, the font used to stamp the description on it, and
 * the description text (may be empty).
 */
public class UluSnapInfo {
    private final String path;
    private final String fontPath;
    private final String desc;

    public UluSnapInfo(String path, String fontPath, String desc) {
        this.path = path;
        this.fontPath = fontPath;
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getDesc() {
        return desc;
    }
}
