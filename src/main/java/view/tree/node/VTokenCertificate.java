/*
 * Renders the X.509 certificate held by a token model as a page of three headed sections. These
 * are general object information from the model, a summary with subject and issuer common names
 * and validity dates, and a details table. The constructor stores both fields before calling the
 * protected add methods, because each of them reads those fields. The sections reach the body in
 * constructor order, separated by spacing.
 */
package view.tree.node;

import controller.Application;
import controller.Conversions;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import model.token.MTokenCertificate;

import view.component.VFormPanel;
import view.component.VHeading1;
import view.component.VInfoPanel;

public class VTokenCertificate extends VInfoPanel {

	/**
	 * Keys are the bit positions of the boolean array returned by X509Certificate.getKeyUsage, in
	 * the standard KeyUsage order. Each name is appended to "key.usage." to build a translation
	 * key.
	 */
	public final static HashMap<Integer, String> KEY_USAGE = new HashMap<Integer, String>() {{
	     put( 0, "digitalSignature");
	     put( 1, "nonRepudiation");
	     put( 2, "keyEncipherment");
	     put( 3, "dataEncipherment");
	     put( 4, "keyAgreement");
	     put( 5, "keyCertSign");
	     put( 6, "cRLSign");
	     put( 7, "encipherOnly");
	     put( 8, "decipherOnly");
	}};		
	
	protected MTokenCertificate tokenCertificate; 
	protected X509Certificate 	certificate; 
	
	public VTokenCertificate(MTokenCertificate tokenCertificate) {
		this.tokenCertificate = tokenCertificate;
		// Must be assigned before any add method runs, since they all read it.
		this.certificate = tokenCertificate.get(); 
		
		setHeader(Application.tr("certificate"));
		addSpace(10);

		// Add certificate object information.
		addCertificateObjectInformation();
		addSpace(20);
		
		// Add certificate information.
		addCertificateInformation();
		addSpace(20);		
		
		// Add certificate details.
		addCertificateDetails();
		addSpace(10);		
	}
	
	protected void addCertificateObjectInformation() {
		body.add( new VHeading1( Application.tr("general" )));		
		body.add( new VFormPanel( tokenCertificate.getInfo() ) );			
	}

	protected void addCertificateInformation() {
		body.add( new VHeading1( Application.tr("summary" )));
		
		VFormPanel info = new VFormPanel(); 
		info.addRow( Application.tr("certificate.issued.to"), parseCN( certificate.getSubjectDN().getName() ));
		info.addRow( Application.tr("certificate.issuer"), parseCN( certificate.getIssuerDN().getName() ));
		// Prints both validity dates in day.month.four-digit-year form, joined by " - ".
		SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
		info.addRow(Application.tr("validity"), formatter.format( certificate.getNotBefore() ) +" - " 
				+ formatter.format( certificate.getNotAfter() ));
		
		body.add(info);
	}
	
	protected void addCertificateDetails() {
		body.add( new VHeading1( Application.tr("details" ))); 		
		VFormPanel info = new VFormPanel(); 		
		info.addRow( Application.tr("version"), "V" +  certificate.getVersion() );
		// BigInteger.toByteArray gives the big-endian two's-complement bytes, which may start with
		// an extra zero byte when the top bit is set.
		info.addRow(Application.tr("serial.number"), Conversions.asn1encoder(certificate.getSerialNumber().toByteArray()));
		info.addRow(Application.tr("signature.algorithm"), certificate.getSigAlgName());
		// The regex matches one literal backslash, so every backslash is removed, for example "A\,
		// B" becomes "A, B".
		info.addRow( Application.tr("certificate.issuer"), certificate.getIssuerDN().getName().replaceAll("\\\\", ""));
		info.addRow( Application.tr("certificate.issued.to"), certificate.getSubjectDN().getName().replaceAll("\\\\", ""));
		info.addRow( Application.tr("valid.from"), certificate.getNotBefore().toString());		
		info.addRow( Application.tr("valid.to"), certificate.getNotAfter().toString());		
		// If reading the algorithm from the decoded public key throws, the model's own algorithm
		// string is shown instead.
		try { 
			info.addRow( Application.tr("public.key"), certificate.getPublicKey().getAlgorithm());
		} catch(Exception e) {
			info.addRow( Application.tr("public.key"), tokenCertificate.getPublicKeyAlgorithm() ); 
		}
		// getKeyUsage returns null when the certificate has no key usage extension, so the loop
		// throws and the row is left blank.
		try {
			info.addRow( Application.tr("certificate.key.usage"), getKeyUsage() ); 
		}
		catch (Exception e) {
			info.addRow( Application.tr("certificate.key.usage"), ""  ); 
		}	
		
		body.add( info );  
	}

	protected String getKeyUsage( ) {
		String keyUsage = ""; 
		boolean[] keyUsageList = certificate.getKeyUsage(); 
		// Set bits are translated and comma-joined, for example bits 0 and 2 give the translations
		// of digitalSignature and keyEncipherment separated by ", ".
		for ( int i = 0; i < keyUsageList.length; i++ ) {
			if ( keyUsageList[i] ) {	
				if ( !keyUsage.isEmpty() ) keyUsage = keyUsage + ", ";
				keyUsage = keyUsage + Application.tr("key.usage." + KEY_USAGE.get(i));  
			}
		}
		return keyUsage; 
	}

	/**
	 * Strips backslashes, keeps the text before the first comma and splits it on "=". "CN=Test
	 * User, O=Example" yields "Test User", while a name whose first part is not CN, or has no
	 * value, is returned whole with its backslashes removed.
	 */
	public static String parseCN(String text) {
		text = text.replaceAll("\\\\", "");
		String[] temp = text.split(",");
		temp = temp[0].split("=");
		if (temp[0].equalsIgnoreCase("cn") && temp.length > 1) {
			return temp[1];
		}
		return text; 
	}
}
