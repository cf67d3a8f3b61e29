/*
 * Runs the grammar's top rule over the SQL text using the ANTLR lexer, token stream and parser. It
 * then checks the errors the parser recorded while recovering. Any recorded error, or a
 * recognition exception that escapes, ends in an ISQLException that carries the query text. On
 * success the caller gets back the parser that holds the parse results.
 */
package isql;

import isql.util.ILogger;

import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

public class SQLParser {

	private ILogger log;

	public SQLParser(ILogger log) {
		this.log = log;
	}

	public ISQLSelectParser buildParser(String sql) throws ISQLException {

		log.info("Parsing sql: " + sql);

		ISQLSelectLexer lexer = new ISQLSelectLexer(new ANTLRStringStream(sql));
		CommonTokenStream tokens = new CommonTokenStream(lexer);
		ISQLSelectParserWithErrors parser = new ISQLSelectParserWithErrors(tokens);

		try {

			// Parse errors the parser recovers from are not thrown here; they are read from
			// getExceptions afterwards, so both paths must be checked.
			parser.statement();

			List<RecognitionException> lstException = parser.getExceptions();

			if (lstException.size() > 0) {
				String exceptionText = buildExceptionsText(lstException);

				// Every recorded error is logged and listed, one per line, so the message reports
				// all problems at once instead of only the first.
				throw new ISQLException("The sql query\n" + sql + "\nwas not parsed correctly. Error: " + exceptionText);
			}
			return parser;

		} catch (RecognitionException e) {
			// Keeps the original exception as the cause so its stack trace survives the wrapping.
			throw new ISQLException("The sql query\n" + sql + "\nwas not parsed correctly. Error: " + e.getMessage(), e);
		}

	}

	private String buildExceptionsText(List<RecognitionException> lstException) {

		StringBuilder builder = new StringBuilder();

		for (RecognitionException ex : lstException) {
			log.error("SQL parser exception: ", ex);

			String exceptionText = buildExceptionText(ex);
			builder.append(exceptionText).append('\n');
		}

		return builder.toString();
	}

	private String buildExceptionText(RecognitionException ex) {
		String additionalInfo = null;

		if (ex instanceof MismatchedTokenException) {
			MismatchedTokenException mex = (MismatchedTokenException) ex;
			// EOF is printed by name rather than looked up in tokenNames; every other token type
			// is used directly as an index into that table.
			additionalInfo = "Expecting token " + (mex.expecting == Token.EOF ? "EOF" : ISQLSelectParser.tokenNames[mex.expecting])
					+ " got " + (mex.c == Token.EOF ? "EOF" : ISQLSelectParser.tokenNames[mex.c]);
		}

		String exceptionMessage = "At line: " + ex.line + " position: " + ex.charPositionInLine + ": ";

		exceptionMessage = (additionalInfo == null) ? exceptionMessage : exceptionMessage + additionalInfo + ": ";
		return exceptionMessage;
	}
}
