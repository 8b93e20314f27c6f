package dev.dorlazo.music;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The one logger for the whole mod; every class delegates here so log
 * lines filter as a unit.
 */
final class MusicLog {

    /**
     * Log configuration filters this mod's lines by this logger name.
     */
    private static final Logger LOG = LoggerFactory.getLogger("dorlazo_music");

    static void warn(String message) {
        LOG.warn(message);
    }

    static void info(String message) {
        LOG.info(message);
    }

    private MusicLog() {}
}
