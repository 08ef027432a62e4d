/*
 * Wraps an ASN.1 INTEGER whose BER decode and encode pass straight to Asn1Integer, adding only a
 * print form that writes the variable name, a suffix built once in the static block, and the
 * integer's text.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.IOException;
import java.io.PrintStream;

public class Prime_p extends Asn1Integer
{
		  private static final String suffix;
		private static final long serialVersionUID = 55L;
public Prime_p(){}
public Prime_p(long value_){super(value_);}
public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
	throws Asn1Exception, IOException
{super.decode(buffer, explicit, implicitLength);}
public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
	throws Asn1Exception
{
	return super.encode(buffer, explicit);
}
public void print(PrintStream _out, String _varName, int _level)
{indent(_out, _level);_out.println(_varName + suffix + toString()); }
	
	static
	{
		// decode the obfuscated string constant
char chars[] = "".toCharArray();
// Each character is XORed with one of five keys picked by its position modulo 5; position 7, for
// example, gives 7 % 5 = 2 and uses key 57.
for (int i = 0, n = chars.length; i < n; i++) {
switch (i % 5)
{
case 0:
chars[i] = (char)(((int)(chars[i])) ^ 113);
break;
case 1:
chars[i] = (char)(((int)(chars[i])) ^ 69);
break;
case 2:
chars[i] = (char)(((int)(chars[i])) ^ 57);
break;
case 3:
chars[i] = (char)(((int)(chars[i])) ^ 103);
break;
default:
chars[i] = (char)(((int)(chars[i])) ^ 59);
break;
}
}
suffix = (new String(chars).intern());
		setKey(b.a);
}
}
