/*
 * Wraps an extended key usage extension value, a sequence of object identifiers naming key
 * purposes, around the ExtKeyUsageSyntax object held in the base class field mObject. It can be
 * built from an already decoded object or from integer arc arrays, one identifier per array.
 * hasElement tests membership by equality, and toExtension packs the encoded sequence into an
 * EExtension under the extKeyUsage identifier. toString lists each purpose numbered from one,
 * replacing the known purposes with localized messages from CertI18n.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.x509.ExtKeyUsageSyntax;
import tr.gov.norverix.uekae.esya.asn.x509._ImplicitValues;

public class EExtendedKeyUsage extends BaseASNWrapper<ExtKeyUsageSyntax> implements ExtensionType {

	private static final String labels[] = { "", "" };

	public EExtendedKeyUsage(ExtKeyUsageSyntax aObject) {
		super(aObject);
	}

	/**
	 * Each inner array holds the arcs of one identifier, kept in order, so {{1,2,3},{1,2,4}} gives
	 * a two-element sequence.
	 */
	public EExtendedKeyUsage(int[][] keyuse) throws ESYAException {
		// The wrapped object is assigned only after every identifier has been built, so a failing
		// arc array ends construction before mObject is set.
		super(null);
		Asn1ObjectIdentifier[] objIds = new Asn1ObjectIdentifier[keyuse.length];
		for (int i = 0; i < keyuse.length; i++) {
			objIds[i] = new Asn1ObjectIdentifier(keyuse[i]);
		}
		super.mObject = new ExtKeyUsageSyntax(objIds);
	}

	/**
	 * Linear scan that compares with Asn1ObjectIdentifier.equals, and it returns false for an
	 * empty sequence.
	 */
	public boolean hasElement(Asn1ObjectIdentifier aObjId) {
		for (int i = 0; i < super.mObject.elements.length; i++) {
			if (super.mObject.elements[i].equals(aObjId))
				return true;
		}
		return false;
	}
	
	@Override
	public EExtension toExtension(boolean aCritic) throws ESYAException
	{
		// The extension value is this wrapper's own DER encoding, passed through the EExtension
		// constructor that takes a BaseASNWrapper.
		return new EExtension(EExtensions.oid_ce_extKeyUsage, aCritic, this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Numbering uses i+1, so the first purpose is shown as 1, and each entry ends with a
		// newline.
		for (int i = 0; i < super.mObject.elements.length; i++) {
			sb.append(labels[0]).append(i+1).append(labels[1]).
				append(describe(super.mObject.elements[i])).append("\n");
		}
		return sb.toString();
	}

	private String describe(Asn1ObjectIdentifier aKeyPurpse)
	{
		// Each check builds a fresh identifier from the generated constant and compares by value,
		// and the first match returns.
		if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_serverAuth)))
			return CertI18n.message(CertI18n.EKU_SERVER_AUTHENTICATION);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_clientAuth)))
        	return CertI18n.message(CertI18n.EKU_CLIENT_AUTHENTICATION);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_codeSigning)))
        	return CertI18n.message(CertI18n.EKU_CODE_SIGNING);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_emailProtection)))
        	return CertI18n.message(CertI18n.EKU_EMAIL_PROTECTION);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecEndSystem)))
        	return CertI18n.message(CertI18n.EKU_IPSEC_END_SYSTEM);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecTunnel)))
        	return CertI18n.message(CertI18n.EKU_IPSEC_TUNNEL);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_ipsecUser)))
        	return CertI18n.message(CertI18n.EKU_IPSEC_USER);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_timeStamping)))
        	return CertI18n.message(CertI18n.EKU_TIME_STAMPING);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_OCSPSigning)))
        	return CertI18n.message(CertI18n.EKU_OCSP_SIGNING);
        if (aKeyPurpse.equals(new Asn1ObjectIdentifier(_ImplicitValues.id_kp_dvcs)))
        	return CertI18n.message(CertI18n.EKU_DVCS);
        
        // Purposes other than the ten handled above fall back to the identifier's own string form.
        return aKeyPurpse.toString();
	}
}
