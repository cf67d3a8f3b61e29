/*
 * Wraps one row's group-by column values so they can act as a map key. compareTo orders keys
 * column by column, and the first column that differs decides, which lets a TreeMap sort groups.
 * equals and hashCode go by array content, so keys built from separate arrays holding equal values
 * match.
 */
package isql.groupby;

import java.util.Arrays;

public class GroupKey implements Comparable<GroupKey>{

    private Object[] arrColumnValue;
    
    public GroupKey(Object[] arrColumnValue) {
        this.arrColumnValue = arrColumnValue;
    }
    
    public int compareTo(GroupKey o) {
        // Keys of different widths cannot be ordered, so this is raised as a broken invariant
        // rather than as a query error.
        if (arrColumnValue.length != o.arrColumnValue.length)
            throw new AssertionError( "The group keys " 
                + this + " and " + o +
                " have a different number of columns");
        for(int i=0; i<arrColumnValue.length; i++) {
            // Every column value must be Comparable, and a null value here fails with
            // NullPointerException; e.g. [a,2] vs [a,5] ties on column 0, and column 1 returns a
            // negative number.
            Comparable value = (Comparable)arrColumnValue[i];
            Comparable oValue = (Comparable)o.arrColumnValue[i];
            int compareRes = value.compareTo(oValue);
            if (compareRes != 0)
                return compareRes;
        }
        return 0;
    }

    public Object[] getArrColumnValue() {
        return arrColumnValue;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Content-based hash, consistent with equals; the TreeMap in Groups relies on compareTo
        // instead.
        result = prime * result + Arrays.hashCode(arrColumnValue);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GroupKey other = (GroupKey)obj;
        if (!Arrays.equals(arrColumnValue, other.arrColumnValue))
            return false;
        return true;
    }

}
