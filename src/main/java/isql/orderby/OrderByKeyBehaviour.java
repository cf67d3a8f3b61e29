package isql.orderby;

/**
 * Holds, for each ORDER BY column in the order written, whether it sorts ascending.
 */
public class OrderByKeyBehaviour {

	private boolean[] ascendent;

	public OrderByKeyBehaviour(boolean[] ascendent) {
		this.ascendent = ascendent;
	}

	public boolean isAscendent(int column) {
		return ascendent[column];
	}
}
