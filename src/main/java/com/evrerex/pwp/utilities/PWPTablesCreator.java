/*
 * Makes sure the application's database tables exist, using the shared JDBC statement held in
 * SystemVariables. Constructing the class runs a fixed sequence of private checks. Each check
 * sends a SELECT to one table, and only if that throws SQLException does it run a CREATE TABLE. A
 * failed CREATE is reported on standard output and never thrown, so later checks still run. The
 * order matters because several tables declare foreign keys to tables made by earlier checks. The
 * first check also seeds a codes table with a starting number for each table name. A table that
 * the probe can read is left exactly as it is.
 */
package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.SQLException;

/**
 * Holds no fields. All the work happens in the constructor, so creating an instance is what sets
 * up the schema. SystemVariables.statement must already be non-null before construction. Otherwise
 * the first executeQuery throws NullPointerException, which is not an SQLException, so no catch
 * here handles it and it leaves the constructor. Constructing the class again is harmless: every
 * probe simply succeeds for tables that already exist.
 */
public class PWPTablesCreator {

    /**
     * The call order follows foreign-key dependencies. A parent table must exist before a CREATE
     * that references it. For example, sku_category_registration runs before sku_registration, and
     * material_registration runs before employee_jobs and stocking_fabrics. If a call moves ahead
     * of its parent, that CREATE fails with only a console message, and the table stays absent
     * until a later run.
     */
    public PWPTablesCreator() {
        // Runs first, so the code-numbering table and its seed rows exist before any other table
        // is checked.
        PWP_codes();
        sku_category_registration();
        sku_registration();
        employees_registration();
        material_registration();
        // pwp_employee_jobs.fabric_used references pwp_material_registration, which the previous
        // call has just ensured.
        employee_jobs();
        employee_advanced_payments();
        // Depends on pwp_material_registration for its fabricId foreign key.
        stocking_fabrics();
        item_sewing_matrix();
        // Needs both pwp_employees_registration and pwp_material_registration, made by the calls
        // above, for its two foreign keys.
        material_issuance();
        jobs();
        // piece_item_sku_matrix references pos_skus_registration, so it must follow
        // sku_registration.
        item_sku_matrix();
        auxilliary_item_registration();
        // References both pos_skus_registration and pwp_material_registration, so it must come
        // after both.
        item_material_matrix();
        // Must follow auxilliary_item_registration on the line above, because its materialid
        // references piece_auxilliary_item_registration.
        item_auxilliary_material();
        client_registration();
        item_stocking();
        item_supplier();
        order_items();
        repairs();
        shop_registration();
        supplier();
        // This check runs twice in the sequence. On the second call the probe normally finds the
        // table made by the first and does nothing. If the first CREATE failed, the second call
        // tries it once more.
        assignJobMAterials();
        finishedCutMaterials();
        assignJobMAterials();
        sewingMaterialFinished();
        assignAuxMat();
        assignSewersMaterilas();
        // piece_stocking_auxilliary references piece_auxilliary_item_registration, which is
        // created much earlier in the sequence.
        stocking_auxilliary();
        material_usage();
        // None of the tables checked from here to the end declares a foreign key, so their order
        // among themselves does not affect creation.
        quoatation();
        quoatation_Items();
        invoice();
        invoice_Items();
        client_payments();
        client_billing();
    }

