/*
 * Server stand-in: how stored files are named and addressed. The app uploads to the OSS bucket and then
 * tells the backend the object key (or an address on the hosts the code names, http://cms.example/ or
 * http://file.example/, which this server stands in for); the backend keeps the key and answers with an
 * address on its own file host, where the app's image and video views load it.
 */
package com.caltaren.smpserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Files {

    /** The app's OSS bucket (OSSMgr.bucketName). */
    public static final String BUCKET = "com-caltaren-smartcat";

    private static final String[] HOSTS = {"http://cms.example/", "http://file.example/", "https://cms.example/",
            "https://file.example/"};

    private Files() {
    }

    /** The object key behind what the app sent: a key, or an address on the file hosts the code names. */
    public static String key(Object keyOrUrl) {
        String s = Db.text(keyOrUrl).trim();
        for (String h : HOSTS) {
            if (s.startsWith(h)) {
                s = s.substring(h.length());
            }
        }
        if (s.startsWith(BUCKET + "/")) {
            s = s.substring(BUCKET.length() + 1);
        }
        return s;
    }

    /**
     * The address of a stored key on this server's file host (path style, as the OSS SDK puts objects to
     * an IP endpoint: base + bucket + "/" + key). Any other full address is left as it is.
     */
    public static String url(String base, Object keyOrUrl) {
        String k = key(keyOrUrl);
        if (k.isEmpty()) {
            return "";
        }
        if (k.startsWith("http://") || k.startsWith("https://")) {
            return k;
        }
        return base + BUCKET + "/" + k;
    }

    /**
     * Puts a small solid-colour picture on the file host under the key when nothing is stored there yet,
     * so that the seed's pictures can be loaded. The colour comes from the key, so pictures differ. A video
     * (.mp4) or voice note (.m4a) gets a minimal file of its type instead.
     */
    static void placeholder(StubServer server, String key) {
        String k = key(key);
        if (k.isEmpty() || k.startsWith("http") || server.files.containsKey(BUCKET + "/" + k)) {
            return;
        }
        String lower = k.toLowerCase();
        if (lower.endsWith(".mp4") || lower.endsWith(".m4a")) {
            server.files.put(BUCKET + "/" + k, mp4(lower.endsWith(".m4a") ? "M4A " : "isom"));
            return;
        }
        String format;
        if (lower.endsWith(".png")) {
            format = "png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            format = "jpg";
        } else {
            return;
        }
        int h = k.hashCode();
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 8) & 0x7f), 80 + ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            server.files.put(BUCKET + "/" + k, out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An MP4 file of this brand without tracks: ftyp, and moov with a movie header of one second. */
    private static byte[] mp4(String brand) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(20 + 116);
        b.putInt(20).put("ftyp".getBytes()).put(brand.getBytes()).putInt(0).put("isom".getBytes());
        b.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);   // version, created, modified, ms, duration
        b.putInt(0x00010000).putShort((short) 0x0100).position(b.position() + 10);   // rate, volume, reserved
        for (int v : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(v);
        }
        return b.position(b.position() + 24).putInt(1).array();   // pre-defined, next track id
    }
}
