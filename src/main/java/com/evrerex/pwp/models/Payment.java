/*
 * Payment records for the piece_payments table. A Payment object carries one payment's fields.
 * Instance methods insert or update a row and read all rows, and static methods read the rows for
 * one invoice or one client and hand them to TableViewRenderer for display. Every database call
 * goes through the static connection, statement, preparedStatement and resultSet in
 * SystemVariables. Those must be open before any method runs, and each call replaces the handles
 * left by the previous one. Failures are caught inside each method and show only as a false result
 * or an empty or partial list.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableView;

/**
 * Payment extends Invoice and keeps its own fields for client name, dte, regdate, last update and
 * user id. Because the matching getters and setters are overridden, any Invoice code calling them
 * on a Payment reads and writes these fields, while client id and invoice id still come from
 * Invoice's accessors.
 */
public class Payment extends Invoice{
    private String paymentId,dte,regdate,lastupdate,userId,clientName;
    private double amount;

    @Override
    public String getClientName() {
        return clientName;
    }

    @Override
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public String getDte() {
        return dte;
    }

    @Override
    public void setDte(String dte) {
        this.dte = dte;
    }

    @Override
    public String getRegdate() {
        return regdate;
    }

    @Override
    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    @Override
    public String getLastupdate() {
        return lastupdate;
    }

    @Override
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
     * add a new record to the database table
     *
     * @return {@code true} upon success addition to table records
     */
    public boolean savePayment() {
        // success turns true only after executeUpdate returns, so any exception while preparing,
        // binding or executing leaves the result false.
        boolean success = false;
        try {
            // Only paymentId, amount, dte and the inherited client and invoice ids come from this
            // object. Columns regdate and last_update get SystemVariables.SYSTEM_DATE, and userid
            // gets USER_PROFILE, so values set through those setters are not stored.
            // Placeholder numbers follow the column list in order.
            String query = "INSERT INTO piece_payments (paymentid, clientid, amount, dte, regdate, last_update,userid, invoiceno)  VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, this.getPaymentId());
            // getClientId and getInvoiceId are inherited from Invoice; clientid is bound as an int
            // and invoiceno as a string.
            SystemVariables.preparedStatement.setInt(2, this.getClientId());
            SystemVariables.preparedStatement.setDouble(3, this.getAmount());
            SystemVariables.preparedStatement.setString(4, this.getDte());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setString(8, this.getInvoiceId());

            SystemVariables.preparedStatement.executeUpdate();
            success = true;
        } catch (Exception e) {
            // The failure is only printed, and the caller learns of it from the false return.
            e.printStackTrace();
            System.out.println("Client payment  records could not be saved " + e.getMessage());
        } finally {
            // Closing runs after both success and failure, and any error from close is swallowed
            // so it cannot change the returned value.
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }
        return success;
    }

    /**
     * Update a record belonging to piece_payments
     *
     * @param register object being updated
     * @return {@code true} if the action is a success
     */
    public boolean update(Payment register) {

        // Values come from register, not from this object, and paymentId only selects the row in
        // the WHERE clause, so it is never changed. last_update and userId are overwritten with
        // SYSTEM_DATE and USER_PROFILE, and regdate keeps its stored value. success means the
        // statement ran: a paymentId that matches no row still returns true.
        boolean success = false;
        try {
            // The first six placeholders set columns in the listed order, and placeholder 7 is the
            // WHERE key.
            String query = "UPDATE piece_payments SET invoiceno = ?, clientId = ?, amount = ?, last_update = ?, userId = ?, dte = ?"
                    + "  WHERE paymentId = ?";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, register.getInvoiceId());
            SystemVariables.preparedStatement.setInt(2, register.getClientId());
            SystemVariables.preparedStatement.setDouble(3, register.getAmount());
            SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(5, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setString(6, register.getDte());
            SystemVariables.preparedStatement.setString(7, register.getPaymentId());
            SystemVariables.preparedStatement.executeUpdate();
            // The statement is closed here only on the success path; when an exception occurs the
            // catch prints the message and returns false.
            SystemVariables.preparedStatement.close();
            success = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in client payment " + e.getMessage());
        }
        return success;
    }
    
    
    /**
     * Retrieve all records belonging to table piece_payments attached to
     * objects
     *
     * @return all objects attached to table records
     */
    public List<Payment> findAll() {
        // Rows come from an inner join with piece_client_registration, so payments whose clientid
        // has no registration row are left out. invoiceno and the client name are not selected, so
        // those stay unset on each Payment. Order is by regdate ascending.
        List<Payment> clientpaymentModel = new ArrayList<>();
        String query = "SELECT p.paymentId,p.clientId,p.amount,p.dte,p.regdate,p.last_update,p.userId FROM piece_payments p,piece_client_registration cr"
                + " WHERE p.clientid = cr.clientid  order by p.regdate ";
        try {
            // Uses the shared plain statement, since this query has no parameters.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
            while (SystemVariables.resultSet.next()) {
                Payment clientPayment = new Payment();
                clientPayment.setPaymentId(SystemVariables.resultSet.getString("paymentId"));
                clientPayment.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientPayment.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientPayment.setDte(SystemVariables.resultSet.getString("dte"));
                clientPayment.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientPayment.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientPayment.setUserId(SystemVariables.resultSet.getString("userId"));
                clientpaymentModel.add(clientPayment);
            }
        } catch (Exception e) {
            // An exception ends the loop but keeps the rows read before it, so the caller may get
            // a partial list with no other sign of failure.
            e.printStackTrace();
        }
        return clientpaymentModel;
    }
    
