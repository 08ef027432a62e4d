/*
 * Adds nothing of its own and only passes the transmitter and version up to the CommandsGezgin10
 * constructor.
 */
package norverix.akis.cif.commands;

import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.ICommandTransmitter;

public class CommandsGezgin20 extends CommandsGezgin10
{
	public CommandsGezgin20(ICommandTransmitter transmitter, Version vers) 
	{
		super(transmitter, vers);
	}
}
