package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An employee's pay and advances for one month. yearMonth is the prefix of the stored yyyy-MM-dd
 * dates, e.g. "2024-05-"; rows of other months are left out.
 */
public class FunctionDetermineEmployeeSalary {

    /** Cutting costs of the jobs assigned to the employee whose cutting finished in the month. */
    public static double getMonthlySalaryCuttting(String employeeId, String yearMonth) {
        return monthlySum("SELECT SUM(fcm.cuttingcost) FROM piece_jobs j, piece_finished_cutting_material fcm "
                + "WHERE j.jobid = fcm.jobid AND j.empid = ? AND fcm.datefinished LIKE ?", employeeId, yearMonth);
    }

    /** Sewing costs of the jobs the employee was assigned to sew whose sewing finished in the month. */
    public static double getMonthlySalarySewing(String employeeId, String yearMonth) {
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
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(sql)) {
            ps.setString(1, employeeId);
            ps.setString(2, yearMonth + "%");
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getDouble(1) : 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
