/*
 * Records which node kinds enclose the expression being built. add returns an extended copy and
 * leaves the original unchanged, so sibling branches built from the same parent never see each
 * other's entries.
 */
package isql.builder;

import java.util.Deque;
import java.util.LinkedList;

public class ExpressionStack {

	Deque<ExpressionBuilderTypes> dqeParents;

	public ExpressionStack() {
		dqeParents = new LinkedList<ExpressionBuilderTypes>();
	}

	private ExpressionStack(ExpressionStack toCopy) {
		dqeParents = new LinkedList<ExpressionBuilderTypes>(toCopy.dqeParents);
	}

	public ExpressionStack add(ExpressionBuilderTypes toAdd) {

		ExpressionStack newParents = new ExpressionStack(this);
		newParents.dqeParents.add(toAdd);

		return newParents;
	}

	public boolean contains(ExpressionBuilderTypes parent) {
		return dqeParents.contains(parent);
	}
}
