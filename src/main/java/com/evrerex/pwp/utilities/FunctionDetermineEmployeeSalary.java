package com.evrerex.pwp.utilities;

/**
 * An employee's pay and advances for one month. yearMonth is the prefix of the stored yyyy-MM-dd
 * dates, e.g. "2024-05-"; rows of other months are left out.
 */
public class FunctionDetermineEmployeeSalary {

    /** Cutting costs of the jobs assigned to the employee whose cutting finished in the month. */
    public static double getMonthlySalaryCuttting(String employeeId, String yearMonth) {
        // A job counts in the month its cutting finished, whenever it was created or sewn. Each
        // matching finished-cutting row adds its cost.
        return monthlySum("SELECT SUM(fcm.cuttingcost) FROM piece_jobs j, piece_finished_cutting_material fcm "
                + "WHERE j.jobid = fcm.jobid AND j.empid = ? AND fcm.datefinished LIKE ?", employeeId, yearMonth);
    }

    /** Sewing costs of the jobs the employee was assigned to sew whose sewing finished in the month. */
    public static double getMonthlySalarySewing(String employeeId, String yearMonth) {
        // The join adds the sewing cost once per assignment row of the employee. A job assigned to
        // them twice counts twice.
        return monthlySum("SELECT SUM(sf.sewingcost) FROM piece_sewing_finished sf, piece_assign_sewers_materilas am "
                + "WHERE sf.jobid = am.jobid AND am.empid = ? AND sf.datefinished LIKE ?", employeeId, yearMonth);
    }

    /** Advances issued to the employee in the month. */
    public static double getCurrentAdvance(String employeeId, String yearMonth) {
        return monthlySum("SELECT SUM(amount) FROM pwp_employee_advance_payment "
                + "WHERE employeeid = ? AND dateissued LIKE ?", employeeId, yearMonth);
    }

    /** The sum the query finds for the employee and month, 0 when there are no rows. */
    private static double monthlySum(String sql, String employeeId, String yearMonth) {
        // The trailing "%" makes LIKE a prefix match, so "2024-05-" takes "2024-05-31" but not
        // "2024-06-02". The month's dash is needed: "2024-1" would also match October to December.
        return FunctionCalculateProductStock.sum(sql, employeeId, yearMonth + "%");
    }
}
