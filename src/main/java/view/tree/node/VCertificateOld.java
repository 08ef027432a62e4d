/*
 * Builds a Swing panel that shows one X509Certificate in two tabs. The general tab holds
 * issued-to, issued-by, expiry and a text area that lists key usage names. The details tab holds a
 * scrollable grid of captions and values above a small text area. The constructor applies a border
 * through CUtil, lets initComponents create and lay out every widget with literal default
 * captions, swaps those captions for Application.tr text, and then calls setValues to copy
 * certificate data into the value labels, turning key usage bits and extended key usage OIDs into
 * names through getKeyUsage and getExtendedKeyUsage. Every widget field is assigned in
 * initComponents, so nothing may touch a widget before that call.
 */
package view.tree.node;

import controller.Application;
import controller.CUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * A JPanel whose whole content is one JTabbedPane, filled once from the certificate passed to the
 * constructor; no method shown here reloads it with a different certificate.
 */
public class VCertificateOld extends javax.swing.JPanel { 

    /**
     * A null certificate still reaches setValues, whose first call on it throws; the catch there
     * logs the exception, and every value label keeps its initComponents default while the
     * captions are already translated.
     */
    public VCertificateOld(X509Certificate certificate) {
        
        // Applied to this panel with the key "vcertificate" before any child widget exists; the
        // look of the border is decided inside CUtil.
        CUtil.setComponentBorder(this,"vcertificate");
        
        // Must precede every widget call below: it assigns all the fields, so moving any
        // setTitleAt or setText call above it would throw NullPointerException.
        initComponents();
        // Replaces JPanel's default FlowLayout, so the add call below puts the tabbed pane in
        // BorderLayout's CENTER, where it takes all of the panel's space instead of only its
        // preferred size.
        this.setLayout(new BorderLayout());
        // Index 0 is jPanel1 and index 1 is jPanel2, in the order addTab used in initComponents;
        // setTitleAt throws IndexOutOfBoundsException if that order or the tab count changes.
        jTabbedPane1.setTitleAt(0, Application.tr("general"));
        jTabbedPane1.setTitleAt(1, Application.tr("details"));
        
        // Each caption set here overwrites the literal text initComponents gave it, so the
        // displayed captions follow the keys passed to Application.tr, while the bold fonts set in
        // initComponents stay in place.
        jLabel5.setText(Application.tr("certificate.information"));
        jLabel7.setText(Application.tr("certificate.purpose"));
        labelGiven.setText( Application.tr("issued.to"));
        labelIssuer1.setText( Application.tr("issued.by"));
        labelValidity.setText( Application.tr("validity"));
        labelVersion.setText( Application.tr("version"));
        labelSerial.setText( Application.tr("serial.number"));
        labelSignatureAlg.setText( Application.tr("signature.algorithm"));
        labelIssuer.setText( Application.tr("issuer"));
        labelValidSince.setText( Application.tr("valid.since"));
        labelValidTill.setText( Application.tr("valid.till"));
        labelSubject.setText( Application.tr("subject"));
        labelCommonKey.setText( Application.tr("common.key"));
        labelAuthKeyID.setText( Application.tr("auth.key.id"));
        labelSubjKeyDesc.setText( Application.tr("subject.key.id"));
        labelExtKeyUsage.setText( Application.tr("extended.key.usage"));
        labelCRL.setText( Application.tr("crl.points"));
        labelAuthInfo.setText( Application.tr("AuthorityInfoAccess"));
        labelOtherSubject.setText( Application.tr("SubjectAlternativeName"));
        labelKeyUsage.setText( Application.tr("KeyUsage"));
        labelBasicConst.setText( Application.tr("BasicConstraints"));
        labelThumbAlg.setText( Application.tr("ThumbprintAlgorithm"));
        labelThumb.setText( Application.tr("Thumbprint"));
        // Added without a constraint, which BorderLayout treats as CENTER.
        add(jTabbedPane1);
        // Writes only value labels and the two text areas, never captions, so a failure inside it
        // leaves translated captions beside placeholder values such as "-".
        setValues(certificate);
        this.setVisible(true);
    }
    
    
    /**
     * Copies certificate fields into the labels in one pass. Every step is inside a single try
     * block, so the first exception, which is logged, stops all later assignments. From that point
     * on, the labels keep their defaults from initComponents, such as "-" or "date". An optional
     * extension that the certificate lacks is passed over.
     */
    private void setValues(X509Certificate cert) {
        
        // temp is scratch space for several splits; issuer stays alive until text4_issuer is set,
        // because that label repeats the value shown in Text_issuer.
        String[] temp;
        String[] issuer;
        String[] subject;
        try {
            // X509Certificate.getKeyUsage returns null when the certificate has no key usage
            // extension; the loop then adds nothing.
            boolean[] keyUsageList = cert.getKeyUsage();
            // Gathers every set key usage name with ", " after each, so the result keeps a
            // trailing separator: bits 0 and 2 set give the DigitalSignature name, ", ", the
            // KeyEncipherment name, ", ". It is shown later in text14_KeyUsage.
            String strkeyUsage="";
            // The null test sits in the loop condition, so a missing extension ends the loop
            // before its first pass.
            for(int i=0;keyUsageList != null && i<keyUsageList.length;i++) {
                
                // Slot i of the returned array holds the name for bit i, or null when that bit is
                // clear; the array always has nine slots, so reading slot i relies on the bit list
                // being no longer than nine.
                String[] keyUsage = getKeyUsage(keyUsageList);
                if(keyUsage[i] != null) {
                    // One name per line in the general tab's text area, in bit order, so the same
                    // names appear there and, joined by commas, in text14_KeyUsage.
                    Text_Amac.append(keyUsage[i] + "\n");
                    strkeyUsage = strkeyUsage.concat(keyUsage[i] + ", ");
                }
            }
            
            // Keeps only the first comma-separated part of the issuer name string and the piece
            // after its first "="; "CN=Test CA, O=Org" gives "Test CA". A first part without "="
            // makes issuer[1] throw, and the catch below ends the pass.
            temp = cert.getIssuerDN().toString().split(",");
            issuer = temp[0].split("=");
            Text_issuer.setText(issuer[1]);

            // The same first-part rule applied to the subject name: "CN=Alice, O=Org" gives
            // "Alice" for the issued-to label.
            temp = cert.getSubjectDN().toString().split(",");
            String[] givenName = temp[0].split("=");
            Text_given.setText(givenName[1]);

            // Date.toString renders the expiry in its fixed pattern and the JVM's default time
            // zone, with no Application.tr localisation.
            Text_validUntil.setText(cert.getNotAfter().toString());
            
            // getVersion returns 1, 2 or 3, so a version 3 certificate shows "V3".
            text1_version.setText("V"+String.valueOf(cert.getVersion()));
            
            // String.valueOf on the BigInteger serial gives its decimal form, so a serial of 255
            // shows as "255", not "ff".
            text2_serial.setText(String.valueOf(cert.getSerialNumber()));
            
            text3_signAlg.setText(cert.getSigAlgName());
            
            // Reuses issuer from the earlier split, so both tabs show the same first-part issuer
            // value.
            text4_issuer.setText(issuer[1]);
            
            // text5_date and text6_date2 show notBefore and notAfter in the same Date.toString
            // form as Text_validUntil, so the end date appears on both tabs.
            text5_date.setText(cert.getNotBefore().toString());
            text6_date2.setText(cert.getNotAfter().toString());
            
            // Splits on "=" rather than ",", so each piece after the first begins with an
            // attribute value: "CN=Alice, O=Org, C=US" gives "CN", "Alice, O", "Org, C" and "US".
            subject = cert.getSubjectDN().toString().split("=");
            // Sized to the piece count; j advances once per piece, so each piece fills one slot.
            String[] newSubject = new String[subject.length];
            
            // Each piece is cut at its first comma, which keeps the value and drops the next
            // attribute name; the example above fills "CN", "Alice", "Org", "US".
            int j =0 ;
            for(int i = 0; i < subject.length ; i++) {
                if(subject[i].contains("=")) {
                    j--;
                    break;
                }
                temp = subject[i].split(",");
                newSubject[j] = temp[0];
                j++;
            }
            
            String newestSubject ="";
            // Joins the slots from index 1 on, skipping slot 0, which holds the first attribute
            // name; the example gives "Alice, Org, US". A subject string without "=" yields a
            // single piece, and the else branch shows that piece cut at its first comma.
            if (newSubject.length > 1) {
                for(int i = 1 ; i < newSubject.length ; i++) {
                    newestSubject = newestSubject + newSubject[i];
                    // Puts the separator only between items, so unlike the key usage strings this
                    // text has no trailing ", ".
                    if(i != newSubject.length-1) {
                        newestSubject = newestSubject + ", ";
                    }
                }
            }
            else {
                newestSubject = newSubject[0];
            }
           
            text7_subject.setText(newestSubject);
            
            // Shows whatever comes before the first comma of the key's toString text; the form of
            // that text depends on the key implementation the provider returns.
            String[] commonKey = cert.getPublicKey().toString().split(",");
            text8_commonKey.setText(commonKey[0]);
            
            String subjectKeyID = "";
            boolean[] bool = new boolean[2];
            // Walks the raw DER extension value for the subject key identifier OID.
            // getExtensionValue returns null when the extension is absent, and the field then
            // keeps its default.
            byte[] subjectKeyIdentifier = cert.getExtensionValue("2.5.29.14");
            // Emits two lowercase hex digits and a space per byte. Integer.toHexString
            // sign-extends a negative byte, so -1 gives "ffffffff" and substring(6) keeps "ff"; 10
            // gives "a", padded to "0a"; 79 gives "4f" unchanged.
            for(byte bin : subjectKeyIdentifier == null ? new byte[0] : subjectKeyIdentifier){
                if(Integer.toHexString(bin).length() == 8) {
                    subjectKeyID = subjectKeyID + Integer.toHexString(bin).substring(6) + " ";
                }
                else if (Integer.toHexString(bin).length() == 1){
                    subjectKeyID = subjectKeyID + "0" + Integer.toHexString(bin) + " ";
                }
                else {
                    subjectKeyID = subjectKeyID + Integer.toHexString(bin) + " ";
                }
            }
            
            // skip the DER headers of the wrapped octet strings (4 bytes, 3 chars each)
            if (subjectKeyIdentifier != null)
                text9_subjectKey.setText(subjectKeyID.substring(12));
                     
            // getExtendedKeyUsage returns null when the certificate has no extended key usage
            // extension; the loop then adds nothing.
            List<String> keyUsage = cert.getExtendedKeyUsage();
            
            // keyUsageConcat gets each name followed by ", ", so it keeps a trailing separator
            // like strkeyUsage.
            String keyUsageConcat = "";
            String str ="";
            
            for(int j2=0 ; keyUsage != null && j2<keyUsage.size() ; j2++) {               
                // str becomes the translated name for one of nine known OIDs, or the OID string
                // itself for any other; the null test then drops only null results.
                str = getExtendedKeyUsage(keyUsage.get(j2));
                if (str != null) {
                    keyUsageConcat = keyUsageConcat.concat(str + ", ");
                }
            }
            
            // Set even when nothing was collected, so a certificate without this extension shows
            // an empty label instead of the "-" default; text13_SubjectNames and text14_KeyUsage
            // behave the same way.
            text10_advKey.setText(keyUsageConcat);
            
            text12_yetkiliErisim.setText("-");
            
            // Gathers each shown alternative name with ", " after it, trailing separator included.
            String names = "";
            // Each entry is a two-element list: an Integer name type, then the value.
            // getSubjectAlternativeNames returns null when the extension is absent, and no name is
            // then shown.
            Collection<List<?>> subjectAlternativeNames = cert.getSubjectAlternativeNames();
            // toArray gives an array of the entries, and the loop casts each one to List.
            Object[] alternativeNames = subjectAlternativeNames == null ? new Object[0] : subjectAlternativeNames.toArray();
            for(int i4=0; i4 < alternativeNames.length ; i4++){            
                List<?> anItem = (List<?>) alternativeNames[i4];  
                Object[] itemElements = anItem.toArray();
                // Values that come back as arrays, the form the library uses for name types it
                // does not decode into a string, are left out; every other value is shown through
                // toString.
                if(!itemElements[1].getClass().isArray()) {             
                    names = names.concat(itemElements[1].toString()+ ", ");
                }
            }
            
            text13_SubjectNames.setText(names);
            // Uses the names gathered by the first loop, the same names listed one per line in
            // Text_Amac.
            text14_KeyUsage.setText(strkeyUsage);
            
            // getBasicConstraints returns -1 unless the certificate is marked as a CA, and
            // otherwise a path length limit of zero or more, so every CA certificate gets the CANo
            // text whatever its limit.
            if(cert.getBasicConstraints() == -1){
                text15_constraints.setText(Application.tr("EndEntityNo"));
            }
            else {               
                text15_constraints.setText(Application.tr("CANo"));
            }
            
            text16_fingerAlg.setText("sha1");
            
            // Copies the version label's text, such as "V3", into the details tab's bottom text
            // area; it reads the label, so it gets whatever text1_version holds at this point.
            certValueText.setText( this.text1_version.getText());
            
        } catch (Exception ex) {
            // Logs only the exception message, at SEVERE, through Application.logger; neither the
            // stack trace nor the certificate goes into the log.
            Application.logger.severe(ex.getMessage());
        }
    }
        
  
    /**
     * Creates every widget field, gives captions a bold font and literal text, gives value labels
     * placeholder text such as "-", and builds the GroupLayouts of the general tab (jPanel1), the
     * details grid (jPanel4 inside jScrollPane2) and the details tab (jPanel2); it then adds the
     * two tabs in that order. Nothing here reads the certificate.
     */
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel5 = new JLabel();
        jSeparator1 = new JSeparator();
        jSeparator2 = new JSeparator();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        labelGiven = new JLabel();
        labelIssuer1 = new JLabel();
        labelValidity = new JLabel();
        Text_validUntil = new JLabel();
        Text_issuer = new JLabel();
        Text_given = new JLabel();
        Scroll_Amac = new JScrollPane();
        Text_Amac = new JTextArea();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        certValueText = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jPanel4 = new JPanel();
        labelVersion = new JLabel();
        text1_version = new JLabel();
        text2_serial = new JLabel();
        labelSerial = new JLabel();
        labelSignatureAlg = new JLabel();
        text3_signAlg = new JLabel();
        text4_issuer = new JLabel();
        labelIssuer = new JLabel();
        labelValidSince = new JLabel();
        text5_date = new JLabel();
        text6_date2 = new JLabel();
        labelValidTill = new JLabel();
        text7_subject = new JLabel();
        labelSubject = new JLabel();
        labelCommonKey = new JLabel();
        text8_commonKey = new JLabel();
        text9_subjectKey = new JLabel();
        labelSubjKeyDesc = new JLabel();
        labelExtKeyUsage = new JLabel();
        text10_advKey = new JLabel();
        text11_crl = new JLabel();
        labelCRL = new JLabel();
        text12_yetkiliErisim = new JLabel();
        labelAuthInfo = new JLabel();
        text13_SubjectNames = new JLabel();
        labelOtherSubject = new JLabel();
        labelKeyUsage = new JLabel();
        text14_KeyUsage = new JLabel();
        labelBasicConst = new JLabel();
        text15_constraints = new JLabel();
        labelThumbAlg = new JLabel();
        text16_fingerAlg = new JLabel();
        labelThumb = new JLabel();
        text17_finger = new JLabel();
        text_authKeyID = new JLabel();
        labelAuthKeyID = new JLabel();

