/*
 * Quotation records for piece_quotation. save inserts a new quotation with status 1, and update
 * moves an existing one to status 3. The static readQuatation overloads read quotations of a given
 * status, optionally narrowed by a search key, joined with client name, email and phone.
 * QuotationsTV passes those rows, with matching headers and property names, to TableViewRenderer.
 * findAll reads quotation items rather than quotations, and FetchSkus builds a map from SKU id to
 * name. All queries use the static connection, statement, preparedStatement and resultSet in
 * SystemVariables, which must be open beforehand and are replaced by each call.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Client name, phone and email are filled only by the readQuatation reads. save and update never
 * use them.
 */
public class Quotation{
    private String quotationId,regdate,lastupdate,clientName,clientPhone,clientEmail,userId;
    /**
     * clientid has package access, unlike the other fields, so classes in this package can read or
     * set it without the accessors.
     */
    int clientid;
    /**
     * total and vat are kept separately; save stores each as given, and nothing here derives one
     * from the other.
     */
    private double total,vat;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }    

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }
    
    /**
     * add a new record to the database table
     *
     * @return {@code true} upon success addition to table records
     */
    public boolean save() {
        // The quotation's own regdate, lastupdate and userId are not stored. dte, regdate and
        // last_update all get SYSTEM_DATE, and userid gets USER_PROFILE. status is fixed at 1, the
        // value readQuatation(1) later selects.
        boolean success = false;

        try {
            // Nine placeholders, matching the nine columns in the listed order.
            String query = "INSERT INTO piece_quotation (quotationid, clientid, totalamount, vat, dte, status, regdate, last_update, userid) VALUES (?, ?, ?, ?, ?, ?, ?, ?,?)";

            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
           
            SystemVariables.preparedStatement.setString(1, this.getQuotationId());
            SystemVariables.preparedStatement.setInt(2, this.getClientid());
            SystemVariables.preparedStatement.setDouble(3, this.getTotal());
            SystemVariables.preparedStatement.setDouble(4, this.getVat());           
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setInt(6, 1);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);   

            SystemVariables.preparedStatement.executeUpdate();
            success = true;
        } catch (Exception e) {
            // Only the message is printed, and success stays false because executeUpdate did not
            // return.
            System.out.println("Quotation items records could not be saved " + e.getMessage());
        } finally {
            // Errors from close are swallowed so they cannot change the result.
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }
        return success;
    }

    /**
     * Set the status of a piece_quotation record to 3
     *
     * @param register object being updated
     * @return {@code true} if the action is a success
     */
    public boolean update(Quotation register) {

        // Only register.getQuotationId() is used. The literal 3 is joined into the SQL text, so a
        // matched row gets status 3 whatever its current value, and its other columns stay
        // untouched. A quotationId that matches nothing still returns true.
        boolean success = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_quotation SET status="
                   + 3
                    + " WHERE quotationId = ?");
            SystemVariables.preparedStatement.setString(1, register.getQuotationId());
            SystemVariables.preparedStatement.executeUpdate();
            success = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in quotation items " + e.getMessage());
        } finally {
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }
        return success;
    }

    /**
     * Retrieve all records belonging to table piece_quotation_items attached to
     * objects
     *
     * @return all objects attached to table records
     */
    public List<QuotationItem> findAll() {
        // Reads every row of piece_quotation_items into QuotationItem objects, oldest regdate
        // first, without filtering by this quotation's id. status is selected but not copied. An
        // exception keeps the rows read so far.
        List<QuotationItem> quotationItemModel = new ArrayList<>();
        String query = "SELECT quote.quotationId,quote.skuId,quote.quantity,quote.priceperunit,quote.status,quote.regdate,quote.last_update,quote.userId"
                + " FROM piece_quotation_items quote  order by quote.regdate ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
            while (SystemVariables.resultSet.next()) {
                QuotationItem quotationItem = new QuotationItem();
                quotationItem.setQuotationId(SystemVariables.resultSet.getString("quotationId"));
                quotationItem.setSkuId(SystemVariables.resultSet.getString("skuId"));
                quotationItem.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                quotationItem.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));              
                quotationItem.setRegdate(SystemVariables.resultSet.getString("regdate"));
                quotationItem.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                quotationItem.setUserId(SystemVariables.resultSet.getString("userId"));
                quotationItemModel.add(quotationItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotationItemModel;
    }

   /**
    * status is an int joined into the join condition, so the SQL only ever receives a decimal
    * number. With 1 this returns quotations written by save, and with 3 those changed by update.
    * Only SQLException is caught; it is logged and printed, and the rows read so far are returned.
    */
   public static ArrayList readQuatation(int status) {
        ArrayList<Quotation> readAll = new ArrayList<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT q.quotationid, q.clientid, q.totalamount, q.vat, q.dte, q.status, q.regdate,"
                    + "q.last_update, q.userid,c.name, c.address, c.email, c.phoneno "
                    + " FROM piece_quotation q "
                    + " JOIN piece_client_registration c ON q.clientid=c.clientid and q.status = "+status+" ");
            while (SystemVariables.resultSet.next()) {
                Quotation quotation = new Quotation();
                // Only id, client id, total, vat, client name, email, phone and regdate are
                // copied. dte, status, last_update, userid and address are selected but dropped.
                quotation.setQuotationId(SystemVariables.resultSet.getString("quotationid"));
                quotation.setClientid(SystemVariables.resultSet.getInt("clientid"));
                quotation.setTotal(SystemVariables.resultSet.getDouble("totalamount"));
                quotation.setVat(SystemVariables.resultSet.getDouble("vat"));
                quotation.setClientName(SystemVariables.resultSet.getString("name"));
                quotation.setClientEmail(SystemVariables.resultSet.getString("email"));
                quotation.setClientPhone(SystemVariables.resultSet.getString("phoneno"));
                quotation.setRegdate(SystemVariables.resultSet.getString("regdate"));
                
                readAll.add(quotation);
            }

        } catch (SQLException ex) {
            Logger.getLogger(Quotation.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return readAll;
    }
   
    /**
     * key is wrapped as "%" + key + "%" and bound to both placeholders, so the same text is tested
     * against the client name and the quotation id. For example, key "45" becomes "%45%", and a
     * null key becomes "%null%" through string concatenation. The comparison operator before each
     * placeholder is the text of SystemVariables.SEARCH_VALUE, joined into the SQL.
     */
    public static ArrayList readQuatation(int status,String key) {
        ArrayList<Quotation> readAll = new ArrayList<>();
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT q.quotationid, q.clientid, q.totalamount, q.vat, q.dte, q.status, q.regdate,"
                    + "q.last_update, q.userid,c.name, c.address, c.email, c.phoneno "
                    + " FROM piece_quotation q "
                    + " JOIN piece_client_registration c ON q.clientid=c.clientid and q.status = "+status
                    + " and (c.name " + SystemVariables.SEARCH_VALUE + " ? or "+
                    "q.quotationid "+SystemVariables.SEARCH_VALUE+" ?) ");
            SystemVariables.preparedStatement.setString(1, "%" + key + "%");
            SystemVariables.preparedStatement.setString(2, "%" + key + "%");
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                Quotation quotation = new Quotation();
                quotation.setQuotationId(SystemVariables.resultSet.getString("quotationid"));
                quotation.setClientid(SystemVariables.resultSet.getInt("clientid"));
                quotation.setTotal(SystemVariables.resultSet.getDouble("totalamount"));
                quotation.setVat(SystemVariables.resultSet.getDouble("vat"));
                quotation.setClientName(SystemVariables.resultSet.getString("name"));
                quotation.setClientEmail(SystemVariables.resultSet.getString("email"));
                quotation.setClientPhone(SystemVariables.resultSet.getString("phoneno"));
                quotation.setRegdate(SystemVariables.resultSet.getString("regdate"));
                
                readAll.add(quotation);
            }
            // Closed only after all rows are read; on SQLException the catch logs it and the
            // partial list is returned.
            SystemVariables.preparedStatement.close();

        } catch (SQLException ex) {
            Logger.getLogger(Quotation.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return readAll;
    }
    
     /**
      * Headers and property names pair by position, and each property matches a Quotation getter.
      * DATE shows regdate, not dte. Each call runs a fresh readQuatation(status).
      */
     public static TableView QuotationsTV(int status) {
         String[] headers = {"QUOTATION ID", "CLIENT NAME", "PHONE", "EMAIL","TOTAL AMOUNT","VAT","DATE"};
        String[] property = {"quotationId", "clientName", "clientPhone", "clientEmail","total","vat","regdate"};
        return new TableViewRenderer(headers, readQuatation(status), property).getTable();
     }
     
     /**
      * Same layout as the one-argument table, with rows narrowed by key through
      * readQuatation(status, key).
      */
     public static TableView QuotationsTV(int status,String key) {
         String[] headers = {"QUOTATION ID", "CLIENT NAME", "PHONE", "EMAIL","TOTAL AMOUNT","VAT","DATE"};
        String[] property = {"quotationId", "clientName", "clientPhone", "clientEmail","total","vat","regdate"};
        return new TableViewRenderer(headers, readQuatation(status,key), property).getTable();
     }
   
   /**
    * Returns a raw HashMap from SKU id to name, with a 0 entry labelled ALL SKUS put first. An SKU
    * whose id is 0 replaces that label, and HashMap keeps no ordering of entries.
    */
   public static HashMap FetchSkus() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT skuid,skuname from pos_skus_registration  ");
            readAll.put(0, "ALL SKUS");
            while (SystemVariables.resultSet.next()) {
                readAll.put(SystemVariables.resultSet.getInt("skuid"),SystemVariables.resultSet.getString("skuname"));
                
            }

        } catch (SQLException ex) {
             // The failure is shown through MessagesUtil, and the map still holds the 0 entry plus
             // any rows read before the exception.
             MessagesUtil.displayMessage("Records Retrieval Failed", "Failed to fetch SKU records", 3, ex);
        }
        return readAll;
    }

    /**
     * The cast holds because findAll builds an ArrayList of QuotationItem, not Quotation; another
     * List type there would make this line throw ClassCastException.
     */
    public ArrayList getAll() {
        return (ArrayList) findAll();
    }

}
