package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of the V11 card versions: the same commands as CommandsV10.
 */
public class CommandsV11 extends CommandsV10 {

    /**
     * Adds no state; the transmitter and version go straight to CommandsV10.
     */
    public CommandsV11(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }
}
