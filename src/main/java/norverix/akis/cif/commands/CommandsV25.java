package norverix.akis.cif.commands;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of the V25 and V26 card versions: the V20 commands, and the steps of secure
 * messaging with device authentication that later versions give an encoding to.
 */
public class CommandsV25 extends CommandsV20 {

    /**
     * Adds no state of its own. Every secure messaging step below throws
     * UnsupportedVersionException at this version, so using one needs a subclass that overrides
     * it.
     */
    public CommandsV25(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }

    /** PUT DATA of a security data object. */
    protected void putDataSDO(byte[] SDO) throws AkisSWException, AkisCardException, AkisCIFException {
        // Each step throws here instead of returning empty data, so a caller on V25 or V26 fails
        // at once.
        throw new UnsupportedVersionException();
    }

    /** Derives the session keys and the send sequence counter from both sides' key parts. */
    protected void generateSecureMessagingKey(byte[] KICC, byte[] RICC, byte[] KIFD, byte[] RIFD) {
        throw new UnsupportedVersionException();
    }

    /** The encrypted command data object (tag 87). */
    protected byte[] createDataBlock87(byte[] command) throws AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /** The expected length data object (tag 97). */
    protected byte[] createDataBlock97(byte[] command) {
        throw new UnsupportedVersionException();
    }

    /** The cryptographic checksum data object (tag 8E). */
    protected byte[] createDataBlock8E(byte[] paddedHeader, byte[] DOB87, byte[] DOB97) throws AkisCIFException {
        throw new UnsupportedVersionException();
    }

    /** Steps the send sequence counter. */
    protected void incrementSSC() {
        throw new UnsupportedVersionException();
    }
}
