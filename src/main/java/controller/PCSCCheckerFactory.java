package controller;

/**
 * Gives the PC/SC service checker of the platform.
 */
public class PCSCCheckerFactory {

    public static PCSCServiceChecker getInstance() {
        // Every call builds a new EmptyPCSCServiceChecker; no instance is shared between callers.
        return new EmptyPCSCServiceChecker();
    }
}
