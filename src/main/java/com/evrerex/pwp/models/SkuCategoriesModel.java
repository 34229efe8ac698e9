/*
 * Keeps SKU categories in step with pos_skus_categories_registration. addNewSkuCategory inserts
 * one row through the shared SystemVariables connection and preparedStatement slot, and throws any
 * SQL error to its caller. readCategories runs a name-filtered query and maps each row to a model
 * object, logging failures instead of throwing. CategoriesData passes those objects to
 * InternalTableViewRenderer with property names that line up with this class's getters.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Row of pos_skus_categories_registration.
 */
public class SkuCategoriesModel {

    /**
     * Only filled by readCategories; addNewSkuCategory works from its arguments and never reads
     * these fields.
     */
    private int skucategoryId;
    private String skuCategoryName;
    private String description;
    /**
     * Held as the string written from SystemVariables.SYSTEM_DATE at insert time.
     */
    private String regdate;

    public int getSkucategoryId() {
        return skucategoryId;
    }

    public void setSkucategoryId(int skucategoryId) {
        this.skucategoryId = skucategoryId;
    }

    public String getSkuCategoryName() {
        return skuCategoryName;
    }

    public void setSkuCategoryName(String skuCategoryName) {
        this.skuCategoryName = skuCategoryName;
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

    /**
     * Inserts a category under the next code from pwp_codes. A failure is thrown to the caller.
     */
    public static void addNewSkuCategory(String name, String description) throws SQLException {
        // The statement goes into the static SystemVariables.preparedStatement, so it replaces
        // whatever statement was held there. The explicit column list fixes the parameter order
        // used by the setters below.
        SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO "
                + "pos_skus_categories_registration (skucategoryId, skucategoryname, description, regdate, last_update, userId) "
                + "VALUES (?, ?, ?, ?, ?, ?)");
        SystemVariables.preparedStatement.setInt(1, FunctionGenerateEntityCode.generatedCode("pos_skus_categories_registration"));
        SystemVariables.preparedStatement.setString(2, name);
        SystemVariables.preparedStatement.setString(3, description);
        // Parameters 4 and 5 both get SYSTEM_DATE, so a new category starts with regdate equal to
        // last_update.
        SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
        SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
        SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);
        SystemVariables.preparedStatement.executeUpdate();
        SystemVariables.preparedStatement.close();
    }

    public static ArrayList<SkuCategoriesModel> readCategories() {
        return readCategories("");
    }

    /**
     * Categories whose name matches "%key%" under SystemVariables.SEARCH_VALUE, so an empty key
     * gives every named category.
     */
    public static ArrayList<SkuCategoriesModel> readCategories(String key) {
        // Created before the try, so the caller gets an empty or partly filled list, never null,
        // when the query fails.
        ArrayList<SkuCategoriesModel> readAll = new ArrayList<>();
        try {
            // SEARCH_VALUE is placed as the comparison operator between the column and the
            // placeholder. Rows come back in id order, not name order.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT skucategoryId, skucategoryname, "
                    + "description, regdate FROM pos_skus_categories_registration WHERE skucategoryname "
                    + SystemVariables.SEARCH_VALUE + " ? ORDER BY skucategoryId");
            // For example, key "Shi" is bound as "%Shi%".
            SystemVariables.preparedStatement.setString(1, "%" + key + "%");
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                SkuCategoriesModel category = new SkuCategoriesModel();
                category.setSkucategoryId(SystemVariables.resultSet.getInt("skucategoryId"));
                category.setSkuCategoryName(SystemVariables.resultSet.getString("skucategoryname"));
                category.setDescription(SystemVariables.resultSet.getString("description"));
                category.setRegdate(SystemVariables.resultSet.getString("regdate"));
                readAll.add(category);
            }
        } catch (SQLException ex) {
            // The error is only logged; the caller just sees fewer rows.
            Logger.getLogger(SkuCategoriesModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    public static TableView CategoriesData() {
        return CategoriesData("");
    }

    /**
     * Header i labels property i, so "DATE REGISTERED" shows getRegdate. Both arrays must keep the
     * same length and order.
     */
    public static TableView CategoriesData(String key) {
        String[] headers = {"CATEGORY ID", "CATEGORY NAME", "DESCRIPTION", "DATE REGISTERED"};
        String[] property = {"skucategoryId", "skuCategoryName", "description", "regdate"};
        return new InternalTableViewRenderer(headers, readCategories(key), property).getTable();
    }
}
