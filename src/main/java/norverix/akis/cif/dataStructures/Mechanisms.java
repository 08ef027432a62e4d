package norverix.akis.cif.dataStructures;

/**
 * Marks a command set that offers cryptographic mechanisms (see getMechanisms()).
 */
public interface Mechanisms {
}
