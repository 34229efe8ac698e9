package com.evrerex.pwp.reports;

/**
 * The PDF of an employee's cutting and sewing jobs for a month, with their total, written by TableReport.
 */
public class EmployeeJobsReport extends TableReport
{
}