        // Minimum and maximum are both 371 by 360, so any parent layout that honours these bounds
        // keeps the tabbed pane at that size.
        jTabbedPane1.setMaximumSize(new Dimension(371, 360));
        jTabbedPane1.setMinimumSize(new Dimension(371, 360));

        // Style 1 is Font.BOLD, so every caption built this way is bold 11-point, while value
        // labels keep the look-and-feel default font.
        jLabel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText("Sertifika Bilgisi");

        jLabel7.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Bu sertifika, aşağıdaki amaçlarla verilmektedir:");

        labelGiven.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelGiven.setText("Verilen:");

        labelIssuer1.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelIssuer1.setText("Veren:");

        labelValidity.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelValidity.setText("Geçerlilik:");

        // These 28-by-14 sizes apply wherever the layout passes DEFAULT_SIZE or PREFERRED_SIZE:
        // the vertical group pins the label at 14 pixels high, while the horizontal group's
        // Short.MAX_VALUE maximum lets it grow wider.
        Text_validUntil.setText("date");
        Text_validUntil.setMaximumSize(new Dimension(28, 14));
        Text_validUntil.setMinimumSize(new Dimension(28, 14));
        Text_validUntil.setPreferredSize(new Dimension(28, 14));

        Text_issuer.setText("issuer");

