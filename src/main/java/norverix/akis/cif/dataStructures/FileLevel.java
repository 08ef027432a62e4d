package norverix.akis.cif.dataStructures;

/**
 * Card operation parameter; the command sets of this library take it but read no value of it.
 */
public enum FileLevel {
}
