package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Command set of the Gezgin card versions: the V25 commands.
 */
public class CommandsGezgin10 extends CommandsV25 {

    public CommandsGezgin10(ICommandTransmitter transmitter, Version vers) {
        super(transmitter, vers);
    }
}
