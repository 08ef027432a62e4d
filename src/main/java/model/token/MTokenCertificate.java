/*
 * Wraps a certificate object from a token and parses its value into an X509Certificate with the
 * BouncyCastle provider. There are two ways in. The session path reads ID, label and serial number
 * as PKCS#11 attributes and gets the value bytes from token.getObjectValue. The KDS path is handed
 * the value bytes plus a TLV info block, and decodes ID and label from that block through
 * Conversions. Either path sets fetched from the parse result. isDefault and isKDSCertificate are
 * plain settable flags; isDefault picks the icon and adds a row to getInfo.
 */
package model.token;

import controller.Application;
import controller.CUtil;
import controller.Conversions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;

import model.MIcon;
import model.MToken;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

public class MTokenCertificate extends MTokenObject {

    /**
     * Changed only through setDefault; it picks the icon and fills the default row in getInfo.
     */
    protected boolean isDefault = false;

    protected boolean isKDSCertificate = false;

    /**
     * Null until a fetch parses a certificate; get() returns this field as it stands.
     */
    protected X509Certificate certificate;

    /**
     * Takes the value and the info block directly instead of reading attributes through the
     * token's session.
     */
    public MTokenCertificate(long objectHandle, MToken owner, byte[] certificateValue, byte[] certificateInfo)
            throws PKCS11Exception {
        super(objectHandle, owner, PKCS11Constants.CKO_CERTIFICATE);
        this.typeString = "certificate";
        fetchKDS(certificateValue, certificateInfo);
    }

    public MTokenCertificate(long objectHandle, MToken owner)
            throws PKCS11Exception {
        super(objectHandle, owner, PKCS11Constants.CKO_CERTIFICATE);
        this.typeString = "certificate";
        fetch();
    }

    public boolean fetchKDS(byte[] certificateValue, byte[] certificateInfo){
        // CertificateLabel 0x0C
        // CertificateID 0x04
        // 1. TLV => CertificateXXXX with data {CLabel(0x0C), CId(0x04)}
        // certificateValue has the X.509 certificate
        final byte tagID = 0x04;
        final byte tagLabel = 0x0C;
        final byte tagSerialNumber = 0x02;
        // The ID stays raw bytes found under its tag; the label bytes found under their tag are
        // turned into text by hexBytetoAsciiString.
        this.ID = Conversions.asn1BerTlvDecoder(certificateInfo, tagID);
        this.label = Conversions.hexBytetoAsciiString(Conversions.asn1BerTlvDecoder(certificateInfo, tagLabel),true);
        this.serialNumber = new byte[]{1}; // TODO: get serial number from Certificate
        // fetched reflects only whether the certificate bytes parsed, not the ID or label
        // decoding.
        this.fetched = this.fetchKDSCertificate(certificateValue);
        return fetched;
    }

    /**
     * Any PKCS11Exception from the three attribute reads propagates before fetched is assigned, so
     * fetched keeps its earlier value.
     */
    public boolean fetch() throws PKCS11Exception {
        this.ID = MTokenObject.fetchID(this.token.getSessionHandle(), this.handle);
        this.label = MTokenObject.fetchLabel(this.token.getSessionHandle(), this.handle);
        this.serialNumber = MTokenObject.fetchSerialNumber(this.token.getSessionHandle(), this.handle);
        this.fetched = this.fetchCertificate();
        return this.fetched;
    }

    public void printInfo(){
        System.out.println("certificate label = "+this.label);
    }

    public boolean isKDSCertificate() {
        return isKDSCertificate;
    }

