/*
 * Stores purchases of auxiliary materials in piece_stocking_auxilliary and shows them in a JavaFX
 * table. An instance holds one stock entry. addAuxilliaryMaterialStoking inserts it, update
 * rewrites the row with a given stockid, and delete removes the row matching both stockid and
 * auxilliaryid. readAuxilliaryStocking joins stock rows to piece_auxilliary_item_registration to
 * get the material name, and it can filter by month, year or both by text matching on
 * dateofpurchase. ItemAxilliaryStockingTableView hands that list to InternalTableViewRenderer. All
 * SQL uses the static connection and statement in SystemVariables, and each call overwrites the
 * shared preparedStatement and resultSet.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;

import javafx.scene.control.TableView;

public class AuxilliaryMaterialStoking {

    private int stockid;
    private int auxilliaryid;
    private double quantity;
    private double priceperunit;
    private String dateofpurchase;
    /**
     * Filled only from the join in readAuxilliaryStocking and never written to
     * piece_stocking_auxilliary.
     */
    private String materilaname;

    private String regdate;
    private String last_update;
    private String userid;
    /**
     * Constant text that the table view lists under the property "edit", filling the #ACTION
     * column.
     */
    private String edit = "EDIT";

    public int getStockid() {
        return stockid;
    }

    public void setStockid(int stockid) {
        this.stockid = stockid;
    }

    public int getAuxilliaryid() {
        return auxilliaryid;
    }

    public void setAuxilliaryid(int auxilliaryid) {
        this.auxilliaryid = auxilliaryid;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPriceperunit() {
        return priceperunit;
    }

    public String getMaterilaname() {
        return materilaname;
    }

    public void setMaterilaname(String materilaname) {
        this.materilaname = materilaname;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
    }

    public String getDateofpurchase() {
        return dateofpurchase;
    }

    public void setDateofpurchase(String dateofpurchase) {
        this.dateofpurchase = dateofpurchase;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * method saves data in the database
     *
     * @return true if data is sucessfully saved or false when data fails to be saved
     */
    public boolean addAuxilliaryMaterialStoking() {
        boolean inserted = false;
        try {
            // Eight positional values with no column list. Positions 6 and 7 both receive
            // SystemVariables.SYSTEM_DATE and position 8 the user profile, so the regdate,
            // last_update and userid fields are not used here.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO piece_stocking_auxilliary VALUES (?, ?, ?, ?, ?, ?,?,?)");

            // stockid is bound from the field, so the caller must set it before inserting.
            SystemVariables.preparedStatement.setInt(1, getStockid());
            SystemVariables.preparedStatement.setInt(2, getAuxilliaryid());
            SystemVariables.preparedStatement.setDouble(3, getQuantity());
            SystemVariables.preparedStatement.setDouble(4, getPriceperunit());
            SystemVariables.preparedStatement.setString(5, getDateofpurchase());
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.USER_PROFILE);

            SystemVariables.preparedStatement.executeUpdate();

            SystemVariables.preparedStatement.close();
            inserted = true;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return inserted;
    }

    /**
     * method updates data
     *
     * @param stockid
     * @return true if data is successfully updated or false if data is not updated
     */
    public boolean update(int stockid) {
        boolean updated = false;
        try {

            // Rewrites the material, quantity, price and purchase date and stamps last_update and
            // userid from SystemVariables; regdate is not in the SET list.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_stocking_auxilliary SET auxilliaryid=?,  quantity =?, priceperunit=? , dateofpurchase=?, last_update = ?, userid = ?   WHERE stockid=? ");
            SystemVariables.preparedStatement.setInt(1, getAuxilliaryid());
            SystemVariables.preparedStatement.setDouble(2, getQuantity());
            SystemVariables.preparedStatement.setDouble(3, getPriceperunit());
            SystemVariables.preparedStatement.setString(4, getDateofpurchase());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);
            // The key comes from the parameter, not from the stockid field.
            SystemVariables.preparedStatement.setInt(7, stockid);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // True whenever no exception occurs, including when no row has that stockid.
            updated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * method deletes a record
     *
     * @param stockid
     * @param auxilliaryid
     * @return true if a record is deleted or false if it is not deleted
     */
    public boolean delete(int stockid, int auxilliaryid) {
        boolean delete = false;
        try {
            // Both keys must match, so a stockid paired with a different auxilliaryid deletes
            // nothing yet still returns true.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("DELETE FROM  piece_stocking_auxilliary   WHERE  stockid =? AND auxilliaryid=? ");
            SystemVariables.preparedStatement.setInt(1, stockid);
            SystemVariables.preparedStatement.setInt(2, auxilliaryid);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            delete = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * gets all the materials stocked in for the period
     * @param month
     * @param Year
     * @return the stocking records for the period as an array list
     */
    public static ArrayList readAuxilliaryStocking(String month, String Year) {
        
        ArrayList<AuxilliaryMaterialStoking> readAll = new ArrayList<AuxilliaryMaterialStoking>();
        AuxilliaryMaterialStoking AuxStoking = null;
        String sql;
       
        // Filter fragments that are appended to the base query, each holding one placeholder.
        String monthPurchased = "";
        String yearPurchased = "";
        
        // Implicit inner join: a stock row whose auxilliaryid has no registered material is left
        // out of the result.
        sql = " SELECT sa.stockid,air.materialname, sa.auxilliaryid, sa.quantity, sa.priceperunit, sa.dateofpurchase,sa.regdate, sa.last_update, sa.userid FROM piece_stocking_auxilliary sa ,  piece_auxilliary_item_registration  air  WHERE sa.auxilliaryid=air.materialid ";
        monthPurchased =" AND dateofpurchase LIKE ? ";
        yearPurchased=" AND dateofpurchase LIKE ?";
        
        try {

            // Each case runs its own query: neither value given, month alone, both, or Year alone.
            if ((month == null) && (Year == null)) {
                //display records for all times
                SystemVariables.resultSet = SystemVariables.statement.executeQuery(sql);
            } else if ((month != null) && (Year == null)) {
                //display records for the month for all the years
                SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(sql + monthPurchased);
                // The wildcards around "-month-" match the middle segment of a dash-separated
                // date. For example, month "03" gives "%-03-%", which matches "2021-03-15". Month
                // "3" would give "%-3-%", which does not, so the padding must match the stored
                // dates.
                SystemVariables.preparedStatement.setString(1, "%-" + month + "-%");
                SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            } else if ((month != null) && (Year != null)) {
                //select the records for certain years and months
                SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(sql + yearPurchased + monthPurchased);
                // The year fragment is appended before the month fragment, so Year binds to
                // parameter 1 and month to parameter 2. For example, Year "2021" and month "03"
                // give "%2021-%" and "%-03-%", and a row must match both.
                SystemVariables.preparedStatement.setString(1, "%" + Year + "-%");
                SystemVariables.preparedStatement.setString(2, "%-" + month + "-%");
                SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            } else {
                //display records for all the months of the year
                SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(sql + yearPurchased);
                // Reached only when month is null and Year is not.
                SystemVariables.preparedStatement.setString(1, "%" + Year + "-%");
                SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            }

            // Every branch leaves its rows in SystemVariables.resultSet, so this single loop reads
            // whichever query ran.
            while (SystemVariables.resultSet.next()) {
                AuxStoking = new AuxilliaryMaterialStoking();
                AuxStoking.setStockid(SystemVariables.resultSet.getInt("stockid"));
                AuxStoking.setAuxilliaryid( SystemVariables.resultSet.getInt("auxilliaryid"));
                AuxStoking.setQuantity(SystemVariables.resultSet.getDouble("quantity"));
                AuxStoking.setPriceperunit (SystemVariables.resultSet.getDouble("priceperunit"));
                // materialname is read from the registration table through the join.
                AuxStoking.setMaterilaname( SystemVariables.resultSet.getString("materialname"));
                
                AuxStoking.setDateofpurchase(SystemVariables.resultSet.getString("dateofpurchase"));
                // The last_update field receives the value of the regdate column; the regdate
                // field itself stays unset.
                AuxStoking.setLast_update(SystemVariables.resultSet.getString("regdate"));
                AuxStoking.setUserid(SystemVariables.resultSet.getString("userid"));
                
                //add object to arraylist  
                readAll.add(AuxStoking);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // After an SQLException the rows already read are returned, possibly none.
        return readAll;
    }
    
   /**
    * Runs a fresh query on every call and wraps the result in a new table; month and Year are
    * passed straight to readAuxilliaryStocking, where null drops that filter.
    */
   public static TableView ItemAxilliaryStockingTableView(String month,String Year){
        
        String[]headers = {"Stock  ID","Material Name","Quantity","Buying Price","Date Purchased", "#ACTION"};
        // Each property lines up by position with a header; for example, "priceperunit" sits under
        // "Buying Price" and "edit" under "#ACTION".
        String[]property ={"stockid","materilaname","quantity","priceperunit","dateofpurchase", "edit" };
        return new InternalTableViewRenderer(headers, readAuxilliaryStocking(month,Year), property).getTable();
    }

}
