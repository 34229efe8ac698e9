package com.evrerex.pwp.reports;

/**
 * The PDF of an employee's advances for a month, with their total, written by TableReport.
 */
public class EmployeeAdvancePaymentsReport extends TableReport
{
}
