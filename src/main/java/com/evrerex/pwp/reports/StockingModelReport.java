package com.evrerex.pwp.reports;

/**
 * The PDF of the stocking report table, written by TableReport.
 */
public class StockingModelReport extends TableReport
{
}
