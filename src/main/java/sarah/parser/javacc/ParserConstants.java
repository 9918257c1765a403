/*
 * Numbers the token kinds the parser distinguishes, from EOF at 0 to DATA at 9, plus a single
 * lexical state, DEFAULT.
 */
package sarah.parser.javacc;

public interface ParserConstants {
  static final int EOF = 0;
  static final int READ = 1;
  static final int WRITE = 2;
  static final int ABORT = 3;
  static final int COMMIT = 4;
  static final int OPENING_PARENTHESIS = 5;
  static final int CLOSING_PARENTHESIS = 6;
  static final int NONNEGATIVENUMBER = 7;
  static final int SIMPLEDATA = 8;
  static final int DATA = 9;

  static final int DEFAULT = 0;

  /**
   * Indexed by token kind, so tokenImage[OPENING_PARENTHESIS], at index 5, is the quoted literal
   * "(".
   */
  static final String[] tokenImage = { "<EOF>", "<READ>", "<WRITE>", "<ABORT>", "<COMMIT>", "\"(\"",
      "\")\"", "<NONNEGATIVENUMBER>", "<SIMPLEDATA>", "<DATA>", };
}
