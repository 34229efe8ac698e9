/*
 * Checks the monthly cutting, sewing and advance sums against rows written straight into the
 * database. Helpers insert a whole job chain or one advance, and each test uses fresh employee ids
 * so that rows from earlier tests cannot count. Each assertion compares a sum with a total added
 * up by hand.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrerex.pwp.utilities.FunctionDetermineEmployeeSalary;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmployeeSalaryTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** A job of the cutter, finished cutting on the date at the cost, sewn by the sewer. */
    static void job(String cutter, String cutDate, double cutCost, String sewer, String sewDate, double sewCost)
            throws Exception {
        int job = FunctionGenerateEntityCode.generatedCode("piece_jobs");
        // Only the cutter is stored on the job itself; the sewer comes in through the sewing
        // assignment below.
        update("INSERT INTO piece_jobs (jobId, empid, status) VALUES (?, ?, 5)", job, cutter);
        update("INSERT INTO piece_finished_cutting_material (jobid, datefinished, status, cuttingcost) VALUES (?, ?, 1, ?)",
                job, cutDate, cutCost);
        // The assignment reuses the cut date because only the sewing-finished date decides the
        // sewing month.
        update("INSERT INTO piece_assign_sewers_materilas (jobid, empid, dateassigned, status) VALUES (?, ?, ?, 1)",
                job, sewer, cutDate);
        update("INSERT INTO piece_sewing_finished (jobid, datefinished, sewingcost, status) VALUES (?, ?, ?, 1)",
                job, sewDate, sewCost);
    }

    static void advance(String employee, String date, double amount) throws Exception {
        update("INSERT INTO pwp_employee_advance_payment (employeeId, amount, dateIssued, status, advanceid) VALUES (?, ?, ?, 1, ?)",
                employee, amount, date, FunctionGenerateEntityCode.generatedCode("pwp_employee_advance_payment"));
    }

    @Test
    void cuttingAndSewingCountTheirEmployeesJobsFinishedInTheMonth() throws Exception {
        String cutter = TestSupport.unique("CUT");
        String sewer = TestSupport.unique("SEW");
        job(cutter, "2024-05-03", 120, sewer, "2024-05-09", 70);
        job(cutter, "2024-05-28", 30.5, sewer, "2024-06-02", 40);
        // This job is cut in April and sewn in May, so May cutting is 120 + 30.5 = 150.5 and May
        // sewing is 70 + 15.25 = 85.25, with the June 40 left out.
        job(cutter, "2024-04-28", 500, sewer, "2024-05-31", 15.25);
        assertEquals(150.5, FunctionDetermineEmployeeSalary.getMonthlySalaryCuttting(cutter, "2024-05-"));
        assertEquals(85.25, FunctionDetermineEmployeeSalary.getMonthlySalarySewing(sewer, "2024-05-"));
        // Each employee holds only one role, so the sum for the other role is zero.
        assertEquals(0.0, FunctionDetermineEmployeeSalary.getMonthlySalaryCuttting(sewer, "2024-05-"));
        assertEquals(0.0, FunctionDetermineEmployeeSalary.getMonthlySalarySewing(cutter, "2024-05-"));
    }

    @Test
    void advanceSumsTheEmployeesAdvancesOfTheMonth() throws Exception {
        String employee = TestSupport.unique("ADV");
        advance(employee, "2024-05-02", 100);
        advance(employee, "2024-05-30", 50.5);
        advance(employee, "2024-06-01", 700);
        advance(TestSupport.unique("OTH"), "2024-05-10", 300);
        // 100 + 50.5 = 150.5; the June 700 and the other employee's 300 are left out.
        assertEquals(150.5, FunctionDetermineEmployeeSalary.getCurrentAdvance(employee, "2024-05-"));
        // With no July rows SUM is NULL, which getDouble reads as 0.
        assertEquals(0.0, FunctionDetermineEmployeeSalary.getCurrentAdvance(employee, "2024-07-"));
    }
}