    /**
     * Returns a raw ArrayList whose elements are Payment objects for invoice number inv, oldest
     * regdate first. Unlike findAll, it also fills invoiceId and clientName from the join. An
     * unknown inv gives an empty list.
     */
    public static ArrayList getInvoicePayment(String inv) {
        ArrayList<Payment> clientpaymentModel = new ArrayList<>();
        String query = "SELECT p.invoiceno,cr.name,p.paymentId,p.clientId,p.amount,p.dte,p.regdate,p.last_update,p.userId FROM piece_payments p,piece_client_registration cr"
                + " WHERE p.clientid = cr.clientid and p.invoiceno = ? order by p.regdate ";
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            // inv is bound as a parameter, so its text is compared as a value and never becomes
            // part of the SQL.
            SystemVariables.preparedStatement.setString(1, inv);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                Payment clientPayment = new Payment();
                clientPayment.setInvoiceId(SystemVariables.resultSet.getString("invoiceno"));
                clientPayment.setClientName(SystemVariables.resultSet.getString("name"));
                clientPayment.setPaymentId(SystemVariables.resultSet.getString("paymentId"));
                clientPayment.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientPayment.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientPayment.setDte(SystemVariables.resultSet.getString("dte"));
                clientPayment.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientPayment.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientPayment.setUserId(SystemVariables.resultSet.getString("userId"));
                clientpaymentModel.add(clientPayment);
            }
            // Closed only after every row has been read; if an exception ends the loop, the catch
            // prints it and the rows read so far are returned.
            SystemVariables.preparedStatement.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientpaymentModel;
    }
    
    /**
     * headers and property are paired by position, and each property name matches a Payment
     * getter. The DATE column shows dte, the payment's date.
     */
    public static TableView paymentTV(String inv) {
        String[] headers = {"INVOICE ID", "CLIENT NAME", "AMOUNT PAID", "DATE"};
        String[] property = {"invoiceId", "clientName", "amount", "dte"};
        // Each call runs a fresh query through getInvoicePayment before the table is built.
        return new TableViewRenderer(headers, getInvoicePayment(inv), property).getTable();
    }
    
    /**
     * client is matched against p.clientid. Because it is an int, the text concatenated into the
     * query is only a signed decimal number. Rows come newest registration first, unlike the
     * invoice lookup.
     */
    public static ArrayList getClientPayment(int client) {
        ArrayList<Payment> clientpaymentModel = new ArrayList<>();
        String query = "SELECT p.invoiceno,cr.name,p.paymentId,p.clientId,p.amount,p.dte,p.regdate,p.last_update,p.userId FROM piece_payments p,piece_client_registration cr"
                + " WHERE p.clientid = cr.clientid and p.clientid = "+client+" order by p.regdate desc";
        try {
            // Runs on the shared statement, so preparedStatement is left as it was; the result
            // holds the same nine columns as getInvoicePayment.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
            while (SystemVariables.resultSet.next()) {
                Payment clientPayment = new Payment();
                clientPayment.setInvoiceId(SystemVariables.resultSet.getString("invoiceno"));
                clientPayment.setClientName(SystemVariables.resultSet.getString("name"));
                clientPayment.setPaymentId(SystemVariables.resultSet.getString("paymentId"));
                clientPayment.setClientId(SystemVariables.resultSet.getInt("clientId"));
                clientPayment.setAmount(SystemVariables.resultSet.getDouble("amount"));
                clientPayment.setDte(SystemVariables.resultSet.getString("dte"));
                clientPayment.setRegdate(SystemVariables.resultSet.getString("regdate"));
                clientPayment.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                clientPayment.setUserId(SystemVariables.resultSet.getString("userId"));
                clientpaymentModel.add(clientPayment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientpaymentModel;
    }
    
    /**
     * Same four columns and properties as paymentTV, but the rows come from getClientPayment, so a
     * client's payments across all invoices appear newest first.
     */
    public static TableView paymentClientTV(int client) {
        String[] headers = {"INVOICE ID", "CLIENT NAME", "AMOUNT PAID", "DATE"};
        String[] property = {"invoiceId", "clientName", "amount", "dte"};
        return new TableViewRenderer(headers, getClientPayment(client), property).getTable();
    }

    /**
     * The cast holds because findAll builds an ArrayList; if findAll returned another List type,
     * this line would throw ClassCastException.
     */
    public ArrayList getAll() {
        return (ArrayList) findAll();
    }
}
