/*
 * Merges the row sets produced by several predicates into one WhereView: AND keeps only rows
 * matched on the shared tables, and OR also keeps unmatched rows padded with NO_ROW. apply
 * evaluates every predicate, then repeatedly takes the last view and merges it into each remaining
 * view that shares a table with it, until one view is left. A merge indexes one view's rows by
 * their rows in the shared tables and walks the other view's rows. An IAddRow strategy then
 * decides what setRowInRes appends to a fresh result view.
 */
package isql.predicate;

import isql.ColumnValues;
import isql.IPredicate;
import isql.ISQLException;
import isql.util.MapOfListHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoublePredicate {

    private List<IPredicate> lstPredicate;
    private IMergeRows mergeRows;
    private ColumnValues values;

    /**
     * Given one A view row and the B view rows that match it (null when none match), decides which
     * combined rows to append to the result.
     */
    public static interface IAddRow {
        void addRow(WhereView viewA, WhereView viewB, String mergeTable, WhereView viewRes, int viewRowA, List<Integer> lstViewRowBForMergeTableRowA);
    }

    /**
     * Intersection: an unmatched A row adds nothing, and a matched one adds one result row per
     * matching B row, so duplicate matches multiply.
     */
    public static class AddRowOnlyIfInBoth implements IAddRow {
        public void addRow(WhereView viewA, WhereView viewB, String mergeTable, WhereView viewRes, int viewRowA, List<Integer> lstViewRowBForMergeTableRowA) {
            if (lstViewRowBForMergeTableRowA != null)
                for(Integer viewRowB: lstViewRowBForMergeTableRowA)
                    setRowInRes(viewRes,viewA,viewB,viewRowA,viewRowB,mergeTable);
        }
    }

    /**
     * Second OR pass: appends only unmatched rows, padding the tables that only the other view has
     * with NO_ROW.
     */
    public static class AddRowOnlyIfInJustOne implements IAddRow {
        public void addRow(WhereView viewA, WhereView viewB, String mergeTable, WhereView viewRes, int viewRowA, List<Integer> lstViewRowBForMergeTableRowA) {
            // If the row is in both, I have already added it. Otherwise I add it in any case
            // In other words : ADD EVERYTHING MISSING
            if (lstViewRowBForMergeTableRowA == null)
                setRowInRes(viewRes,viewA,viewB,viewRowA,WhereView.NO_ROW,mergeTable);
        }
    }

    /**
     * First OR pass: matched rows are added as in AddRowOnlyIfInBoth, but an unmatched A row is
     * kept too, with NO_ROW for tables only B has.
     */
    public static class AddRowAnyway implements IAddRow {
        public void addRow(WhereView viewA, WhereView viewB, String mergeTable, WhereView viewRes, int viewRowA, List<Integer> lstViewRowBForMergeTableRowA) {
            if (lstViewRowBForMergeTableRowA != null)
                for(Integer viewRowB: lstViewRowBForMergeTableRowA)
                    setRowInRes(viewRes,viewA,viewB,viewRowA,viewRowB,mergeTable);
            else
                setRowInRes(viewRes,viewA,viewB,viewRowA,WhereView.NO_ROW,mergeTable);
        }
    }

    public DoublePredicate(List<IPredicate> lstPredicate, IMergeRows mergeRows, ColumnValues values) {
        this.lstPredicate = lstPredicate;
        this.mergeRows = mergeRows;
        this.values = values;
    }

    /**
     * Every predicate is evaluated before any merging starts, and each produces its own view.
     */
    public WhereView apply() throws ISQLException {
        // WHERE missing
        if (lstPredicate.isEmpty())
            return WhereView.fromColumns(values);
        List<WhereView> lstOut = new ArrayList<WhereView>();
        for (IPredicate predicate: lstPredicate)
            lstOut.add(predicate.apply());
        // E.g. with views V1,V2,V3, V3 is merged into whichever of V1 and V2 share a table with
        // it, then V2 into V1. The survivor at index 0 is the result.
        while(lstOut.size() > 1) {
            int last = lstOut.size()-1;
            WhereView toFind = lstOut.get(last);
            lstOut.remove(last);
            mergePredicateWithCommonTables(toFind, lstOut, mergeRows);
        }
        return lstOut.get(0);
    }

    /**
     * For each A row, looks up the B rows pointing at the same rows of every table the two views
     * share.
     */
    private static void mergeRowsOfBInA(WhereView viewA, WhereView viewB,
                                        String mergeTable, WhereView viewRes, IAddRow addRow) {
        // B's rows are keyed by their rows in tables A also has, and A's lookup key is built the
        // same way, so both views must list shared tables in the same relative order for equal
        // rows to produce equal keys.
        Map<List<Integer>, List<Integer>> mapViewRowByTableRowB = buildMapViewRowByTableRow(viewB, viewA, mergeTable);
        List<Integer> lstOfTableA = viewA.getIndicesInTable(mergeTable);
        // The length of the merge table's index list is used as A's number of view rows.
        for(int viewRowA=0; viewRowA!=lstOfTableA.size(); viewRowA++) {
            List<Integer> tableRowA = getSharedTableRows(viewA, viewB, viewRowA);
            List<Integer> lstViewRowBForTableRowA = mapViewRowByTableRowB.get( tableRowA );
            addRow.addRow(viewA,viewB,mergeTable,viewRes,viewRowA,lstViewRowBForTableRowA);
        }
    }

    /**
     * The result starts empty over A's and B's tables, and setRowInRes later appends to it one row
     * at a time.
     */
    private WhereView buildResultView(WhereView viewA, WhereView viewB) {
        // Add all the tables
        WhereView viewRes = WhereView.none(viewA.getTableNames());
        // Add tables from B
        viewRes.addEmptyTables(viewB.getTableNames());
        return viewRes;
    }

    /**
     * Merge-table column [5,7,5], the only table shared with other, gives {[5]:[0,2], [7]:[1]},
     * from the shared tables' rows to view rows.
     */
    private static Map<List<Integer>, List<Integer>> buildMapViewRowByTableRow(WhereView view, WhereView other, String mergeTable) {
        Map<List<Integer>, List<Integer>> mapViewRowByTableRow = new HashMap<List<Integer>, List<Integer>>();
        List<Integer> lstOfMergeTable = view.getIndicesInTable(mergeTable);
        for(int viewRow=0; viewRow!=lstOfMergeTable.size(); viewRow++) {
            List<Integer> mergeTableRow = getSharedTableRows(view, other, viewRow);
            MapOfListHelp.put(mapViewRowByTableRow, mergeTableRow, viewRow);
        }
        return mapViewRowByTableRow;
    }

    /**
     * The view row's table rows in each table that other has too, by table name.
     */
    private static List<Integer> getSharedTableRows(WhereView view, WhereView other, int viewRow) {
        List<Integer> lstRow = new ArrayList<Integer>();
        for(String table: view.getTableNames())
            if (other.hasTable(table))
                lstRow.add(view.getIndicesInTable(table).get(viewRow));
        return lstRow;
    }

    /**
     * Each call appends exactly one entry to every result table, which keeps the tables' index
     * lists aligned. A's tables take A's row, and tables that only B has take B's row or NO_ROW.
     */
    private static void setRowInRes(WhereView res, WhereView viewA, WhereView viewB, int viewRowA, int viewRowB, String mergeTable) {
        for(String tableA: viewA.getTableNames()) {
            List<Integer> lstForTableNameA = viewA.getIndicesInTable(tableA);
            List<Integer> lstForTableNameRes = res.getIndicesInTable(tableA);
            lstForTableNameRes.add( lstForTableNameA.get(viewRowA) );
        }
        // The tables shared with A are skipped because the A pass has already filled them.
        for(String tableB: viewB.getTableNames())
            if (viewA.hasTable(tableB) == false) {
                List<Integer> lstForTableNameB = viewB.getIndicesInTable(tableB);
                List<Integer> lstForTableNameRes = res.getIndicesInTable(tableB);
                // When there is no B row, NO_ROW itself is stored as the table index, marking an
                // unmatched gap.
                lstForTableNameRes.add( viewRowB == WhereView.NO_ROW ? viewRowB : lstForTableNameB.get(viewRowB) );
            }
    }

    /**
     * toFind is merged into every view of lstIn that shares at least one table with it, and each
     * such view is replaced in place by the merged result. The first shared table found is passed
     * as the merge table.
     */
    private void mergePredicateWithCommonTables(WhereView toFind, List<WhereView> lstIn, IMergeRows mergeRows) throws ISQLException {
        boolean foundSomethingToMerge = false;
        for(int i=0; i<lstIn.size(); i++) {
            WhereView in = lstIn.get(i);
            for(String tableName: toFind.getTableNames())
                if (in.hasTable(tableName)) {
                    WhereView viewRes = buildResultView(in,toFind);
                    mergeRows.mergeRows(toFind,in, tableName, viewRes);
                    lstIn.set(i,viewRes);
                    foundSomethingToMerge = true;
                    // The merge matches every shared table at once.
                    break;
                }
        }
        // A predicate whose tables meet no other remaining view cannot be combined, so evaluation
        // stops here.
        if (foundSomethingToMerge == false)
            throw new ISQLException("Predicate without friend");
    }

    public static class MergeRowsAnd implements IMergeRows {

        /**
         * E.g. in with t:[0,1,2] and toFind with t:[1,2,3] build toFind's map
         * {[1]:[0],[2]:[1],[3]:[2]}; in's row 0 finds nothing, so the result is t:[1,2].
         */
        public void mergeRows(WhereView toFind, WhereView in, String tableName, WhereView viewRes) {
            mergeRowsOfBInA(in,toFind,tableName,viewRes,new AddRowOnlyIfInBoth());
        }

    }

    public static class MergeRowsOr implements IMergeRows {

        public void mergeRows(WhereView toFind, WhereView in, String tableName, WhereView viewRes) {
            // With the AND example's inputs, this pass keeps all of in's rows 0,1,2, matched or
            // not.
            mergeRowsOfBInA(in,toFind,tableName,viewRes,new AddRowAnyway());
            // Matched pairs were already appended by the first pass, so this pass adds only
            // toFind's unmatched row 3, giving t:[0,1,2,3]; using AddRowAnyway here would append
            // matched pairs twice.
            mergeRowsOfBInA(toFind,in,tableName,viewRes,new AddRowOnlyIfInJustOne());
        }

    }

    public String toString() {
        return lstPredicate.toString();
    }

}
