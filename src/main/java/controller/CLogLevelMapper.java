/*
 * Turns a numeric verbosity setting into a java.util.logging Level, where 0 means OFF and 8 means
 * ALL, and each step between opens the logs one level wider.
 */
package controller;

import java.util.HashMap;
import java.util.logging.Level;

import static java.util.logging.Level.*;

public class CLogLevelMapper {
    public static final HashMap<Integer, Level> MAP = new HashMap<Integer, Level>() {{
        put(0, OFF);
        put(1, SEVERE);
        put(2, WARNING);
        put(3, INFO);
        put(4, CONFIG);
        put(5, FINE);
        put(6, FINER);
        put(7, FINEST);
        put(8, ALL);
    }};

    /**
     * Out-of-range input is clamped instead of looked up, so the map lookup never returns null: -3
     * gives OFF, 3 gives INFO and 12 gives ALL.
     */
    public static Level get (int logLevel) {
        if (logLevel<0) return OFF;
        if (logLevel>8) return ALL;
        return MAP.get(logLevel);
    }
}
