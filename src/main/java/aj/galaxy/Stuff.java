package aj.galaxy;

import java.util.StringTokenizer;

public class Stuff {

	/**
	 * The non-empty tokens of s split on white space, in order.
	 */
	public static String[] getTokens(String s) {
		return getTokens(s, " \t\n\r\f");
	}

	/**
	 * The non-empty tokens of s split on any of the delimiter characters, in order.
	 */
	public static String[] getTokens(String s, String delimiters) {
		StringTokenizer st = new StringTokenizer(s, delimiters);
		String[] tokens = new String[st.countTokens()];
		for (int i = 0; i < tokens.length; i++)
			tokens[i] = st.nextToken();
		return tokens;
	}
}
