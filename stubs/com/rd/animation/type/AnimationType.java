package com.rd.animation.type;

/**
 * Stand-in for PageIndicatorView's AnimationType (com.rd, not served by any registry here).
 */
public enum AnimationType {
    NONE, COLOR, SCALE, WORM, SLIDE, FILL, THIN_WORM, DROP, SWAP, SCALE_DOWN
}
