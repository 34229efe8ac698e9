/*
 * Models a client bill row of piece_client_billing, extending Client so that query results can
 * also carry the client's name. save inserts the current object under a newly generated bill id,
 * and update changes the status of an existing bill found by that id. Three static finders run
 * joined queries against piece_client_registration and build one ClientBilling per row, and the
 * three TableView builders hand those lists to TableViewRenderer. Every database call goes through
 * the static connection, preparedStatement, statement and resultSet held in SystemVariables, so
 * each call replaces whatever statement or result set the previous call left there. Failures are
 * printed and turned into a false result or a shorter list rather than thrown.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import java.util.ArrayList;

import javafx.scene.control.TableView;

public class ClientBilling extends Client {

    private int billtype;
    private int clientId;
    /**
     * save replaces this with a freshly generated "BIL#"-prefixed code, and update uses it to find
     * the row to change.
     */
    private String billid;
    private String invoiceno;
    /**
     * regdate and userId are kept here because the getRegdate/setRegdate and getUserId/setUserId
     * overrides below read and write these fields instead of going through Client's
     * implementations.
     */
    private String regdate;
    private String lastupdate;
    private String userId;
    private double amount;
    

    public String getBillid() {
        return billid;
    }

    public void setBillid(String billid) {
        this.billid = billid;
    }

    public int getBilltype() {
        return billtype;
    }

    public void setBilltype(int billtype) {
        this.billtype = billtype;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getInvoiceno() {
        return invoiceno;
    }

    public void setInvoiceno(String invoiceno) {
        this.invoiceno = invoiceno;
    }

    @Override
    public String getRegdate() {
        return regdate;
    }

    @Override
    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
   
    /**
     * Inserts this bill and returns true only if executeUpdate finished without an exception. The
     * object's amount, client id, type and invoice number are written, but its regdate, lastupdate
     * and userId fields are not: the row gets SystemVariables.SYSTEM_DATE for both dates and
     * USER_PROFILE as its user.
     */
    public boolean save() {
        boolean success = false;
        
        try {
             // With no column list, the nine values are matched to the table's columns by
             // position, so the bind order below has to mirror the table definition.
             String query = "INSERT INTO piece_client_billing VALUES (?, ?, ?, ?, ?, ?, ?,?,?)";
             SystemVariables.preparedStatement =SystemVariables.connection.prepareStatement(query);
            // The id is assigned to the field before any value is bound, so the object keeps the
            // new id even if the insert then fails; if generatedCode yields 17, the id becomes
            // "BIL#17".
            billid = "BIL#" + FunctionGenerateEntityCode.generatedCode("piece_client_billing");
            SystemVariables.preparedStatement.setString(1,getBillid());
            SystemVariables.preparedStatement.setInt(2,getClientId());
            SystemVariables.preparedStatement.setDouble(3,getAmount());
            SystemVariables.preparedStatement.setInt(4,getBilltype());
            SystemVariables.preparedStatement.setString(5,getInvoiceno());
            SystemVariables.preparedStatement.setString(6,SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7,SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8,SystemVariables.USER_PROFILE);
            // New bills always start with status 1; update later sets 2, and findBill selects rows
            // by this column.
            SystemVariables.preparedStatement.setInt(9,1);
            SystemVariables.preparedStatement.executeUpdate();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors from close are swallowed so that they cannot change the returned flag.
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }
        return success;
    }

    
    /**
     * Sets status to 2 on the row whose billId equals this object's billid, so billid must be set
     * first, by save or by a finder. Returns true when the statement ran, even if no row matched.
     */
    public boolean update() {
        boolean success = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_client_billing SET status= 2  WHERE billId=?");
            SystemVariables.preparedStatement.setString(1, getBillid());
            SystemVariables.preparedStatement.executeUpdate();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }
        return success;
    }
    
    /**
     * Lists one client's bills with the registered client name attached, oldest regdate first. The
     * inner join drops bills whose clientid has no registration row. On an error the stack trace
     * is printed and the rows read so far are returned, so an empty list can mean either no bills
     * or a failed query.
     */
    public static ArrayList findAll(int client) {
        ArrayList<ClientBilling> clientBillingModel = new ArrayList<>();
          String query = "SELECT cr.name,cb.billId,cb.clientId,cb.amount,cb.bill_type,cb.invoiceno,cb.regdate,cb.last_update,cb.userId "
                + "FROM piece_client_billing cb, piece_client_registration cr  where cb.clientid = cr.clientid  and cb.clientid = " + client + " order by cb.regdate ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
           
            while (SystemVariables.resultSet.next()) {
                // Each row becomes a fresh object: setName comes from Client, and the rest fill
                // this class's own fields.
                ClientBilling clientBilling = new ClientBilling();
                clientBilling.setName(SystemVariables.resultSet.getString("name"));
                clientBilling.setBillid(SystemVariables.resultSet.getString("billId"));
                clientBilling.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientBilling.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientBilling.setBilltype(SystemVariables.resultSet.getInt("bill_type"));
                clientBilling.setInvoiceno(SystemVariables.resultSet.getString("invoiceno"));
                clientBilling.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientBilling.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientBilling.setUserId(SystemVariables.resultSet.getString("userId"));
                clientBillingModel.add(clientBilling);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientBillingModel;
    }
    
    

    /**
     * Builds the per-client bill table from findAll. headers and property are kept in step by
     * position (index 2 pairs AMOUNT with amount), so adding a column means adding to both arrays
     * at the same index.
     */
    public static TableView clientBillTV(int client) {
        String[] headers = {"CLIENT NAME","INVOICE NO.", "AMOUNT", "DATE"};
        String[] property = {"name", "invoiceno", "amount", "regdate"};
        return new TableViewRenderer(headers, findAll(client), property).getTable();
    }

    
      /**
       * Uses the same join and mapping as findAll, but filters on cb.status instead of the client,
       * across all clients. Passing 1 lists bills as save leaves them, and passing 2 lists bills
       * that update has changed.
       */
      public static ArrayList findBill(int status) {
        ArrayList<ClientBilling> clientBillingModel = new ArrayList<>();
          String query = "SELECT cr.name,cb.billId,cb.clientId,cb.amount,cb.bill_type,cb.invoiceno,cb.regdate,cb.last_update,cb.userId "
                + "FROM piece_client_billing cb, piece_client_registration cr  where cb.clientid = cr.clientid  and cb.status = "+status+" order by cb.regdate ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
           
            while (SystemVariables.resultSet.next()) {
                ClientBilling clientBilling = new ClientBilling();
                clientBilling.setName(SystemVariables.resultSet.getString("name"));
                clientBilling.setBillid(SystemVariables.resultSet.getString("billId"));
                clientBilling.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientBilling.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientBilling.setBilltype(SystemVariables.resultSet.getInt("bill_type"));
                clientBilling.setInvoiceno(SystemVariables.resultSet.getString("invoiceno"));
                clientBilling.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientBilling.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientBilling.setUserId(SystemVariables.resultSet.getString("userId"));
                clientBillingModel.add(clientBilling);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientBillingModel;
    }
    
      /**
       * Shows the same four columns as clientBillTV, but the rows come from findBill, so the table
       * can mix several clients.
       */
      public static TableView clientBillPaymentTV(int status) {
        String[] headers = {"CLIENT NAME","INVOICE NO.", "AMOUNT", "DATE"};
        String[] property = {"name", "invoiceno", "amount", "regdate"};
        return new TableViewRenderer(headers, findBill(status), property).getTable();
    }
      
     /**
      * Shows the same columns again, filled from findBillClient, so the client's newest bill
      * appears first.
      */
     public static TableView clientPaymentTV(int client) {
        String[] headers = {"CLIENT NAME","INVOICE NO.", "AMOUNT", "DATE"};
        String[] property = {"name", "invoiceno", "amount", "regdate"};
        return new TableViewRenderer(headers, findBillClient(client), property).getTable();
    }
      
    /**
     * Identical to findAll except for the trailing desc, which reverses the regdate ordering.
     */
    public static ArrayList findBillClient(int client) {
        ArrayList<ClientBilling> clientBillingModel = new ArrayList<>();
          String query = "SELECT cr.name,cb.billId,cb.clientId,cb.amount,cb.bill_type,cb.invoiceno,cb.regdate,cb.last_update,cb.userId "
                + "FROM piece_client_billing cb, piece_client_registration cr  where cb.clientid = cr.clientid  and cb.clientId = "+client+" order by cb.regdate desc";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
           
            while (SystemVariables.resultSet.next()) {
                ClientBilling clientBilling = new ClientBilling();
                clientBilling.setName(SystemVariables.resultSet.getString("name"));
                clientBilling.setBillid(SystemVariables.resultSet.getString("billId"));
                clientBilling.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientBilling.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientBilling.setBilltype(SystemVariables.resultSet.getInt("bill_type"));
                clientBilling.setInvoiceno(SystemVariables.resultSet.getString("invoiceno"));
                clientBilling.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientBilling.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientBilling.setUserId(SystemVariables.resultSet.getString("userId"));
                clientBillingModel.add(clientBilling);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientBillingModel;
    }

     /**
      * Instance entry point to findAll; it uses no field of this object, only the client argument.
      */
     public ArrayList getAll(int client) {
        
         return findAll( client);
    }
}
