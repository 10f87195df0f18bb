// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: draws an image
// flipped and rotated through MIDP 2.0's Graphics.drawRegion. Rotations turn counter-clockwise.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics {

    public static final int FLIP_HORIZONTAL = 8192;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int transform;
        switch (manipulation) {
        case FLIP_HORIZONTAL:
            transform = Sprite.TRANS_MIRROR;
            break;
        case ROTATE_180:
            transform = Sprite.TRANS_ROT180;
            break;
        case ROTATE_270:
            transform = Sprite.TRANS_ROT90;
            break;
        case FLIP_HORIZONTAL + ROTATE_270:
            // turned first, then mirrored left to right
            transform = Sprite.TRANS_MIRROR_ROT270;
            break;
        default:
            transform = Sprite.TRANS_NONE;
        }
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
