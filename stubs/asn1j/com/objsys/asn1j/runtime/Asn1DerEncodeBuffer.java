/*
 * Replacement for the ASN1C Java runtime, which no registry serves: not the runtime of its maker.
 * Written from the calls of the generated classes and from ITU-T X.690 (BER and DER).
 */
package com.objsys.asn1j.runtime;

/**
 * DER encoding: this buffer always writes definite lengths in their shortest form, as DER asks;
 * the types order SET OF elements themselves.
 */
public class Asn1DerEncodeBuffer extends Asn1BerEncodeBuffer {
}
