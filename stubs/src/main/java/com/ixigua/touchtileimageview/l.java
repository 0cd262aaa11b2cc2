// Stand-in for the image viewer library's view callback (outside code, not served by a registry;
// obfuscated names kept).
package com.ixigua.touchtileimageview;

public interface l {
    /** While pulled down: the background alpha to show, from 1 (not moved) towards 0. */
    void a(float alpha);

    /** Pulled down far enough and released: the viewer should close. */
    void a();

    /** Long press on the image. */
    void b();

    /** Single tap on the image; true when handled. */
    boolean c();
}
