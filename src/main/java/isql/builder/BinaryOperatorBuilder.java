/*
 * Maps the five arithmetic symbols +, -, *, / and % to scalar operator objects. One instance per
 * symbol is created with the builder and handed out on every lookup.
 */
package isql.builder;

import isql.help.scalar.IBinaryScalar;
import isql.help.scalar.numeric.DivideScalar;
import isql.help.scalar.numeric.MinusScalar;
import isql.help.scalar.numeric.ModScalar;
import isql.help.scalar.numeric.PlusScalar;
import isql.help.scalar.numeric.TimesScalar;

import java.util.HashMap;
import java.util.Map;

public class BinaryOperatorBuilder {

	private Map<String, IBinaryScalar> mapOperator;

	public BinaryOperatorBuilder() {

		mapOperator = new HashMap<String, IBinaryScalar>();

		mapOperator.put("+", new PlusScalar());
		mapOperator.put("-", new MinusScalar());
		mapOperator.put("*", new TimesScalar());
		mapOperator.put("/", new DivideScalar());
		mapOperator.put("%", new ModScalar());
	}

	/**
	 * Matching is exact on the symbol text; any other symbol, such as "^", has no entry and gives
	 * null instead of an exception.
	 */
	public IBinaryScalar buildBinaryOperator(String operator) {
		return mapOperator.get(operator);
	}

}
