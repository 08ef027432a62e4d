/*
 * Card template for the DIRAKHSM_MULTI_THREAD card type. It creates one DirakMultiThreadHSMOps
 * instance on first use and reuses it, and it reports ATR hashes from a class-wide list that
 * callers fill through addATR.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.template;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.DirakMultiThreadHSMOps;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.card.ops.IPKCS11Ops;

public class DirakMultiThreadHSMTemplate
    extends CardTemplate
{

    /**
     * Shared by every instance and starts empty, so getATRHashes returns an empty array until
     * addATR has been called.
     */
    private static List<String> atrHashes = new ArrayList<String>();

	public DirakMultiThreadHSMTemplate() {
		super(CardType.DIRAKHSM_MULTI_THREAD);
	}

	@Override
	public IPKCS11Ops getPKCS11Ops()	{
		// The ops object is built only on the first call, and each later call returns that same
		// object.
		if (mIslem == null)	{
			mIslem = new DirakMultiThreadHSMOps();
		}
	
		return mIslem;
	}

	@Override
	public String[] getATRHashes()	{
		return atrHashes.toArray(new String[]{});
	}

	public static void addATR(String aATR)	{
		atrHashes.add(aATR);
	}
}
