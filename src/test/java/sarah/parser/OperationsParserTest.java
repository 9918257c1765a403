/*
 * Tests for OperationsParser, which turns a schedule string into a list of read, write, abort and
 * commit operations. The tests check the parsed types, transaction numbers and data, and how
 * whitespace, quoted data and keyword letters are handled. They also check that empty input yields
 * an empty list and that bad input throws OperationParseException.
 */
package sarah.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import sarah.data.Data;
import sarah.operations.Abort;
import sarah.operations.Commit;
import sarah.operations.DataOperation;
import sarah.operations.Operation;
import sarah.operations.Read;
import sarah.operations.Write;

class OperationsParserTest {

	@Test
	void eachOperationForm() throws OperationParseException {
		// Transaction numbers can have several digits, data names can be mixed case, and aborts
		// and commits take no parentheses.
		List<Operation> operations = OperationsParser.parse("r1(x)w22(Yz)a3c40");
		assertEquals("[r1(x), w22(Yz), a3, c40]", operations.toString());
		assertInstanceOf(Read.class, operations.get(0));
		assertInstanceOf(Write.class, operations.get(1));
		assertInstanceOf(Abort.class, operations.get(2));
		assertInstanceOf(Commit.class, operations.get(3));
		assertEquals(22, operations.get(1).getTransaction());
		assertEquals(new Data("Yz"), ((DataOperation) operations.get(1)).getData());
	}

	@Test
	void quotedDataKeepsItsSpacesAndEscapedQuotes() throws OperationParseException {
		// Whitespace outside quotes is removed, but whitespace inside a quoted item is kept.
		assertEquals("r1(\"a b\")c1", OperationsParser.removeWhitespace(" r1( \"a b\" )\n\tc1 "));
		// An escaped quote does not end the quoted item, so the space after it is kept.
		assertEquals("w1(\"a \\\" b\")", OperationsParser.removeWhitespace("w1(\"a \\\" b\")"));

		List<Operation> operations = OperationsParser.parse("r1( \"a \\\" b\" ) w2(\"(c)\")");
		assertEquals("[r1(\"a \\\" b\"), w2(\"(c)\")]", operations.toString());
	}

	@Test
	void keywordLettersAreDataItemsInParentheses() throws OperationParseException {
		// Inside parentheses the letters a, c, r and w are read as data items, not as operations.
		assertEquals("[r1(a), w1(c), r2(r), w2(w), r3(ra)]", OperationsParser.parse("r1(a)w1(c)r2(r)w2(w)r3(ra)").toString());
	}

	@Test
	void emptyInputGivesNoOperations() throws OperationParseException {
		assertTrue(OperationsParser.parse("").isEmpty());
		assertTrue(OperationsParser.parse(" \n\t").isEmpty());
	}

	@Test
	void malformedInputIsAParseError() {
		// Each string breaks one rule, such as an unclosed parenthesis, a missing transaction
		// number, empty data, numeric data, an unterminated quote or an uppercase keyword. The
		// third argument names the input that failed.
		for (String malformed : new String[] { "r1(x", "r(x)", "r1x", "r1()", "c", "x1", "r1(x)c1)", "w1(1)",
				"r1(\"x)", "r1(x)!", "R1(x)" })
			assertThrows(OperationParseException.class, () -> OperationsParser.parse(malformed), malformed);
	}
}
