import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class URLPlainGraphEncoding0 extends GraphEncoding {

    StringTokenizer tokenizer;
    boolean separator; 
    StringBuffer buffer;

	public URLPlainGraphEncoding0(String encoding) {
	    System.out.println("Creating loader "+encoding);
		// Commas are returned as tokens so that an empty field between two commas can be seen.
		tokenizer = new StringTokenizer(encoding,",",true);
	}
	
	// Saving
	public URLPlainGraphEncoding0() {}
	
	public double getAngle() {
		// Angles are stored as whole degrees with a 90 degree shift. For example, a stored 0 reads
		// back as 270 degrees.
		return ((double)(getWholeNumber()+270))*Math.PI/180;
	}
	
	public void putAngle(double angle) {
		// The 90 degree shift undoes the 270 added when reading. For example, 3*PI/2 radians is
		// stored as 0.
		putWholeNumber((int)Math.round((angle*180/Math.PI+90)%360));
	}

	public int getInteger() {
		String s = getString();
		if (s == null || s.length() == 0) return 0;
		return Integer.parseInt(s);
	}

	public void putInteger(int i) {
		// A zero is written as an empty field, which getInteger reads back as 0.
		if (i == 0) {
			putString("");
		} else {
			putString(String.valueOf(i));
		}
	}

	public String getString() {
		try {
			// After a value, the next token is its trailing comma, which is skipped first.
			if (separator) tokenizer.nextToken();
			String token = tokenizer.nextToken();
			// A comma here means the field was empty.
			if (token.equals(",")) {
				separator = false;
				return "";
			} else {
				separator = true;
				return token;
			}
		} catch (NoSuchElementException e) {
			// Reading past the end gives an empty string, which numeric reads turn into 0.
			return "";
		}
	}

	public void putString(String s) {
		if (separator) buffer.append(',');
		buffer.append(s);
		separator = true;
	}

	// WholeNumber and Integer are identical because empty values are read as 0's
	public int getWholeNumber() { return getInteger(); }
	public void putWholeNumber(int i) { putInteger(i); }

	// Double is only read accurate to 2 dp
	public double getDouble() { return ((double)getInteger())/100 ; }
	/**
	 * The value is stored in hundredths. For example, 1.237 is stored as 124 and read back as
	 * 1.24.
	 */
	public void putDouble(double d) { putInteger((int)Math.round(d*100)); }

	public void save(Graph graph) {
	    // A fresh buffer and separator are made for each save, so output is never appended to a
	    // previous save.
	    buffer = new StringBuffer();
	    separator = false;
		super.save(graph);
	}
	
	public String getEncoding() {
	    return buffer.toString();
	}
    
}
