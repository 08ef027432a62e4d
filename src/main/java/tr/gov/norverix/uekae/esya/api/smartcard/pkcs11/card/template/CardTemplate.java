package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

/**
 * What differs between kinds of card: their operations, their ATRs, and the attributes of the
 * RSA keys made on them. A card template extends the key templates with attributes of its own.
 */
public abstract class CardTemplate {

    protected final CardType mCardType;

    protected IPKCS11Ops mIslem;

    protected CardTemplate(CardType aCardType) {
        mCardType = aCardType;
    }

    public CardType getCardType() {
        return mCardType;
    }

    public abstract IPKCS11Ops getPKCS11Ops();

    /** Hashes of the ATRs of the card kind. */
    public abstract String[] getATRHashes();

    /** The attributes of an RSA private key stored on the card. */
    public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate(String aKeyLabel, boolean aIsSign, boolean aIsEncrypt) {
        // A new mutable list on each call, so a card template can add its own attributes before
        // use.
        List<CK_ATTRIBUTE> template = new ArrayList<>();
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PRIVATE_KEY));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_KEY_TYPE, PKCS11Constants.CKK_RSA));
        // CKA_TOKEN true keeps the key on the token beyond the session.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true));
        // CKA_PRIVATE true makes the key reachable only after login.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_PRIVATE, true));
        // A null label throws NullPointerException.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, aKeyLabel.toCharArray()));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN, aIsSign));
        // aIsEncrypt sets CKA_DECRYPT here and CKA_ENCRYPT on the public key, so one flag enables
        // the pair for both directions.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_DECRYPT, aIsEncrypt));
        return template;
    }

    /** The attributes of an RSA public key stored on the card. */
    public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate(String aKeyLabel, int aModulusBits, BigInteger aPublicExponent,
                                                            boolean aIsSign, boolean aIsEncrypt) {
        List<CK_ATTRIBUTE> template = new ArrayList<>();
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_PUBLIC_KEY));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_KEY_TYPE, PKCS11Constants.CKK_RSA));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL, aKeyLabel.toCharArray()));
        // The modulus length goes only on the public template, where PKCS#11 RSA key pair
        // generation reads it.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_MODULUS_BITS, aModulusBits));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_PUBLIC_EXPONENT, aPublicExponent));
        // aIsSign maps to CKA_VERIFY here, pairing with CKA_SIGN on the private key.
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY, aIsSign));
        template.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_ENCRYPT, aIsEncrypt));
        return template;
    }
}
