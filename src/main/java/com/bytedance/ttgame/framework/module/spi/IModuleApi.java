package com.bytedance.ttgame.framework.module.spi;

/**
 * Marker for the public APIs of SDK modules.
 */
public interface IModuleApi {
}
