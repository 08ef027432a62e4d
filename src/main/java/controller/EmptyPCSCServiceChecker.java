/*
 * A PC/SC service checker that always reports the service as unavailable and does nothing when
 * asked to reload or restart.
 */
package controller;

import java.io.IOException;

public class EmptyPCSCServiceChecker implements PCSCServiceChecker {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void reloadOrRestart() throws IOException, InterruptedException {}
}