        Text_given.setText("given");

        // A read-only area of five rows and 25 columns; setValues appends one key usage name per
        // line, and the scroll pane handles lists longer than five.
        Text_Amac.setColumns(25);
        Text_Amac.setEditable(false);
        Text_Amac.setRows(5);
        Scroll_Amac.setViewportView(Text_Amac);

        // Horizontally the general tab is one column inside container gaps, with one row placing
        // the three captions, a 20-pixel gap and the three values side by side. The value group is
        // made non-resizable, so it takes its widest preferred size, normally Text_issuer's 205
        // pixels, and Text_given and Text_validUntil stretch to that width because their maximum
        // is Short.MAX_VALUE.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(Scroll_Amac, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jSeparator2, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jLabel6)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(labelGiven)
                            .addComponent(labelIssuer1)
                            .addComponent(labelValidity))
                        .addGap(20, 20, 20)
                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(Text_given, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Text_validUntil, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(Text_issuer, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)))
                    .addComponent(jSeparator1, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 298, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 166, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, from the top: the header row, a separator beside the purpose caption, the
        // key usage scroll area that can grow from its 140-pixel preference, a second separator,
        // then baseline-aligned rows for issued-to, issued-by and validity.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel5))
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jSeparator1,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jLabel7))
                    .addComponent(jLabel6))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(Scroll_Amac, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelGiven)
                    .addComponent(Text_given))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelIssuer1)
                    .addComponent(Text_issuer))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelValidity)
                    .addComponent(Text_validUntil, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Becomes tab index 0; the constructor replaces this literal title.
        jTabbedPane1.addTab("Genel", jPanel1);

        // Placed in jScrollPane1 at the foot of the details tab, where jPanel2 fixes that scroll
        // pane at 92 pixels high; setValues writes the version text into it.
        certValueText.setColumns(20);
        certValueText.setRows(3);
        jScrollPane1.setViewportView(certValueText);

        labelVersion.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelVersion.setText("Sürüm:");

        text1_version.setText("sürüm");
        // As with Text_validUntil, 4 by 14 is only a floor: in the details grid text1_version asks
        // for 164 pixels inside a non-resizable group, so text2_serial, whose maximum is
        // Short.MAX_VALUE, stretches to the same 164.
        text1_version.setMaximumSize(new Dimension(4, 14));
        text1_version.setMinimumSize(new Dimension(4, 14));
        text1_version.setPreferredSize(new Dimension(4, 14));

        text2_serial.setText("serino");
        text2_serial.setMaximumSize(new Dimension(4, 14));
        text2_serial.setMinimumSize(new Dimension(4, 14));
        text2_serial.setPreferredSize(new Dimension(4, 14));

        labelSerial.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelSerial.setText("Seri No:");

        labelSignatureAlg.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelSignatureAlg.setText("İmza Algoritması:");

        text3_signAlg.setText("alg");
        text3_signAlg.setMaximumSize(new Dimension(4, 14));
        text3_signAlg.setMinimumSize(new Dimension(4, 14));
        text3_signAlg.setPreferredSize(new Dimension(4, 14));

        text4_issuer.setText("issuer");
        text4_issuer.setMaximumSize(new Dimension(4, 14));
        text4_issuer.setMinimumSize(new Dimension(4, 14));
        text4_issuer.setPreferredSize(new Dimension(4, 14));

        labelIssuer.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelIssuer.setText("Sertifikayı Veren:");

        labelValidSince.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelValidSince.setText("Geçerlilik Başlangıcı:");

        text5_date.setText("date1");
        text5_date.setMaximumSize(new Dimension(4, 14));
        text5_date.setMinimumSize(new Dimension(4, 14));
        text5_date.setPreferredSize(new Dimension(4, 14));

        text6_date2.setText("date2");

        labelValidTill.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelValidTill.setText("Geçerlilik Sonu:");

        text7_subject.setText("konu");
        text7_subject.setMaximumSize(new Dimension(4, 14));
        text7_subject.setMinimumSize(new Dimension(4, 14));
        text7_subject.setPreferredSize(new Dimension(4, 14));

        labelSubject.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelSubject.setText("Konu:");

        labelCommonKey.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelCommonKey.setText("Ortak Anahtar:");

        text8_commonKey.setText("key1");
        text8_commonKey.setMaximumSize(new Dimension(4, 14));
        text8_commonKey.setMinimumSize(new Dimension(4, 14));
        text8_commonKey.setPreferredSize(new Dimension(4, 14));

        // The "-" placeholder stays until setValues overwrites it; many value labels start out
        // this way.
        text9_subjectKey.setText("-");

        labelSubjKeyDesc.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelSubjKeyDesc.setText("Konu Anahtarı Tanımlayıcısı:");

        labelExtKeyUsage.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelExtKeyUsage.setText("Gelişmiş Anahtar Kullanımı:");

        text10_advKey.setText("-");

        text11_crl.setText("-");

        labelCRL.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelCRL.setText("Crl Dağıtım Noktaları:");

        text12_yetkiliErisim.setText("-");

        labelAuthInfo.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelAuthInfo.setText("Yetkili Bilgi Erişimi:");

        text13_SubjectNames.setText("-");

        labelOtherSubject.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelOtherSubject.setText("Konu Diğer Adı:");

        labelKeyUsage.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelKeyUsage.setText("Anahtar Kullanımı:");

        text14_KeyUsage.setText("-");

        labelBasicConst.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelBasicConst.setText("Temel Kısıtlamalar:");

        text15_constraints.setText("-");

        labelThumbAlg.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelThumbAlg.setText("Parmak İzi Algoritması:");

        text16_fingerAlg.setText("-");

        labelThumb.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelThumb.setText("Parmak İzi:");

        text17_finger.setText("-");

        text_authKeyID.setText("-");

        labelAuthKeyID.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        labelAuthKeyID.setText("Yetkili Anahtarı Tanımlayıcısı:");

        // Horizontally the grid has a caption column and a value column. The top rows put values
        // 199 pixels from the left edge; the lower rows put them 28 pixels after captions about
        // 162 to 171 pixels wide. Large fixed gaps, such as 772 after the top captions and
        // container gaps of 587 to 631, push the grid's preferred width close to 1000 pixels, far
        // wider than the 304-pixel scroll area, so jScrollPane2 can scroll sideways.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(labelSerial, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelSignatureAlg)
                                        .addGap(79, 79, 79))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelIssuer)
                                        .addGap(82, 82, 82))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelValidTill)
                                        .addGap(93, 93, 93))
                                    .addGroup(jPanel4Layout.createSequentialGroup()
                                        .addComponent(labelValidSince)
                                        .addGap(65, 65, 65)))
                                .addGap(18, 18, 18))
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelVersion)
                                .addGap(166, 166, 166)))
                        .addGap(772, 772, 772))
                    .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addGap(199, 199, 199)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(text2_serial, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text1_version, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(text5_date, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text4_issuer, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text6_date2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(text3_signAlg, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)))
                        .addContainerGap(607, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(labelBasicConst, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelExtKeyUsage, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING, false)
                                .addComponent(labelAuthInfo, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(labelCRL, Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                            .addComponent(labelOtherSubject, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelSubjKeyDesc, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelKeyUsage, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelThumbAlg, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .addComponent(labelThumb, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
                        .addGap(28, 28, 28)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING, false)
                            .addComponent(text17_finger, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(text16_fingerAlg, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                            .addComponent(text12_yetkiliErisim, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGroup(jPanel4Layout.createParallelGroup(Alignment.TRAILING)
                                    .addComponent(text13_SubjectNames, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                                    .addComponent(text14_KeyUsage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(text15_constraints, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE))
                                .addGap(1, 1, 1))
                            .addComponent(text9_subjectKey, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                            .addComponent(text10_advKey, GroupLayout.DEFAULT_SIZE, 162, Short.MAX_VALUE)
                            .addComponent(text11_crl, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(587, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(labelAuthKeyID, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
                        .addGap(28, 28, 28)
                        .addComponent(text_authKeyID, GroupLayout.PREFERRED_SIZE, 172, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(607, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelCommonKey, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18))
                            .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGap(199, 199, 199)
                                .addComponent(text8_commonKey, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(631, Short.MAX_VALUE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(jPanel4Layout.createSequentialGroup()
                                .addComponent(labelSubject)
                                .addPreferredGap(ComponentPlacement.RELATED))
                            .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addGap(199, 199, 199)
                                .addComponent(text7_subject, GroupLayout.PREFERRED_SIZE, 163, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(616, Short.MAX_VALUE))))
        );
        // The top rows pair each caption with its value, but from the subject key identifier down
        // the captions and values run as two separate sequences. They line up only because each
        // value label is pinned at 14 pixels and the gaps match, so changing one height shifts
        // every later row in that column. The fixed 26-pixel gap lowers text4_issuer past the
        // signature algorithm row to meet its caption.
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelVersion, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                    .addComponent(text1_version, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelSerial)
                    .addComponent(text2_serial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(labelSignatureAlg)
                            .addComponent(text3_signAlg, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelIssuer)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelValidSince)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelValidTill))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addGap(26, 26, 26)
                        .addComponent(text4_issuer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text5_date, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text6_date2)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(labelSubject)
                    .addComponent(text7_subject, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(labelCommonKey)
                    .addComponent(text8_commonKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(labelAuthKeyID)
                    .addComponent(text_authKeyID, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(labelSubjKeyDesc)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelExtKeyUsage)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelCRL)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelAuthInfo)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelOtherSubject)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelKeyUsage)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelBasicConst)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelThumbAlg)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(labelThumb))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(text9_subjectKey, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text10_advKey, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text11_crl, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text12_yetkiliErisim, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text13_SubjectNames, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text14_KeyUsage, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text15_constraints, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6)
                        .addComponent(text16_fingerAlg, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(text17_finger, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(20, 20, 20))
        );

        // The viewport shows jPanel4 at its preferred size and scrolls whenever that exceeds the
        // visible area.
        jScrollPane2.setViewportView(jPanel4);

        // Stacks the grid's scroll pane, which prefers 174 pixels and takes any extra height,
        // above the fixed 92-pixel text area pane; both share the tab's width, with a 304-pixel
        // preference.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jScrollPane2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Becomes tab index 1, retitled by the constructor.
        jTabbedPane1.addTab("Ayrıntılar", jPanel2);
    }

    /**
     * Maps the nine OIDs from 1.3.6.1.5.5.7.3.1 to 1.3.6.1.5.5.7.3.9 to Application.tr names and
     * returns any other string unchanged, so "1.3.6.1.5.5.7.3.2" becomes the ClientAuth text while
     * an unlisted OID is shown as its dotted number. A null key throws NullPointerException at the
     * first equals call.
     */
    public String getExtendedKeyUsage(String key) {
        String str = key;
        
        if (str.equals("1.3.6.1.5.5.7.3.1")) {
            str = Application.tr("ServerAuth");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.2")) {
            str = Application.tr("ClientAuth");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.3")) {
            str = Application.tr("CodeSigning");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.4")) {
            str = Application.tr("EmailProtection");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.5")) {
            str = Application.tr("IPSecEndSystem");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.6")) {
            str = Application.tr("IPSecTunnel");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.7")) {
            str = Application.tr("IPSecUser");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.8")) {
            str = Application.tr("TimeStamping");
        }
        else if (str.equals("1.3.6.1.5.5.7.3.9")) {
            str = Application.tr("OCSPSSigning");
        }
        
        return str;
    }

    /**
     * Returns nine slots, one per key usage bit in the order X509Certificate.getKeyUsage reports
     * them; slot i gets a translated name when list[i] is true and stays null otherwise, so for
     * [true, false, true] only slots 0 and 2 are filled. Entries past index 8 match no branch and
     * are ignored, and a shorter list leaves the remaining slots null. A null list throws at
     * list.length; the caller in setValues only calls it with a non-null list.
     */
    public String[] getKeyUsage(boolean [] list) {

        String[] str = new String[9];
        for(int i=0;i<list.length;i++) {  
            if(list[i]) {
                if(i == 0) {
                    str[i] = Application.tr("DigitalSignature");
                }
                else if(i == 1) {
                    str[i] = Application.tr("NonRepudiation");
                }
                else if(i == 2) {
                    str[i] = Application.tr("KeyEncipherment");
                }
                else if(i == 3) {
                    str[i] = Application.tr("DataEncipherment");
                }
                else if(i == 4) {
                    str[i] = Application.tr("KeyAgreement");
                }
                else if(i == 5) {
                    str[i] = Application.tr("CertificateSigning");
                }
                else if(i == 6) {
                    str[i] = Application.tr("CRLSigning");
                }
                else if(i == 7) {
                    str[i] = Application.tr("EncipherOnly");
                }
                else if(i == 8) {
                    str[i] = Application.tr("DecipherOnly");
                }
            }
        }
        return str;
    }
    
    /**
     * Scroll_Amac wraps Text_Amac, the read-only general-tab area that lists one key usage name
     * per line.
     */
    private JScrollPane Scroll_Amac;
    private JTextArea Text_Amac;
    private JLabel Text_given;
    private JLabel Text_issuer;
    private JLabel Text_validUntil;
    /**
     * The text area at the bottom of the details tab, inside jScrollPane1.
     */
    private JTextArea certValueText;
    private JLabel jLabel1;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * jPanel4 is the details grid, seen through jScrollPane2.
     */
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    /**
     * The panel's only child: tab 0 holds jPanel1 and tab 1 holds jPanel2.
     */
    private JTabbedPane jTabbedPane1;
    private JLabel labelAuthInfo;
    private JLabel labelAuthKeyID;
    private JLabel labelBasicConst;
    private JLabel labelCRL;
    private JLabel labelCommonKey;
    private JLabel labelExtKeyUsage;
    private JLabel labelGiven;
    private JLabel labelIssuer;
    private JLabel labelIssuer1;
    private JLabel labelKeyUsage;
    private JLabel labelOtherSubject;
    private JLabel labelSerial;
    private JLabel labelSignatureAlg;
    private JLabel labelSubjKeyDesc;
    private JLabel labelSubject;
    private JLabel labelThumb;
    private JLabel labelThumbAlg;
    private JLabel labelValidSince;
    private JLabel labelValidTill;
    private JLabel labelValidity;
    private JLabel labelVersion;
    /**
     * Labels beginning with text hold values on the details tab, each beside the label-prefixed
     * caption for the same field; the Text_ labels do the same on the general tab.
     */
    private JLabel text10_advKey;
    private JLabel text11_crl;
    private JLabel text12_yetkiliErisim;
    private JLabel text13_SubjectNames;
    private JLabel text14_KeyUsage;
    private JLabel text15_constraints;
    private JLabel text16_fingerAlg;
    private JLabel text17_finger;
    private JLabel text1_version;
    private JLabel text2_serial;
    private JLabel text3_signAlg;
    private JLabel text4_issuer;
    private JLabel text5_date;
    private JLabel text6_date2;
    private JLabel text7_subject;
    private JLabel text8_commonKey;
    private JLabel text9_subjectKey;
    private JLabel text_authKeyID;
}
