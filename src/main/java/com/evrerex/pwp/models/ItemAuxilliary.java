/*
 * Stores and lists auxiliary material records in piece_auxilliary_item_registration and builds
 * JavaFX tables from them. An instance carries one record's id and name; addItemAuxilliary and
 * update write it over the shared connection in SystemVariables, taking the date and user from
 * SystemVariables rather than from the instance. The static readers turn each row into a new
 * instance, and the table builders pass those lists, with header labels and matching property
 * names, to a table renderer. Every query goes through the static statement, preparedStatement and
 * resultSet fields of SystemVariables, so each call replaces what the previous one left there.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class ItemAuxilliary {

    private int materialid;
    private String materialName;
    private String regdate;
    private String last_update;
    private String userId;
    /**
     * Fixed, space-padded labels for the ACTION column; the table builders below select edit or
     * stock through the "edit" and "stock" property names.
     */
    String action = "   ADD    ";
    String edit = "  EDIT    ";
    String stock = "  ADD STOCK    ";


    public int getMaterialid() {
        return materialid;
    }

    public void setMaterialid(int materialid) {
        this.materialid = materialid;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

 
    /**
     * Inserts this instance as a new row and reports whether the insert ran without an exception.
     */
    public boolean addItemAuxilliary() {
        boolean inserted = false;
        try {
            // The insert is positional, so the five values must follow the table's column order:
            // id, name, registration date, last update, user.
            String query = "INSERT INTO piece_auxilliary_item_registration VALUES (?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, this.getMaterialid());
            SystemVariables.preparedStatement.setString(2, this.getMaterialName());
            // Registration date and last update get the same SYSTEM_DATE value, so a new row
            // starts with both dates equal.
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
            // The user comes from USER_PROFILE, not from this object's userId field.
            SystemVariables.preparedStatement.setString(5, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            // Reached only when executeUpdate did not throw; the affected row count is not
            // checked.
            inserted = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ItemAuxilliary details could not be saved " + e.getMessage());
        } finally {
            try {
                // Runs in the finally block, so the statement is closed after both success and
                // failure.
                SystemVariables.preparedStatement.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inserted;
    }

    /**
     * The parameter is the current key and this.materialid is the new value, so the id itself can
     * change: an object with id 7 calling update(5) rewrites row 5 to id 7.
     */
    public boolean update(int materialid) {
        boolean updated = false;
        try {
            // regdate is left out of the SET list, so the original registration date is kept.
            String query = "UPDATE piece_auxilliary_item_registration SET materialid=?, materialname = ?, last_update = ?"
                    + ", userid = ? WHERE materialid=?";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, this.getMaterialid());
            SystemVariables.preparedStatement.setString(2, this.getMaterialName());
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(4, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setInt(5, materialid);
            SystemVariables.preparedStatement.executeUpdate();
            System.out.println("Successfully updated the record");
            // True even if no row had the given id, because the update count is ignored.
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in ItemAuxilliary " + e.getMessage());
        } finally {
            try {
                SystemVariables.preparedStatement.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return updated;
    }

    /**
     * Lists every record with id, name and registration date only; last_update and userid stay
     * null on the returned objects.
     */
    public static ArrayList readitemAuxilliary() {
        ArrayList<ItemAuxilliary> readAll = new ArrayList<>();
        try {
            // The loop below reads the shared SystemVariables.resultSet on each pass, so nothing
            // else may reassign it until the loop ends.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT materialid,materialname,regdate FROM piece_auxilliary_item_registration ");

            while (SystemVariables.resultSet.next()) {
                ItemAuxilliary itemAuxilliary = new ItemAuxilliary();
                itemAuxilliary.setMaterialid(SystemVariables.resultSet.getInt("materialid"));
                itemAuxilliary.setMaterialName(SystemVariables.resultSet.getString("materialname"));
                itemAuxilliary.setRegdate(SystemVariables.resultSet.getString("regdate"));
                System.out.println("called here " + SystemVariables.resultSet.getString("regdate"));
                readAll.add(itemAuxilliary);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemAuxilliary.class.getName()).log(Level.SEVERE, null, ex);
        }
        // On an SQLException the list holds whatever rows were read before the failure, possibly
        // none.
        return readAll;
    }

    /**
     * Same as the no-argument reader, filtered by material name.
     */
    public static ArrayList readitemAuxilliary(String key) {
        ArrayList<ItemAuxilliary> readAll = new ArrayList<>();
        try {
            // The comparison operator is taken from SystemVariables.SEARCH_VALUE and the key is
            // bound as a parameter.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT materialid,materialname,regdate FROM piece_auxilliary_item_registration "
                    + "WHERE materialname " + SystemVariables.SEARCH_VALUE + " ? ");
            // The key is wrapped in % wildcards, so "bolt" is bound as "%bolt%"; a null key
            // becomes "%null%" by string concatenation.
            SystemVariables.preparedStatement.setString(1, "%" + key + "%");
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                ItemAuxilliary itemAuxilliary = new ItemAuxilliary();
                itemAuxilliary.setMaterialid(SystemVariables.resultSet.getInt("materialid"));
                itemAuxilliary.setMaterialName(SystemVariables.resultSet.getString("materialname"));
                itemAuxilliary.setRegdate(SystemVariables.resultSet.getString("regdate"));
                System.out.println("called here " + SystemVariables.resultSet.getString("regdate"));
                readAll.add(itemAuxilliary);
            }
            SystemVariables.preparedStatement.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemAuxilliary.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Each property string matches a getter of this class (materialName to getMaterialName, edit
     * to getEdit), so the ACTION column shows the edit label on every row.
     */
    public static TableView auxilliaryData() {
        String[] headers = {"MATERIAL ID", "MATERIAL NAME", "DATE REGISTERED", "ACTION"};
        String[] property = {"materialid", "materialName", "regdate", "edit"};
        return new InternalTableViewRenderer(headers, ItemAuxilliary.readitemAuxilliary(), property).getTable();
    }
    /**
     * Two-column id and name list built with TableViewRenderer, unlike the other builders, which
     * use InternalTableViewRenderer.
     */
    public static TableView auxilliaryItemsData() {
        String[] headers = {"MATERIAL ID", "MATERIAL NAME"};
        String[] property = {"materialid", "materialName"};
        return new TableViewRenderer(headers, ItemAuxilliary.readitemAuxilliary(), property).getTable();
    }
    /**
     * Same two columns as above, but filled from the name search and built with
     * InternalTableViewRenderer.
     */
    public static TableView auxilliaryItemsData(String key) {
        String[] headers = {"MATERIAL ID", "MATERIAL NAME"};
        String[] property = {"materialid", "materialName"};
        return new InternalTableViewRenderer(headers, ItemAuxilliary.readitemAuxilliary(key), property).getTable();
    }

    /**
     * Same rows as auxilliaryData, but the ACTION column shows the stock label.
     */
    public static TableView auxilliaryStockData() {
        String[] headers = {"MATERIAL ID", "MATERIAL NAME", "DATE REGISTERED", "ACTION"};
        String[] property = {"materialid", "materialName", "regdate", "stock"};
        return new InternalTableViewRenderer(headers, ItemAuxilliary.readitemAuxilliary(), property).getTable();
    }
    
    /**
     * Builds an id-to-name map headed by the placeholder entry 0 to "Select Material".
     */
    public static HashMap FetchMaterials() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT materialid,materialname FROM piece_auxilliary_item_registration ");
            // Put before the rows are read, so a row with materialid 0 would overwrite the
            // placeholder; HashMap also keeps no particular order.
            readAll.put(0, "Select Material");
            while (SystemVariables.resultSet.next()) {
                readAll.put(SystemVariables.resultSet.getInt("materialid"), SystemVariables.resultSet.getString("materialname"));
            }
        } catch (SQLException ex) {
            // After the message is shown, the map returned holds the placeholder plus any rows
            // read before the failure.
            MessagesUtil.displayMessage("Records Retrieval Failed", "Failed to fetch", 3, ex);
        }
        return readAll;
    }

}
