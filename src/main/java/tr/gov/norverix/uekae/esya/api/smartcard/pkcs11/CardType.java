package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11;

/**
 * The kinds of card and HSM the card templates are made for.
 */
public enum CardType {
    /**
     * Each card template names one of these kinds.
     */
    GEMPLUS,
    DIRAKHSM_MULTI_THREAD
}
