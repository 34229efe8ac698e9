package com.evrerex.pwp.reports;

/**
 * The PDF of the jobs report table, written by TableReport.
 */
public class JobsModelReport extends TableReport
{
}
