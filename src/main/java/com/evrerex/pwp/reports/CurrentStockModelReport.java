package com.evrerex.pwp.reports;

/**
 * The PDF of the current fabric stock table, written by TableReport.
 */
public class CurrentStockModelReport extends TableReport
{
}
