/*
 * Maps rows of piece_invoices to invoice objects and back, and builds JavaFX table views of
 * invoices and of one invoice's line items. Every database call goes through static fields of
 * SystemVariables (connection, statement, preparedStatement, resultSet), so each query replaces
 * the previous statement or result set, and one result must be fully read before another query
 * runs. The finders join each invoice to piece_client_registration to fill clientName, and the TV
 * methods hand the finders' lists to TableViewRenderer. Writes stamp SystemVariables.SYSTEM_DATE
 * and USER_PROFILE rather than date and user values held on the object.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Holds one invoice row plus the client name taken from the join. clientName, regdate and
 * lastupdate are filled only by the finders, and neither save nor update writes them.
 */
public class Invoice
{

    /**
     * This is the key that update matches on, so it must be set before update is called.
     */
    private String invoiceId;
    private String quotationId;
    /**
     * update writes this value, while save puts SYSTEM_DATE in the fourth position instead.
     */
    private String dte;
    private String regdate;
    private String lastupdate;
    private String userId;
    private String clientName;

    public String getClientName()
    {
        return clientName;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public String getInvoiceId()
    {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId)
    {
        this.invoiceId = invoiceId;
    }

    public String getQuotationId()
    {
        return quotationId;
    }

    public void setQuotationId(String quotationId)
    {
        this.quotationId = quotationId;
    }

    public int getClientId()
    {
        return clientId;
    }

    public void setClientId(int clientId)
    {
        this.clientId = clientId;
    }

    public String getDte()
    {
        return dte;
    }

    public void setDte(String dte)
    {
        this.dte = dte;
    }

    public String getRegdate()
    {
        return regdate;
    }

    public void setRegdate(String regdate)
    {
        this.regdate = regdate;
    }

    public String getLastupdate()
    {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate)
    {
        this.lastupdate = lastupdate;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public double getTotalamount()
    {
        return totalamount;
    }

    public void setTotalamount(double totalamount)
    {
        this.totalamount = totalamount;
    }

    public double getVat()
    {
        return vat;
    }

    public void setVat(double vat)
    {
        this.vat = vat;
    }

    /**
     * These three are package-private primitives, so a new Invoice holds 0 for amount, VAT and
     * client id until they are set.
     */
    double totalamount;
    double vat;
    int clientId;

    /**
     * Inserts this invoice through a VALUES list of nine placeholders with no column names, so the
     * order of the bindings below must match the table's column order exactly. Returns true only
     * when executeUpdate and close both finish. Any exception is printed and yields false.
     */
    public boolean save()
    {
        boolean success = false;
        try
        {
            String query = "INSERT INTO piece_invoices VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, getInvoiceId());
            SystemVariables.preparedStatement.setString(2, getQuotationId());
            SystemVariables.preparedStatement.setInt(3, getClientId());
            // Positions 4, 7 and 8 all take the same SYSTEM_DATE string, so those three values
            // start out equal on a new row.
            SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setDouble(5, getTotalamount());
            SystemVariables.preparedStatement.setDouble(6, getVat());
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            success = true;

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return success;

    }

    /**
     * Writes the values of the register argument, not this object's, to the row whose invoiceId
     * equals register's invoiceId. Position 4 and position 9 bind the same id, so the key itself
     * stays the same. last_update and userId come from SystemVariables. An exception prints its
     * message and returns false. A WHERE that matches no row still returns true, because the
     * update count is not checked.
     */
    public boolean update(Invoice register)
    {
        boolean success = false;
        try
        {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(
                    "UPDATE piece_invoices SET dte=?, clientId = ?,quotationId = ?,  invoiceId = ?,totalamount = ?,"
                            + "  vat = ?,  last_update = ?, userId = ? WHERE invoiceId=?");
            SystemVariables.preparedStatement.setString(1, register.getDte());
            SystemVariables.preparedStatement.setInt(2, register.getClientId());
            SystemVariables.preparedStatement.setString(3, register.getQuotationId());
            SystemVariables.preparedStatement.setString(4, register.getInvoiceId());
            SystemVariables.preparedStatement.setDouble(5, register.getTotalamount());
            SystemVariables.preparedStatement.setDouble(6, register.getVat());
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setString(9, register.getInvoiceId());
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            System.out.println("Successfully updated the invoice record");
            success = true;
        }
        catch(Exception e)
        {
            System.out.println("Could not update the the record in invoice " + e.getMessage());
        }
        return success;
    }

    /**
     * Returns invoices newest regdate first, each carrying its client's name. Invoices whose
     * clientid has no row in piece_client_registration drop out of the inner join. On an error,
     * the list holds whatever rows were read before the failure.
     */
    public static ArrayList findAll(int client)
    {

        ArrayList<Invoice> invoiceModel = new ArrayList<>();
        String query =
                "SELECT cr.name,quote.invoiceId,quote.quoatationid,quote.clientId,quote.dte,quote.totalamount,quote.vat,quote.regdate,quote.last_update,quote.userId FROM piece_invoices quote ,piece_client_registration cr WHERE quote.clientid = cr.clientid  order by quote.regdate desc";
        try
        {
            // Uses the shared plain Statement, which must already exist on the connection.
            // Otherwise the call fails and an empty list is returned.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);

            // Each row becomes a fresh Invoice. Every label passed to a getter must match the
            // select list exactly as written, for example quoatationid.
            while(SystemVariables.resultSet.next())
            {
                Invoice invoice = new Invoice();

                invoice.setClientName(SystemVariables.resultSet.getString("name"));

                invoice.setQuotationId(SystemVariables.resultSet.getString("quoatationid"));
                invoice.setInvoiceId(SystemVariables.resultSet.getString("invoiceId"));
                invoice.setClientId(SystemVariables.resultSet.getInt("clientId"));
                invoice.setDte(SystemVariables.resultSet.getString("dte"));
                invoice.setTotalamount(SystemVariables.resultSet.getDouble("totalamount"));
                invoice.setVat(SystemVariables.resultSet.getDouble("vat"));
                invoice.setRegdate(SystemVariables.resultSet.getString("regdate"));
                invoice.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                invoice.setUserId(SystemVariables.resultSet.getString("userId"));

                invoiceModel.add(invoice);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return invoiceModel;
    }

    /**
     * Runs the same query as findAll(int) with an extra filter on quote.clientid. The int is
     * appended to the SQL text, so client 42 yields "and quote.clientid = 42". A client with no
     * invoices gives an empty list.
     */
    public static ArrayList findClient(int client)
    {

        ArrayList<Invoice> invoiceModel = new ArrayList<>();
        String query =
                "SELECT cr.name,quote.invoiceId,quote.quoatationid,quote.clientId,quote.dte,quote.totalamount,quote.vat,quote.regdate,quote.last_update,quote.userId FROM piece_invoices quote ,piece_client_registration cr WHERE quote.clientid = cr.clientid  and quote.clientid = "
                        + client + " order by quote.regdate desc";
        try
        {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);

            while(SystemVariables.resultSet.next())
            {
                Invoice invoice = new Invoice();

                invoice.setClientName(SystemVariables.resultSet.getString("name"));

                invoice.setQuotationId(SystemVariables.resultSet.getString("quoatationid"));
                invoice.setInvoiceId(SystemVariables.resultSet.getString("invoiceId"));
                invoice.setClientId(SystemVariables.resultSet.getInt("clientId"));
                invoice.setDte(SystemVariables.resultSet.getString("dte"));
                invoice.setTotalamount(SystemVariables.resultSet.getDouble("totalamount"));
                invoice.setVat(SystemVariables.resultSet.getDouble("vat"));
                invoice.setRegdate(SystemVariables.resultSet.getString("regdate"));
                invoice.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                invoice.setUserId(SystemVariables.resultSet.getString("userId"));

                invoiceModel.add(invoice);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return invoiceModel;
    }

    /**
     * Builds a table from findAll(int). Each header sits at the same index as its property name,
     * so both arrays must keep the same length and order.
     */
    public static TableView invoiceTV(int client)
    {
        String[] headers = {"INVOICE ID", "CLIENT NAME", "AMOUNT", "DATE"};
        String[] property = {"invoiceId", "clientName", "totalamount", "lastupdate"};
        return new TableViewRenderer(headers, findAll(client), property).getTable();
    }

    /**
     * Uses the same columns as invoiceTV, but the rows come from findClient, so only the given
     * client's invoices appear.
     */
    public static TableView invoiceClientTV(int client)
    {
        String[] headers = {"INVOICE ID", "CLIENT NAME", "AMOUNT", "DATE"};
        String[] property = {"invoiceId", "clientName", "totalamount", "lastupdate"};
        return new TableViewRenderer(headers, findClient(client), property).getTable();
    }

    /**
     * A null argument returns every invoice, using the same query as findAll(int). Any non-null
     * value switches to a search on invoice id or client name. Unlike the other finders, this one
     * runs through a PreparedStatement and closes it after the rows are read.
     */
    public static ArrayList findAll(String client)
    {

        ArrayList<Invoice> invoiceModel = new ArrayList<>();
        String query =
                "SELECT cr.name,quote.invoiceId,quote.quoatationid,quote.clientId,quote.dte,quote.totalamount,quote.vat,quote.regdate,quote.last_update,quote.userId FROM piece_invoices quote ,piece_client_registration cr WHERE quote.clientid = cr.clientid  order by quote.regdate desc";
        if(client != null)
        {
            // SystemVariables.SEARCH_VALUE supplies the comparison operator placed before each
            // placeholder, so the query text depends on that shared setting.
            query =
                    "SELECT cr.name,quote.invoiceId,quote.quoatationid,quote.clientId,quote.dte,quote.totalamount,quote.vat,quote.regdate,quote.last_update,quote.userId FROM piece_invoices quote ,piece_client_registration cr WHERE quote.clientid = cr.clientid  and (quote.invoiceId "
                            + SystemVariables.SEARCH_VALUE + " ?" + " or cr.name "
                            + SystemVariables.SEARCH_VALUE + " ?)" + " order by quote.regdate desc";
        }
        try
        {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            if(client != null)
            {
                // Search term matches anywhere in the invoice id or the client name
                SystemVariables.preparedStatement.setString(1, "%" + client + "%");
                // Both placeholders receive the same wrapped term, so a search for "A12" binds
                // "%A12%" twice.
                SystemVariables.preparedStatement.setString(2, "%" + client + "%");
            }
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();

            while(SystemVariables.resultSet.next())
            {
                Invoice invoice = new Invoice();

                invoice.setClientName(SystemVariables.resultSet.getString("name"));

                invoice.setQuotationId(SystemVariables.resultSet.getString("quoatationid"));
                invoice.setInvoiceId(SystemVariables.resultSet.getString("invoiceId"));
                invoice.setClientId(SystemVariables.resultSet.getInt("clientId"));
                invoice.setDte(SystemVariables.resultSet.getString("dte"));
                invoice.setTotalamount(SystemVariables.resultSet.getDouble("totalamount"));
                invoice.setVat(SystemVariables.resultSet.getDouble("vat"));
                invoice.setRegdate(SystemVariables.resultSet.getString("regdate"));
                invoice.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                invoice.setUserId(SystemVariables.resultSet.getString("userId"));

                invoiceModel.add(invoice);
            }
            SystemVariables.preparedStatement.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return invoiceModel;
    }

    /**
     * Backs a search view with the same headers and properties as invoiceTV. Its rows come from
     * findAll(String), so a null argument shows every invoice.
     */
    public static TableView invoiceTV(String client)
    {
        String[] headers = {"INVOICE ID", "CLIENT NAME", "AMOUNT", "DATE"};
        String[] property = {"invoiceId", "clientName", "totalamount", "lastupdate"};
        return new TableViewRenderer(headers, findAll(client), property).getTable();
    }

    /**
     * Loads the line items of one invoice, joined to pos_skus_registration for the SKU name; items
     * whose skuid has no SKU row are left out. Some values are read by column position, so the
     * select list order (1 invoiceid, 3 skuid, 4 quantity, 5 priceperunit, 6 skuname) must stay in
     * step with those getters. Only SQLException is caught; it is logged at SEVERE and printed,
     * and the rows read so far are returned.
     */
    public static ArrayList invoiceItems(String invoiceID)
    {
        ArrayList<InvoiceItem> readAll = new ArrayList<>();

        try
        {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(
                    "SELECT i.invoiceid,i.discount_amount, i.skuid, i.quantity, i.priceperunit,s.skuname,i.vat,i.last_update   FROM piece_invoice_items i  JOIN pos_skus_registration s ON i.skuid=s.skuid and i.invoiceid = ?");
            SystemVariables.preparedStatement.setString(1, invoiceID);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();

            while(SystemVariables.resultSet.next())
            {
                InvoiceItem invoice = new InvoiceItem();
                invoice.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                invoice.setInvoiceId(SystemVariables.resultSet.getString(1));
                invoice.setSkuId(SystemVariables.resultSet.getInt(3));
                invoice.setSkuName(SystemVariables.resultSet.getString(6));
                invoice.setQuantity(SystemVariables.resultSet.getInt(4));
                invoice.setPriceperunit(SystemVariables.resultSet.getDouble(5));
                invoice.setVat(SystemVariables.resultSet.getDouble("vat"));
                invoice.setDiscount(SystemVariables.resultSet.getDouble("discount_amount"));

                // The line total is (price per unit minus discount) times quantity, rounded to two
                // decimals, with VAT not added. For example, price 10.333, discount 0 and quantity
                // 3 give 30.999; times 100 that is 3099.9, which rounds to 3100 and divides back
                // to 31.0.
                invoice.setTotal(
                        Math.round((invoice.getPriceperunit() - invoice.getDiscount()) * invoice.getQuantity() * 100.0) / 100.0);
                readAll.add(invoice);
            }
            SystemVariables.preparedStatement.close();
        }
        catch(SQLException ex)
        {
            Logger.getLogger(Invoice.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }

        return readAll;

    }

    /**
     * Builds the item table for one invoice from invoiceItems. As in the invoice tables, headers
     * and property names line up by index.
     */
    public static TableView invoiceItemsTV(String invoiceID)
    {
        String[] headers = {"SKU NAME", "QUANTITY", "PRICE PER PRICE", "DISCOUNT", "VAT", "TOTAL", "DATE"};
        String[] property = {"skuName", "quantity", "priceperunit", "discount", "vat", "total", "regdate"};
        return new TableViewRenderer(headers, invoiceItems(invoiceID), property).getTable();
    }

}// end of Invoice Class
