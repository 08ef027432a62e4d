/*
 * Wraps a certificate's or CRL's Extensions sequence and holds extension identifiers that other
 * classes use; for example, ECertificate reads the extended key usage identifier from here. The
 * array constructor unwraps each EExtension to its underlying Extension and builds a new sequence
 * from them.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Extensions of a certificate or CRL, and the identifiers of the extensions (RFC 5280).
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 9});
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 37});
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, 11});

    public EExtensions(Extensions aObject) {
        super(aObject);
    }

    public EExtensions(EExtension[] aExtensions) {
        super(new Extensions((tr.gov.norverix.uekae.esya.asn.x509.Extension[]) BaseASNWrapper.unwrapArray(aExtensions)));
    }
}
