/*
 * Declares one query for the directory of decompressed native libraries.
 */
package com.bytedance.ttgame.module.compress.api;

import java.io.File;

/**
 * Compressed native libraries.
 */
public interface ICompressService {
    File getSoDecompressDir();
}
