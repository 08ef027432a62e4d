/*
 * Checks that MSettings clamps its log and UM levels, and that a new MRegistry reports a Turkish
 * language.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The ranges MSettings keeps its values in, and the registry's defaults it loads.
 */
class MSettingsTest {

    @Test
    void logLevelOutsideOneToEightTurnsLoggingOffAndUmLevelIsNeverNegative() {
        MSettings settings = new MSettings();
        settings.setLogLevel(8);
        assertEquals(8, settings.getLogLevel());
        assertTrue(settings.isLoggingEnabled());
        // Both 9 and -1 fall outside 1 to 8 and read back as 0, the value that reports logging
        // off.
        settings.setLogLevel(9);
        assertEquals(0, settings.getLogLevel());
        assertFalse(settings.isLoggingEnabled());
        settings.setLogLevel(-1);
        assertEquals(0, settings.getLogLevel());
        settings.setUmLevel(-5);
        assertEquals(0, settings.getUmLevel());
        settings.setUmLevel(100);
        assertEquals(100, settings.getUmLevel());
    }

    @Test
    void registryHoldsTheTurkishLanguageBeforeAnySettingsAreSaved() {
        assertTrue(new MRegistry().getLanguage().isTurkish());
    }
}
