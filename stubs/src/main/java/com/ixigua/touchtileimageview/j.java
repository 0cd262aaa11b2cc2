// Stand-in for the image viewer library's pull-down-to-dismiss style (outside code, not served by a
// registry; obfuscated name kept).
package com.ixigua.touchtileimageview;

public enum j {
    /** The image follows the finger down and shrinks; released far enough down, it dismisses. */
    TransitionAndScale
}
