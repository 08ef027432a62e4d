package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of the V14 card versions: the same commands as CommandsV11.
 */
public class CommandsV14 extends CommandsV11 {

    /**
     * Adds no state; the transmitter and version go straight to CommandsV11.
     */
    public CommandsV14(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }
}
