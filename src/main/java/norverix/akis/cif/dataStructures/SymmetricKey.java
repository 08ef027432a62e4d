package norverix.akis.cif.dataStructures;

/**
 * Card data object; the command sets of this library take it but read none of its fields.
 */
public class SymmetricKey {
}