    public void setKDSCertificate(boolean KDSCertificate) {
        isKDSCertificate = KDSCertificate;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean fetchKDSCertificate(byte[] certificateValue) {
        // Security.addProvider returns -1 and installs nothing when a provider of the same name is
        // already present, so repeated calls do not stack providers.
        Security.addProvider(new BouncyCastleProvider());

        ByteArrayInputStream certStream;

        // Fetch certificate
        try {
            // A null certificateValue makes the ByteArrayInputStream constructor throw, which is
            // caught here and reported as false.
            certStream = new ByteArrayInputStream(certificateValue);
        } catch (Exception ex) {
            Application.logger.warning(ex.getMessage());
            return false;
        }

        try {
            // "BC" names the BouncyCastle provider registered above; malformed bytes raise
            // CertificateException and the method returns false.
            certificate = (X509Certificate) CertificateFactory.getInstance(
                    "X.509", "BC").generateCertificate(certStream);
        } catch (CertificateException ex) {
            Application.logger.severe(ex.getMessage());
            return false;
        } catch (NoSuchProviderException e) {
            Application.logger.severe(e.getMessage());
        }

        try {
            // A failure to close is only logged; the method still returns true.
            certStream.close();
        } catch (java.io.IOException ex) {
            Application.logger.warning(ex.getMessage());
        }

        return true;
    }

    /**
     * Same parse as fetchKDSCertificate, except the bytes come from token.getObjectValue(this);
     * any exception while reading them returns false.
     */
    public boolean fetchCertificate() {
        Security.addProvider(new BouncyCastleProvider());

        ByteArrayInputStream certStream;

        // Fetch certificate
        try {
            certStream = new ByteArrayInputStream(token.getObjectValue(this));
        } catch (Exception ex) {
            Application.logger.warning(ex.getMessage());
            return false;
        }

        try {
            certificate = (X509Certificate) CertificateFactory.getInstance(
                    "X.509", "BC").generateCertificate(certStream);
        } catch (CertificateException ex) {
            Application.logger.severe(ex.getMessage());
            return false;
        } catch (NoSuchProviderException e) {
            Application.logger.severe(e.getMessage());
        }

        try {
            certStream.close();
        } catch (java.io.IOException ex) {
            Application.logger.warning(ex.getMessage());
        }

        return true;
    }

    public X509Certificate get() {
        return this.certificate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see model.token.MTokenObject#getInfo()
     */
    @Override
    public LinkedHashMap<String, String> getInfo() {
        LinkedHashMap<String, String> info = super.getInfo();
        // LinkedHashMap keeps insertion order, so this row appears after the base name and ID
        // rows.
        info.put(Application.tr("certificate.is.default")+"?", CUtil.booleanToString(this.isDefault()));

        return info;
    }

    /**
     * Reads the subject public key algorithm OID from the TBS bytes re-parsed as ASN.1, then maps
     * the EC, RSA and DSA OIDs to those names; any other OID, or an encoding or I/O error, gives
     * "Unknown".
     */
    public String getPublicKeyAlgorithm() {
        String pKAlgorithm = null;

        try {
            // Get the TBS (To Be Signed) portion of the certificate
            byte[] tbsCertificateBytes = this.certificate.getTBSCertificate();

            // Parse the TBS portion using ASN.1
            ASN1InputStream asn1InputStream = new ASN1InputStream(tbsCertificateBytes);
            ASN1Sequence tbsCertificateSequence = (ASN1Sequence) asn1InputStream.readObject();

            // Create TBSCertificate object from the parsed ASN.1 structure
            TBSCertificate tbsCertificate = TBSCertificate.getInstance(tbsCertificateSequence);

            // Retrieve the algorithm OID from the TBSCertificate
            ASN1ObjectIdentifier oid = tbsCertificate.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm();

            // Finding pKAlgorithm according to the OID
            if (oid.equals(X9ObjectIdentifiers.id_ecPublicKey)) {
                pKAlgorithm = "EC";
            } else if (oid.equals(PKCSObjectIdentifiers.rsaEncryption)) {
                pKAlgorithm = "RSA";
            } else if (oid.equals(X9ObjectIdentifiers.id_dsa)) {
                pKAlgorithm = "DSA";
            } else {
                pKAlgorithm = "Unknown";
            }
        } catch (CertificateEncodingException | IOException e) {
            pKAlgorithm = "Unknown";
        }

        return pKAlgorithm;
    }

    public ImageIcon getIcon() {
        // The default certificate gets its own icon so it stands out in the tree.
        if (this.isDefault) {
            return MIcon.getInstance().CERTIFICATE_DEFAULT;
        } else {
            return MIcon.getInstance().CERTIFICATE;
        }
    }
}
