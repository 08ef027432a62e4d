/*
 * Card template for the GEMPLUS card type. It adds extra PKCS#11 flags to the inherited RSA
 * key-generation attribute lists, creates and reuses one GemPlusOps instance, and reports ATR
 * hashes from a static list that is seeded at class load and can be extended through addATR.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.PKCS11Constants;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.GemPlusOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class GemPlusTemplate
	extends CardTemplate
{
	private static List<String> atrHashes = new ArrayList<String>();
	
	static	{
	  atrHashes.add("");
	  atrHashes.add("");
	  atrHashes.add("");
	}

	public GemPlusTemplate() {
		super(CardType.GEMPLUS);
	}

	@Override
	public IPKCS11Ops getPKCS11Ops()	{
		if (mIslem == null)	{
			mIslem = new GemPlusOps();
		}
	
		return mIslem;
	}

	@Override
	public List<CK_ATTRIBUTE> getRSAPrivateKeyCreateTemplate( String aKeyLabel, boolean aIsSign, boolean aIsEncrypt )
	{
		// Appends to the list returned by the parent rather than building a new one. CKA_UNWRAP
		// and CKA_SENSITIVE are always true, while CKA_SIGN_RECOVER follows aIsSign.
		List<CK_ATTRIBUTE> temp = super.getRSAPrivateKeyCreateTemplate(aKeyLabel, aIsSign, aIsEncrypt);
		temp.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_UNWRAP, true));
		temp.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SENSITIVE, true));
		temp.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN_RECOVER, aIsSign));
		return temp;
	}

	@Override
	public List<CK_ATTRIBUTE> getRSAPublicKeyCreateTemplate( String aKeyLabel, int aModulusBits,
																										BigInteger aPublicExponent, boolean aIsSign, boolean aIsEncrypt )
	{
		List<CK_ATTRIBUTE> temp = super.getRSAPublicKeyCreateTemplate(aKeyLabel, aModulusBits, aPublicExponent, aIsSign, aIsEncrypt);
		// Mirrors the private-key template: CKA_WRAP pairs with CKA_UNWRAP, and CKA_VERIFY_RECOVER
		// follows aIsSign just as CKA_SIGN_RECOVER does.
		temp.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_WRAP, true));
		temp.add(new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY_RECOVER, aIsSign));
		return temp;
	}

	@Override
	public String[] getATRHashes()	{
		// toArray returns a new array, so callers cannot change the shared static list through the
		// result.
		return atrHashes.toArray(new String[]{});
	}

	public static void addATR(String aATR)	{
		atrHashes.add(aATR);
	}
}
