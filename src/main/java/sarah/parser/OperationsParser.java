package sarah.parser;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import sarah.operations.Operation;
import sarah.parser.javacc.ParseException;
import sarah.parser.javacc.Parser;
import sarah.parser.javacc.TokenMgrError;

/**
 * A wrapper around javacc parser for parsing an operation string with parentheses
 * returning the lit of operations that the core can execute.
 * 
 * 
 */
public class OperationsParser {

  /**
   * Remove whitespace from the input string.
   * 
   * @param in
   *          The input string to remove whitespace from.
   * @return The string with whitespace removed.
   */
  public static String removeWhitespace(String in) {
    StringBuffer buffer = new StringBuffer();
    boolean databuildingmode, ignorenext;
    char next;

    databuildingmode = false;
    ignorenext = false;

    // A null input fails here with NullPointerException, before any parsing.
    for (int i = 0; i < in.length(); i++) {
      next = in.charAt(i);

      // make sure we don't think an escape quotation mark (\") is a start of the data (")
      if (!ignorenext && (next == '\"')) {
        // Toggles on both opening and closing quotes. The quote itself is kept either way: the
        // opening one in the data branch, the closing one by the > ' ' test.
        databuildingmode = !databuildingmode;
      }

      if (databuildingmode) {
        buffer.append(next);
        // Set anew on every data character, so a backslash shields only the one character right
        // after it, and an escaped backslash shields nothing.
        ignorenext = !ignorenext && (next == '\\');
      } else {
        // Outside quotes, every char at or below space is dropped, including tabs and newlines:
        // r1( "a b" ) becomes r1("a b").
        if (next > ' ') {
          buffer.append(next);
        }
      }
    }

    return buffer.toString();
  }

  /**
   * Parse the string. Return a list of operations. Throw an exception if the operations
   * cannot be parsed.
   * 
   * @param in
   *          The string to turn into a list of operations.
   * @throws OperationParseException
   *           The operations cannot be parsed.
   */
  @SuppressWarnings("deprecation")
  public static List<Operation> parse(String in) throws OperationParseException {

    in = removeWhitespace(in);

    StringReader sr = new StringReader(in);
    Reader r = new BufferedReader(sr);
    Parser parser = new Parser(r);
    try {
      // The input has no whitespace outside quotes here, so the grammar need not allow for any.
      return parser.start();
    } catch (ParseException e) {
      throw new OperationParseException(e.getMessage());
    } catch (TokenMgrError e2) {
      // TokenMgrError is an Error, not an Exception, so it needs its own catch to become a checked
      // parse failure.
      throw new OperationParseException(e2.getMessage());
    }

  }

}
