/*
 * Declares an empty public final class with no state and no behaviour.
 */
package com.welvivel.smartdev.device.music.wycmusic.player;

public final class WYCExoMusicPlayer$$ExternalSyntheticBackport0 {}
