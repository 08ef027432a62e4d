/*
 * Formats each log record as one line: timestamp, padded level, the formatted message and the
 * platform line separator.
 */
package controller;

import java.text.SimpleDateFormat;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class CLogFormatter extends Formatter {

	@Override
	public String format(LogRecord record) {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(record.getMillis()));
		buffer.append(" ");
		// Level text is passed to Conversions.padLeft with a space and width 7.
		buffer.append(Conversions.padLeft(record.getLevel().toString(), ' ', 7));
		buffer.append(" : ");
		buffer.append(this.formatMessage(record));
		buffer.append(System.getProperty("line.separator"));
				
		return buffer.toString();
		
	}

}
