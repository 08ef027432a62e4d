/*
 * Contract for testing whether the PC/SC service is available and for reloading or restarting it.
 */
package controller;

import java.io.IOException;

public interface PCSCServiceChecker {
    boolean isAvailable();

    void reloadOrRestart() throws IOException, InterruptedException;
}
