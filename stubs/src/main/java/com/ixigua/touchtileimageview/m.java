// Stand-in for the image viewer library's tile-decoding callback type (outside code, not served by a
// registry; obfuscated name kept). The stand-in decodes no tiles, so it declares nothing.
package com.ixigua.touchtileimageview;

public interface m {
}