    /**
     * Creates the table that holds, for each table name, the next code to hand out and a ceiling.
     * It fills that table in the same step it creates it.
     */
    private void PWP_codes(){
        try {
            // Any SQLException counts as a missing table, not only a "table not found" error, and
            // leads to a CREATE attempt. The returned ResultSet is not kept. JDBC closes a
            // Statement's current ResultSet when the same Statement runs its next query, so the
            // shared statement can be reused at once.
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_codes");
        } catch (SQLException e) {
            // This is the only probe whose failure is printed. On a fresh database it therefore
            // logs one stack trace here, before the table is created.
            e.printStackTrace();
            // table_name is both UNIQUE and the primary key, so each table name can have only one
            // row. Defaults are next_code 1000 and max_code 9999999.
            String sql1="CREATE TABLE pwp_codes(table_name varchar(120) unique not null" +",next_code int default 1000" +
                    ",max_code int default 9999999," +
                    " PRIMARY KEY(table_name))";
            try {
                SystemVariables.statement.executeUpdate(sql1);
                // Every row supplies next_code, so the column default of 1000 is never used here,
                // while max_code takes its default of 9999999. For example, 'piece_jobs' starts at
                // 500 and 'pos_skus_registration' at 2000. All rows go in as one multi-row INSERT,
                // so a repeated table name would break on the primary key.
                String sql = "INSERT INTO pwp_codes (table_name,next_code) VALUES('pwp_itemsewing_matrix',100000),('pwp_material_registration',100000),('pwp_stocking_fabrics',100000),('pwp_employees_registration',100000)," +
                        "('pwp_employee_jobs',100000),('pos_skus_categories_registration',1000),('pos_skus_registration',2000)," +
                        "('piece_item_sku_matrix',1000),('piece_material_matrix',1000),('piece_auxilliary_item_registration',1000)," +
                        "('piece_item_auxilliary_material',2000),('piece_shop_registration',1000),('piece_client_registration',1000)," +
                        "('piece_item_supplies',1000),('piece_order_items',1000),('piece_jobs',500),('piece_repairs',1000),('piece_item_stocking',1000)," +
                        "('piece_suppliers',1000),('piece_material_issuance',2000),('piece_assign_job_material',300),('piece_finished_cutting_material',400)," +
                        "('piece_assign_auxilliary_material',500),('piece_sewing_finished',600),('piece_stocking_auxilliary',500)," +
                        "('piece_invoices',500),('piece_quotation',500),('piece_quotation_items',500),('piece_invoice_items',500)," +
                        "('piece_client_billing',500),('piece_payments',500),('piece_material_usage',3000)";

                // The insert sits in the same try block after the CREATE, so it runs only when the
                // table has just been created. An existing pwp_codes table is never reseeded. A
                // name added to this list later will not reach a database that already has the
                // table.
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                // The same message is printed whether the CREATE or the INSERT threw.
                System.out.println("Could not create pwp_codes table");
                ex.printStackTrace();
            }
        }
    }
    /**
     * Registers fabrics under an INT key. pwp_stocking_fabrics, pwp_employee_jobs,
     * piece_material_issuance and piece_material_matrix all point at fabricId, so this table must
     * exist before those. name is limited to 20 characters.
     */
    private void material_registration(){
        try {
            // The probe's exception is dropped without printing. Output appears only if the CREATE
            // also fails, and the same holds for the probes in the methods below.
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_material_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE pwp_material_registration(fabricId INT," +
                    "name varchar(20)," +
                    "description TEXT," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(fabricId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create pwp_material_registration table");
            }
        }
    }
    /**
     * Records fabric purchases keyed by stockid. Each decimal(8,2) column holds up to 999999.99,
     * so a quantity of 12.50 at 350.00 per unit fits.
     */
    private void stocking_fabrics(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_stocking_fabrics");
        } catch (SQLException e) {
            // ON DELETE SET NULL means that deleting a registered fabric keeps its stock rows but
            // blanks their fabricId, instead of blocking the delete.
            String sql = "CREATE TABLE pwp_stocking_fabrics(stockid int primary key," +
                    " fabricId INT," +
                    "lengthinmetres decimal(8,2)," +
                    "quantity decimal(8,2)," +
                    "priceperunit decimal(8,2)," +
                    "dateofpurchase varchar(24)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userid varchar(100)," +
                    "FOREIGN KEY(fabricId) REFERENCES pwp_material_registration(fabricId) ON DELETE SET NULL)";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create pwp_stocking_fabrics table");
            }
        }
    }
  /**
   * Stock records for auxiliary materials. Unlike fabric stock there is no length column, only
   * quantity and unit price.
   */
  private void stocking_auxilliary(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_stocking_auxilliary");
        } catch (SQLException e) {
            // The foreign key points at piece_auxilliary_item_registration(materialid). With ON
            // DELETE SET NULL, removing an auxiliary item keeps its stock rows but nulls
            // auxilliaryid.
            String sql = "CREATE TABLE piece_stocking_auxilliary(stockid int primary key," +
                    " auxilliaryid INT," +
                    "quantity decimal(8,2)," +
                    "priceperunit decimal(8,2)," +
                    "dateofpurchase varchar(24)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userid varchar(100)," +
                    "FOREIGN KEY(auxilliaryid) REFERENCES piece_auxilliary_item_registration(materialid) ON DELETE SET NULL)";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_stocking_auxilliary table");
            }
        }
    }
    /**
     * skuid is the sole primary key and there are no foreign keys, so each SKU has at most one row
     * with a single fabricId, and neither column is checked against its register.
     */
    private void item_sewing_matrix(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_itemsewing_matrix");
        } catch (SQLException e) {
            // amountofmaterial is decimal(4,2), so its largest value is 99.99. A value of 2.75
            // fits, while 100 is out of range.
            String sql = "CREATE TABLE pwp_itemsewing_matrix(skuid INT," +
                    "amountofmaterial decimal(4,2)," +
                     "fabricId INT," +
                    "costofcutting decimal(8,2)," +
                    "costofsewing decimal(8,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(skuid))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                // Unlike the plainer messages, this one appends the driver's error text so the
                // cause shows in the same line.
                System.out.println("Could not create pwp_itemsewing_matrix table"+ex.getMessage());
            }
        }
    }
    /**
     * Employees are keyed by a text employeeId of up to 40 characters. piece_material_issuance
     * references this key, so the table must exist before that one. idno is a plain INT, and
     * userId is limited to 20 characters here.
     */
    private void employees_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_employees_registration");
        } catch (SQLException e) {
            String sql="CREATE TABLE pwp_employees_registration(employeeId VARCHAR(40)," +
                    "fullName varchar(100)," +
                    "idno int," +
                    "phoneNo VARCHAR(25)," +
                    "gender VARCHAR(100)," +
                    "address text," +
                    "regdate VARCHAR (24)," +
                    "lastUpdated VARCHAR (24)," +
                    "userId VARCHAR (20)," +
                    "status smallint ," +
                    " PRIMARY KEY(employeeId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create pwp_employees_registration table");
            }
        }
    }
    /**
     * Each job row is keyed by jobid, the last column. employeeId and skuId carry no foreign key,
     * so they are not checked against their registers. Only fabric_used is constrained.
     */
    private void employee_jobs(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_employee_jobs ");
        } catch (SQLException e) {
            // fabric_used references pwp_material_registration with ON DELETE SET NULL, so
            // deleting a fabric keeps the job rows but clears the fabric they used.
            String sql="CREATE TABLE pwp_employee_jobs (employeeId VARCHAR(40)," +
                    "skuId int," +
                    "jobType smallint," +
                    "quantity int," +
                    "unitPrice decimal(8,2)," +
                    "dateDone VARCHAR (24)," +
                    "lastUpdated VARCHAR (24)," +
                    "userId VARCHAR (20)," +
                    "status smallint ," +
                    "fabric_used int," +
                    "jobid int primary key," +
                    "FOREIGN KEY(fabric_used) REFERENCES pwp_material_registration(fabricId) " +

                    " ON DELETE SET NULL)";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create pwp_employee_jobs table");
            }
        }
    }
    /**
     * Advance payments are keyed by advanceid and have no foreign key, so employeeId is stored
     * without being checked against pwp_employees_registration. Amounts are decimal(8,2), up to
     * 999999.99.
     */
    private void employee_advanced_payments(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pwp_employee_advance_payment");
        } catch (SQLException e) {
            String sql="CREATE TABLE pwp_employee_advance_payment(employeeId VARCHAR(40)," +
                    "amount decimal (8,2)," +
                    "dateIssued VARCHAR (24)," +
                    "lastUpdated VARCHAR (24)," +
                    "userId VARCHAR (20)," +
                    "status smallint," +
                    "advanceid int primary key)";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create pwp_employee_advance_payment table");
            }
        }
    }
    /**
     * SKU categories keyed by an INT id. pos_skus_registration references this key, and
     * sku_registration later adds a binary column to this table, so it must be checked first.
     */
    private void sku_category_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pos_skus_categories_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE pos_skus_categories_registration(skucategoryId int," +
                    "skucategoryname text," +
                    "description text," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "PRIMARY KEY(skucategoryId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create pos_skus_categories_registration table");
            }
        }
    }
    /**
     * SKUs keyed by skuId and tied to a category. vat is the only column declared NOT NULL apart
     * from the key, so every insert has to supply it. The category foreign key has no ON DELETE
     * action, so the database's default rule decides what happens when a referenced category is
     * deleted.
     */
    private void sku_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM pos_skus_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE pos_skus_registration(skuId int," +
                    "skucategoryId INT," +
                    "skuname text," +
                    "description TEXT," +
                    "sku_photo varchar(50)," +
                    "retailprice decimal(8,2)," +
                    "wholesaleprice decimal(8,2)," +
                    "vat int not null," +
                    "reorderlevel int," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "sku_stock int," +
                    "PRIMARY KEY(skuId)," +
                    "FOREIGN KEY(skucategoryId) REFERENCES pos_skus_categories_registration(skucategoryId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
                // Runs only right after the SKU table was created in this call. The binary
                // column's type is chosen by the driver class name, ignoring case:
                // "org.postgresql.Driver" gets bytea and "com.mysql.jdbc.Driver" gets longblob.
                // Any other driver gets no column. An ALTER failure falls into the same catch as
                // the CREATE.
                if (SystemVariables.CLASS_NAME.equalsIgnoreCase("org.postgresql.Driver")){
                    // The column is added to pos_skus_categories_registration, not to the SKU
                    // table just created.
                    SystemVariables.statement.executeUpdate("ALTER TABLE pos_skus_categories_registration add sku_photo_col bytea");
                }
                else if (SystemVariables.CLASS_NAME.equalsIgnoreCase("com.mysql.jdbc.Driver")){
                    SystemVariables.statement.executeUpdate("ALTER TABLE pos_skus_categories_registration add sku_photo_col longblob");
                }
            } catch (SQLException ex) {
                System.out.println("Could not create pos_skus_registration table");
                ex.printStackTrace();
            }
        }
    }
    /**
     * Records material handed to an employee. Both foreign keys have no ON DELETE action, so the
     * database's default rule decides what happens when a referenced employee or fabric is
     * deleted. length and width are decimal(4,2), so each tops out at 99.99. A failure here prints
     * only the stack trace, with no message.
     */
    private void material_issuance(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_material_issuance");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_material_issuance(id INT," +
                    "empid VARCHAR(40)," +
                    "fabricid INT," +
                    "length decimal(4,2)," +
                    "width decimal(4,2)," +
                    "dategiven varchar(24)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(id)," +
                    "FOREIGN KEY(empid) REFERENCES pwp_employees_registration(employeeId)," +
                    "FOREIGN KEY(fabricid) REFERENCES pwp_material_registration(fabricId)" +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * One row per job, keyed by jobId. Each production stage has its own date column, stored as
     * text, so these dates sort lexically rather than by time. No foreign keys are declared, so
     * empid and skuid are not checked.
     */
    private void jobs(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_jobs");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_jobs(jobId INT," +
                    "empid varchar(20)," +
                    "jobamount int," +
                    "skuid INT," +
                    "datedefined varchar(24)," +
                    "datematerialsassigned varchar(24)," +
                    "datecuttingstarted varchar(24)," +
                    "datecuttingfinished varchar(24)," +
                    "dateassignedforsewing varchar(24)," +
                    "datefinalizedsewing varchar(24)," +
                    "datesenttostore varchar(24)," +
                    "status SMALLINT," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(jobId)" +
                    " )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_jobs table");
            }
        }
    }
    /**
     * skuid is both primary key and foreign key, so each SKU has at most one cutting and sewing
     * cost row.
     */
    private void item_sku_matrix(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_item_sku_matrix");
        } catch (SQLException e) {
            // ON UPDATE CASCADE carries a changed skuId into this table, and ON DELETE CASCADE
            // removes the cost row when its SKU is deleted.
            String sql = "CREATE TABLE piece_item_sku_matrix(skuid INT," +
                    "costofcutting decimal(8,2)," +
                    "costofsewing decimal(8,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(skuid)," +
                    "FOREIGN KEY(skuid) REFERENCES pos_skus_registration(skuId)" +
                    " ON UPDATE CASCADE ON DELETE CASCADE )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_item_sku_matrix table"+ex.getMessage());
            }
        }
    }
    /**
     * The composite key (skuid, fabricid) lets one SKU list several fabrics, each only once. Rows
     * (2001, 100005) and (2001, 100006) can coexist, but a second (2001, 100005) is rejected.
     */
    private void item_material_matrix(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_material_matrix");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_material_matrix(skuid INT," +
                    "fabricid INT," +
                    "length decimal(4,2)," +
                    "width decimal(4,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(skuid,fabricid) ," +
                    "FOREIGN KEY(skuid) REFERENCES pos_skus_registration(skuId)," +
                    "FOREIGN KEY(fabricid) REFERENCES pwp_material_registration(fabricId)" +
                    " )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_material_matrix table"+ex.getMessage());
            }
        }
    }
    /**
     * Register of auxiliary materials keyed by materialid. Both piece_item_auxilliary_material and
     * piece_stocking_auxilliary reference this key. materialname is limited to 30 characters.
     */
    private void auxilliary_item_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_auxilliary_item_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_auxilliary_item_registration(materialid INT," +
                    "materialname varchar(30)," +
                   "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(materialid) " +
                    " )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_auxilliary_item_registration table"+ex.getMessage());
            }
        }
    }
    /**
     * Maps auxiliary materials to SKUs with a per-SKU quantity. The composite key, in the order
     * (materialid, skuid), allows one row per pair, and both columns must match existing rows in
     * their registers.
     */
    private void item_auxilliary_material(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_item_auxilliary_material");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_item_auxilliary_material(skuid INT," +
                    "materialid INT," +
                    "quantity INT," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(materialid,skuid), " +
                    "FOREIGN KEY(materialid) REFERENCES piece_auxilliary_item_registration(materialid)," +
                    "FOREIGN KEY(skuid) REFERENCES pos_skus_registration(skuId)" +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_item_auxilliary_material table"+ex.getMessage());
            }
        }
    }
    /**
     * Standalone register of shops keyed by shopid. Nothing declares a foreign key to it, and its
     * text columns are capped at 30 characters except officeno.
     */
    private void shop_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_shop_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_shop_registration(shopid INT," +
                    "shopname varchar(30)," +
                    "address varchar(30)," +
                    "location varchar(30)," +
                    "officeno varchar(100)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(shopid) " +
                    " )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_shop_registration table"+ex.getMessage());
            }
        }
    }
    /**
     * Clients keyed by clientid. Several tables below carry a clientid column, but none declares a
     * foreign key to this table, so those values are not checked against it.
     */
    private void client_registration(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_client_registration");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_client_registration(clientid INT," +
                    "name varchar(30)," +
                    "address varchar(30)," +
                    "email varchar(30)," +
                    "phoneno varchar(100)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(clientid)" +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_client_registration table"+ex.getMessage());
            }
        }
    }

    /**
     * Order headers keyed by a text orderid of up to 100 characters. Totals are decimal(10,2), so
     * they hold up to 99999999.99, a wider range than the decimal(8,2) line amounts in
     * piece_order_items.
     */
    private void item_supplier(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_item_supplies");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_item_supplies(orderid varchar(100)," +
                    "clientid INT," +
                    "total_amount decimal(10,2)," +
                    "total_vat decimal(10,2)," +
                    "orderdate varchar(24)," +
                    "status SMALLINT," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(orderid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_item_supplies table"+ex.getMessage());
            }
        }
    }
    /**
     * Order lines keyed by their own INT id, so one order can have many lines. orderid links them
     * to piece_item_supplies only by value, with no declared constraint.
     */
    private void order_items(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_order_items");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_order_items (id INT," +
                    "orderid varchar(24)," +
                    "skuid INT," +
                    "quantity decimal(8,2)," +
                    "priceperunit decimal(8,2)," +
                    "vat decimal(8,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(id) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_order_items table"+ex.getMessage());
            }
        }
    }
    /**
     * Repair records keyed by repairid. clientid and skuid are stored without foreign keys, and
     * quantity is decimal, allowing fractional amounts.
     */
    private void repairs(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_repairs");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_repairs(repairid INT," +
                    "clientid INT," +
                    "skuid INT," +
                    "quantity decimal(8,2)," +
                    "priceperunit decimal(8,2)," +
                    "status SMALLINT," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(repairid) " +
                    " )";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_repairs table"+ex.getMessage());
            }
        }
    }
    /**
     * Finished-item stock entries keyed by stockid. source and source_type are plain INT columns
     * with no constraint, so the code that writes them alone defines their meaning.
     */
    private void item_stocking(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_item_stocking");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_item_stocking(stockid int," +
                    "skuid INT," +
                    "quantity INT," +
                    "source INT," +
                    "source_type INT," +
                    "priceperunit decimal(8,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(stockid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_item_stocking table"+ex.getMessage());
            }
        }
    }
    /**
     * Standalone supplier register keyed by supplierid, with each text column capped at 100
     * characters.
     */
    private void supplier(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_suppliers");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_suppliers(supplierid INT," +
                    "name varchar(100)," +
                    "address varchar(100)," +
                    "phone varchar(100)," +
                    "regdate varchar(24)," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(supplierid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_suppliers table"+ex.getMessage());
            }
        }
    }

    /**
     * Because jobid alone is the primary key, a job can hold only one material assignment row. A
     * second materialid for the same job would violate the key.
     */
    private void  assignJobMAterials(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_assign_job_material");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_assign_job_material( jobid int," +
                    "materialid int," +
                    "quantity int," +
                    "dateassigned varchar(24)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(jobid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_assign_job_material table"+ex.getMessage());
            }
        }
    }
    /**
     * One completion row per job, holding the finish date and a cutting cost of up to 999999.99.
     */
    private void finishedCutMaterials(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_finished_cutting_material");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_finished_cutting_material(jobid int," +
                    "datefinished varchar(24)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "cuttingcost decimal(8,2)," +
                    "PRIMARY KEY(jobid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_finished_cutting_material table"+ex.getMessage());
            }
        }
    }
    /**
     * One auxiliary-material assignment row per job, keyed by jobid. It stores the employee but
     * not which materials were assigned.
     */
    private void assignAuxMat(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_assign_auxilliary_material");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_assign_auxilliary_material(jobid int," +
                    "employeeid varchar(24)," +
                    "dateassigned varchar(24)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(jobid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_assign_auxilliary_material table"+ex.getMessage());
            }
        }
    }
    /**
     * One sewing-completion row per job, keyed by jobid, with the sewing cost as decimal(8,2).
     */
    private void sewingMaterialFinished(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_sewing_finished");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_sewing_finished(jobid int," +
                    "datefinished varchar(24)," +
                    "sewingcost decimal(8,2)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(jobid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_finished_cutting_material table"+ex.getMessage());
            }
        }
    }
    /**
     * Records the employee a job was passed to for sewing. jobid is the key, so each job can have
     * at most one such row.
     */
    private void assignSewersMaterilas(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_assign_sewers_materilas");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_assign_sewers_materilas( jobid int," +
                    "empid varchar(24)," +
                    "dateassigned varchar(24)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(jobid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_assign_sewers_materilas table"+ex.getMessage());
            }
        }
    }

    /**
     * Usage rows get their own usageid key, so a job may have many entries. Each entry ties a job,
     * SKU and material to a decimal quantity and a smallint type, with no foreign keys declared.
     */
    private void material_usage(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_material_usage");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_material_usage( usageid int," +
                    "jobid int," +
                    "skuid int," +
                    "materialid int," +
                    "quantity decimal(8,2)," +
                    "type smallint ," +
                    "dateused varchar(24)," +
                    "status smallint," +
                    "last_update varchar(100)," +
                    "userId varchar(100)," +
                    "PRIMARY KEY(usageid) " +
                    ")";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_material_usage table"+ex.getMessage());
            }
        }
    }

    /**
     * Quotation headers keyed by a text id of up to 100 characters. totalamount and vat are
     * decimal(8,2), so neither can go above 999999.99.
     */
    private void quoatation(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_quotation");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_quotation(quotationId VARCHAR(100)," +
                    "clientId int,"+
                    "totalamount decimal(8,2)," +
                    "vat decimal(8,2)," +
                    "dte varchar(24)," +
                    "status INT," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "PRIMARY KEY(quotationId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_quotation table");
            }
        }
    }
    /**
     * Quotation lines have their own text id of up to 24 characters as the key, and quotationId
     * links each line to its header only by value. Quantity is a whole number, unlike the decimal
     * quantity in order lines.
     */
    private void quoatation_Items(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_quotation_items");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_quotation_items(id  varchar(24)," +
                    "quotationId  varchar(24),"+
                    "skuId INT," +
                    "quantity INT," +
                    "priceperunit decimal(8,2)," +
                    "vat decimal(8,2)," +
                    "status INT," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "PRIMARY KEY(id))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_quotation_items table");
            }
        }
    }

    /**
     * Invoice headers keyed by invoiceId. The quoatationId column records the source quotation
     * without a foreign key, and amounts share the decimal(8,2) range used elsewhere.
     */
    private void invoice(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_invoices");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_invoices(invoiceId VARCHAR(100)," +
                    "quoatationId VARCHAR(100),"+
                    "clientId INT," +
                    "dte varchar(24)," +
                    "totalamount decimal(8,2)," +
                    "vat decimal(8,2)," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "PRIMARY KEY(invoiceId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_invoices table");
            }
        }
    }
    /**
     * Invoice lines keyed by the INT id, the last column declared. Each line stores its own
     * discount_amount and vat alongside the unit price, and invoiceId links it to its header only
     * by value.
     */
    private void invoice_Items(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_invoice_items");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_invoice_items(invoiceId varchar(24)," +
                    "skuId INT," +
                    "quantity INT," +
                    "priceperunit decimal(8,2)," +
                    "discount_amount decimal(8,2)," +
                    "vat decimal(8,2)," +
                    "status INT," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "id INT," +
                    "PRIMARY KEY(id))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                System.out.println("Could not create piece_invoice_items table");
            }
        }
    }

    /**
     * Bills keyed by a text billId of up to 24 characters. bill_type and status are unconstrained
     * INTs, and invoiceno links a bill to an invoice only by value.
     */
    private void client_billing(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_client_billing");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_client_billing(billId varchar(24)," +
                    "clientId int," +
                    "amount decimal(8,2)," +
                    "bill_type INT," +
                    "invoiceno VARCHAR(100)," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "status INT," +
                    "PRIMARY KEY(billId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_client_billing table");
            }
        }
    }
    /**
     * Client payments keyed by a text paymentId. invoiceno is stored without a foreign key, so a
     * payment row can name any invoice number.
     */
    private void client_payments(){
        try {
            SystemVariables.statement.executeQuery("SELECT * FROM piece_payments");
        } catch (SQLException e) {
            String sql = "CREATE TABLE piece_payments(paymentId varchar(24)," +
                    "clientId int," +
                    "amount decimal(8,2)," +
                    "invoiceno VARCHAR(100)," +
                    "dte varchar(24)," +
                    "regdate varchar(24)," +
                    "last_update varchar(24)," +
                    "userId varchar(24)," +
                    "PRIMARY KEY(paymentId))";
            try {
                SystemVariables.statement.executeUpdate(sql);
            } catch (SQLException ex) {
                ex.printStackTrace();
                System.out.println("Could not create piece_payments table");
            }
        }
    }

}
