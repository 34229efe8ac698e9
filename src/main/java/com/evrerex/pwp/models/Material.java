package com.evrerex.pwp.models;

import static com.evrerex.entorno.utilities.SystemVariables.SYSTEM_DATE;
import static com.evrerex.entorno.utilities.SystemVariables.USER_PROFILE;
import static com.evrerex.entorno.utilities.SystemVariables.connection;
import static com.evrerex.entorno.utilities.SystemVariables.preparedStatement;
import static com.evrerex.entorno.utilities.SystemVariables.resultSet;
import static com.evrerex.entorno.utilities.SystemVariables.statement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Model for a row of pwp_material_registration. Its fabricid is the key Job.setJobCreated joins on
 * through piece_material_matrix. It uses the same shared JDBC fields as Job.
 */
public class Material {

    private int fabricid;
    private String name;
    private String description;
    private String regdate;
    private String last_update;
    private String userId;

    public int getFabricid() {
        return fabricid;
    }

    public void setFabricid(int fabricid) {
        this.fabricid = fabricid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /**
     * Positional insert with no column list: fabricid, name and description, then the system date
     * twice for registration and last update, then the logged-in profile. Prints the message and
     * returns false on any exception.
     */
    public boolean addMaterial() {
        boolean inserted = false;
        try {
            String query = "INSERT INTO pwp_material_registration VALUES "
                    + "(?, ?, ?, ?, ?, ?)";

            preparedStatement = connection.prepareStatement(query);
            preparedStatement.setInt(1, this.getFabricid());
            preparedStatement.setString(2, this.getName());
            preparedStatement.setString(3, this.getDescription());            
            preparedStatement.setString(4, SYSTEM_DATE);
            preparedStatement.setString(5, SYSTEM_DATE);
            preparedStatement.setString(6, USER_PROFILE);

            preparedStatement.executeUpdate();
            preparedStatement.close();
            inserted = true;
        } catch (Exception e) {
            System.out.println("Material details could not be saved " + e.getMessage());
        }
        return inserted;
    }

    /**
     * The argument is the current key and the fabricid field is the new one, so passing different
     * values renumbers the material. Rows in other tables that hold the old fabricid are not
     * touched here. Returns false on any exception.
     */
    public boolean update(int fabricid) {
        boolean updated = false;
        try {
            preparedStatement = connection.prepareStatement("UPDATE pwp_material_registration SET "
                    + "fabricid = ?, name = ?, description = ?, last_update = ?, userid = ? WHERE fabricid = ?");
            preparedStatement.setInt(1, this.getFabricid());
            preparedStatement.setString(2, this.getName());
            preparedStatement.setString(3, this.getDescription());
            preparedStatement.setString(4, SYSTEM_DATE);
            preparedStatement.setString(5, USER_PROFILE);
            preparedStatement.setInt(6, fabricid);

            preparedStatement.executeUpdate();
            preparedStatement.close();

            System.out.println("Successfully updated the record");
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in Material " + e.getMessage());
        }
        return updated;
    }

    /**
     * Reads columns by position 1 to 3, so it depends on the table's column order. regdate,
     * last_update and userid stay null. Unlike the readers in Job, this is an instance method.
     * Returns an empty list if the query fails.
     */
    public ArrayList readMaterials() {
        ArrayList<Material> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT * FROM pwp_material_registration ");
            while (resultSet.next()) {
                Material material = new Material();
                material.setFabricid(resultSet.getInt(1));
                material.setName(resultSet.getString(2));
                material.setDescription(resultSet.getString(3));                
                readAll.add(material);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Material.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;       
    }

}
