package isql;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.TokenStream;

/**
 * This class represents an extension of the ISQLSelectParser in which
 * parsing errors are collected instead of being reported.
 */

public class ISQLSelectParserWithErrors extends ISQLSelectParser
{

	/**
	 * Errors build up over the whole life of the parser and are never cleared, so callers read the
	 * list after parsing.
	 */
	private List<RecognitionException> lstException = new ArrayList<RecognitionException>();
	
	public ISQLSelectParserWithErrors(TokenStream input) 
	{
		super(input);
	} //public ISQLSelectParserWithErrors(TokenStream input) 
	
	/** Collect the parsing error instead of reporting it */
	@Override
	public void reportError(RecognitionException ex)
	{
		lstException.add(ex);
	} //public void reportError(RecognitionException ex)
	
	/** Return the parsing exceptions */
	public List<RecognitionException> getExceptions()
	{
		// Returns the list itself, so it keeps growing if parsing continues.
		return lstException;
	}
}
