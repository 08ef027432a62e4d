package norverix.akis.cif.dataStructures;

/**
 * Kinds of authentication that an MSE data block is built for.
 */
public enum AuthenticationType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    ASYM_DEVICE_AUTH_SM,
    ASYM_DEVICE_AUTH_SM_CDS,
    ROLE_AUTH_SM
}
