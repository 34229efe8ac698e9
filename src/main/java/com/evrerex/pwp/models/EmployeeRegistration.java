/*
 * Holds one employee registration record and moves it to and from the pwp_employees_registration
 * table through JDBC. Instance methods insert or update the row for the current field values.
 * Static methods read all rows into objects, into an id-to-name map, or into one of two table
 * views. Every database call goes through the shared static connection, statement,
 * preparedStatement and resultSet in SystemVariables, so those must be set up first, and each call
 * replaces whatever they held. Database errors are caught and reported through a boolean result or
 * a message dialog rather than thrown.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.control.TableView;

public class EmployeeRegistration {

    private String employeeId;
    private String fullName;
    /**
     * Stored and read as an int, so a SQL NULL in this column comes back as 0.
     */
    private int idno;
    private String phoneNo;
    private String gender;
    private String address;
    private String regdate;
    private String lastUpdated;
    private String userId;
    private int status;
    /**
     * Fixed label carried by every record, so the action column of employeeAdvanceTV shows the
     * same text on each row.
     */
    private String advance="AWARD ADVANCE";
     /**
      * Fixed label shown in the action column of employeeTableView, one per row.
      */
     private String edit="EDIT";

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getAdvance() {
        return advance;
    }

    public void setAdvance(String advance) {
        this.advance = advance;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getIdno() {
        return idno;
    }

    public void setIdno(int idno) {
        this.idno = idno;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the current fields as one new row. The ten placeholders follow the column list order,
     * so adding a column means changing the list, the VALUES count and the setter indexes
     * together. Returns true only when both executeUpdate and close complete. Any exception,
     * including one from a missing connection, is printed and yields false.
     */
    public boolean inserEmployees() {
        boolean success = false;
        String insertSQL = "INSERT INTO pwp_employees_registration("
                + "            employeeId, fullName, idno, phoneNo, gender,address ,regdate,lastupdated,userId, status)"
                + "    VALUES (?, ?, ?, ?, ?, ?, ?,  ?, ?, ?)";
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(insertSQL);

            SystemVariables.preparedStatement.setString(1, employeeId);
            SystemVariables.preparedStatement.setString(2, fullName);
            SystemVariables.preparedStatement.setInt(3, idno);
            SystemVariables.preparedStatement.setString(4, phoneNo);
            SystemVariables.preparedStatement.setString(5, gender);
            SystemVariables.preparedStatement.setString(6,address);
            SystemVariables.preparedStatement.setString(7, regdate);
            SystemVariables.preparedStatement.setString(8, lastUpdated);
            SystemVariables.preparedStatement.setString(9, userId);
            SystemVariables.preparedStatement.setInt(10, status);

            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;

        }
        return success;
    }
    /**
     * Rewrites every column except employeeId for the row whose employeeId equals this object's.
     * If no row matches, nothing changes and the method still returns true, because only an
     * exception leaves it false.
     */
    public boolean updateEmployeeRegistration(){
        boolean update=false;
        String updateSQL="UPDATE pwp_employees_registration "
                + "   SET  fullname=?, idno=?, phoneNo=?, gender=?, address=?, regdate=?, lastupdated=?, userId=?, status=? WHERE employeeId=?";
        try{
            SystemVariables.preparedStatement=SystemVariables.connection.prepareStatement(updateSQL);
           
            SystemVariables.preparedStatement.setString(1, fullName);
            SystemVariables.preparedStatement.setInt(2, idno);
            SystemVariables.preparedStatement.setString(3,phoneNo);
            SystemVariables.preparedStatement.setString(4, gender);
            SystemVariables.preparedStatement.setString(5, address);
            SystemVariables.preparedStatement.setString(6, regdate);
            SystemVariables.preparedStatement.setString(7, lastUpdated);
            SystemVariables.preparedStatement.setString(8, userId);
            SystemVariables.preparedStatement.setInt(9,status);
            // employeeId is bound last, at index 10, because its placeholder sits in the WHERE
            // clause after the nine SET placeholders.
            SystemVariables.preparedStatement.setString(10,employeeId);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
             update=true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return update;
    }

    /**
     * Builds one new object per row of the whole table, with no filter, and returns them in the
     * order the driver yields them. The list is returned with a raw type, so callers get no
     * element-type checking.
     */
    public static ArrayList getEmployee() {
        ArrayList<EmployeeRegistration> Registration = new ArrayList<>();
        String selectSQL = "SELECT employeeId, fullName, idno, phoneNo, gender,address ,regdate,lastupdated,userId, status "
                + " FROM pwp_employees_registration ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(selectSQL);
            while (SystemVariables.resultSet.next()) {
                EmployeeRegistration empReg = new EmployeeRegistration();
                empReg.setEmployeeId(SystemVariables.resultSet.getString("employeeId"));
                empReg.setFullName(SystemVariables.resultSet.getString("fullName"));
                empReg.setIdno(SystemVariables.resultSet.getInt("idno"));
                empReg.setPhoneNo(SystemVariables.resultSet.getString("phoneNo"));
                empReg.setGender(SystemVariables.resultSet.getString("gender"));
                empReg.setAddress(SystemVariables.resultSet.getString("address"));
                empReg.setRegdate(SystemVariables.resultSet.getString("regdate"));
                empReg.setLastUpdated(SystemVariables.resultSet.getString("lastupdated"));
                empReg.setUserId(SystemVariables.resultSet.getString("userId"));
                empReg.setStatus(SystemVariables.resultSet.getInt("status"));
                

                Registration.add(empReg);
            }
        } catch (Exception e) {
            e.printStackTrace();
              MessagesUtil.displayMessage("Fetching Data Failed",
                        "Failed to load  Employee Information", 3, e);
        }
        return Registration;
    }

    /**
     * Runs a fresh query each time it is called, so the view reflects the table at that moment.
     * The header and property arrays both hold seven entries in matching order. The last property
     * is "edit", so the action column reads "EDIT" on every row.
     */
    public static TableView employeeTableView() {
        String[] headers = {"Employee No.", " NAME", "ID No", "Phone No", "Gender", "Address","#ACTION"};
        String[] property = {"employeeId", "fullName", "idno","phoneNo","gender","address","edit"};
        return new InternalTableViewRenderer(headers, getEmployee(), property).getTable();
    }
      /**
       * Same columns and query as employeeTableView. The last property is "advance", so the action
       * column reads "AWARD ADVANCE" instead.
       */
      public static TableView employeeAdvanceTV() {
        String[] headers = {"Employee No.", " NAME", "ID No", "Phone No", "Gender", "Address","#ACTION"};
        String[] property = {"employeeId", "fullName", "idno","phoneNo","gender","address","advance"};
        return new InternalTableViewRenderer(headers, getEmployee(), property).getTable();
    }

    /**
     * Maps each employeeId to its fullName. If two rows share an id, the later row overwrites the
     * earlier one. Only SQLException is caught here, so other errors propagate to the caller.
     * After a failure the map holds whatever was read before it.
     */
    public static HashMap Fetchemployees() {
        HashMap<String, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT employeeId,fullName from pwp_employees_registration  ");
            while (SystemVariables.resultSet.next()) {
                readAll.put(SystemVariables.resultSet.getString("employeeId"), SystemVariables.resultSet.getString("fullName"));
            }
        } catch (SQLException ex) {
             ex.printStackTrace();
            MessagesUtil.displayMessage("Records Retrieval Failed",
                    "Failed to fetch SKU records", 3, ex);

        }
        return readAll;
    }
}
