package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of the V20 card versions: the same commands as CommandsV14.
 */
public class CommandsV20 extends CommandsV14 {

    /**
     * Adds no state; the transmitter and version go straight to CommandsV14.
     */
    public CommandsV20(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }
}
