package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The SQL the supplier, client and shop registrations share: one parameterised write and one
 * name search, both on the shared SystemVariables statements.
 */
class RegistrationRows {

    /**
     * Maps the current result row to one object. It is called once per row, in query order.
     */
    interface Row<T> {
        T read(ResultSet resultSet) throws SQLException;
    }

    /**
     * Binds the values by position and runs the statement. Returns false and prints the cause on
     * any exception.
     */
    static boolean write(String query, Object... values) {
        try {
            // The statement goes into the shared SystemVariables field and replaces whatever
            // statement was there, so calls must not interleave.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            for (int i = 0; i < values.length; i++) {
                // JDBC parameters are 1-based, hence i + 1. The values must come in placeholder
                // order.
                SystemVariables.preparedStatement.setObject(i + 1, values[i]);
            }
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            return true;
        } catch (SQLException e) {
            System.out.println("Could not save the record " + e.getMessage());
            return false;
        }
    }

    /**
     * Runs a query whose one parameter is a SEARCH_VALUE pattern; the key is wrapped in %, so an
     * empty key gives every row with a name. Returns what was read so far on an SQLException.
     */
    static <T> ArrayList<T> read(String query, String key, Row<T> row) {
        ArrayList<T> readAll = new ArrayList<>();
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            // For example, the key "ab" binds "%ab%".
            SystemVariables.preparedStatement.setString(1, "%" + key + "%");
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                readAll.add(row.read(SystemVariables.resultSet));
            }
        } catch (SQLException ex) {
            Logger.getLogger(RegistrationRows.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }
}
