/*
 * Drives a JavaFX reports screen whose tabs show employee jobs, advances and salaries, current
 * fabric stock, stocking figures by category and per-job states, and export the shown tables to
 * PDF. On startup, privileges() keeps only the tabs whose text is in the user's submenu set, then
 * loadTabs() fills whichever tab is selected, and every later tab switch calls loadTabs() again.
 * One shared OnActionListener serves all combos and buttons: it finds the control by identity and
 * either reloads the matching table or passes the current table to a report class. The loaders
 * both build the tables and attach that handler, so a tab's controls respond only after the tab
 * has been loaded once. The year, month and employee last loaded on any employee tab live in
 * shared fields that the report buttons read.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.models.StockingReportModel;
import com.evrerex.pwp.reports.CurrentStockModel;
import com.evrerex.pwp.reports.CurrentStockModelReport;
import com.evrerex.pwp.reports.EmployeeAdvancePaymentsModel;
import com.evrerex.pwp.reports.EmployeeAdvancePaymentsReport;
import com.evrerex.pwp.reports.EmployeeJobsModel;
import com.evrerex.pwp.reports.EmployeeJobsReport;
import com.evrerex.pwp.reports.EmployeeSalaryModel;
import com.evrerex.pwp.reports.EmployeeSalaryReport;
import com.evrerex.pwp.reports.JobsModelReport;
import com.evrerex.pwp.reports.StockingModelReport;
import com.evrerex.pwp.utilities.PWPVariables;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.util.StringConverter;

public class ReportsHomeController implements Initializable
{

    @FXML private TabPane reportsTabPane;

    @FXML private Tab employeeJobsReportTab;
    @FXML private Button generateEmployeeJobsReport;
    @FXML private TextField jobsTotalAmount;
    @FXML private BorderPane borderpaneDailySalesWrapper1;
    @FXML private AnchorPane employeeJobsAnchorPane;
    @FXML private ComboBox<EmployeeRegistration> cb_employee_jobs;
    /**
     * Raw-typed combos like this one hold strings from monthOptions or yearOptions, and the
     * handlers read their selection with toString().
     */
    @FXML private ComboBox cb_month_jobs;
    @FXML private ComboBox cb_year_jobs;
    @FXML private Button printRegisteredItems;

    @FXML private Tab stockreportTab;
    @FXML private Button buttonDailySalesReport;
    @FXML private BorderPane borderpaneCurrentStockWrapper;

    /**
     * Years offered run from 2015 to the current one.
     */
    ObservableList<String> yearOptions = FXCollections.observableArrayList("2015", "2016", "2017", "2018", "2019", "2020");
    {
        // The bound is read each time a controller is built, so a new year shows up with no code
        // change. If the clock year is before 2021, the loop adds nothing.
        for (int year = 2021; year <= LocalDate.now().getYear(); year++) {
            yearOptions.add("" + year);
        }
    }
    /**
     * Months are two-digit strings because they are joined into keys such as "2019-03-". The same
     * list instance backs every month combo, so a change to it shows in all of them.
     */
    ObservableList<String> monthOptions = FXCollections.observableArrayList("01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12");
    /**
     * One instance of each handler serves every control, and each one tells controls apart by
     * comparing the event source with the fields by identity.
     */
    OnSelectionListener onSelectionListener = new OnSelectionListener();
    OnActionListener onActionListener = new OnActionListener();

    /**
     * Shared by the jobs, advance and salary tabs: each load overwrites these, and the report
     * buttons read whatever the last load stored. registeredEmployee stays null until an employee
     * combo has a selection.
     */
    EmployeeRegistration registeredEmployee = null;
    String empJobsYear = null;
    String empJobsMonth = null;
    @FXML private Tab employeeAdvanceReportTab;
    @FXML private Button generateEmployeeAdvanceReport1;
    @FXML private TextField advanceTotalAmount;
    @FXML private BorderPane borderpaneEmployeeAdvanceWrapper11;
    @FXML private AnchorPane employeeJobsAnchorPane1;
    @FXML private ComboBox<EmployeeRegistration> cb_employee_advance;
    @FXML private ComboBox cb_month_advance;
    @FXML private ComboBox cb_year_advance;

    @FXML private TableView<EmployeeAdvancePaymentsModel> employeeAdvanceTV;

    @FXML private Tab employeeSalaryReportTab;
    @FXML private Button generateEmployeeSalaryReport;
    @FXML private TextField salaryTotalAmount;
    @FXML private Button generateEmployeeSalarySlips;
    @FXML private ComboBox cb_month_salary;
    @FXML private ComboBox cb_year_salary;
    @FXML private TableView<EmployeeSalaryModel> employeeSalaryTV;

    @FXML private BorderPane borderpaneEmployeeSalaryWrapper;
    @FXML private AnchorPane employeeSalaryAnchorPane;
    @FXML private TextField advanceGrossAmount;
    @FXML private TextField salaryNetAmount;
    @FXML private Button buttonGenerateStockReport;
    @FXML private TableView<?> tableCurrentStockFabric;
    @FXML private Tab jobsReportTab;
    @FXML private Button buttonGenerateJobReport;
    @FXML private Button buttonGenerateStockingReport;
    @FXML private BorderPane borderpaneJobWrapper;
    @FXML private ComboBox comboSelectJob;
    @FXML private TableView<?> jobsTV;
    @FXML private TableView<EmployeeJobsModel> cuttingJobsTV;
    @FXML private TableView<EmployeeJobsModel> sewingJobsTV;
    @FXML private AnchorPane cuttingJobsAnchorPane;

    @FXML private AnchorPane anchorpaneSewing;

    @FXML private ComboBox comboStockingYear;
    @FXML private ComboBox comboStockingMonth;
    @FXML private Label labelTotalStock;
        /**
         * Only the first name here leads to the fabric branch of materialStocking; any other
         * choice loads the auxiliary table.
         */
        ObservableList<String> itemType = FXCollections.observableArrayList("Fabric Stocking","Auxilliary Stocking");

    @FXML
    private ComboBox comboSelectCategory;
    @FXML
    private Button btnProcessStockReport;
    @FXML
    private TableView tableStockItems;
    @FXML
    private BorderPane borderpaneStockWrapper;
    @FXML
    private Tab currentStockreportTab;

    /**
     * Order matters here: privileges() trims the tab pane before loadTabs() asks for the selected
     * tab, so only a permitted tab is loaded. The tab listeners are attached before loadTabs and
     * loadJobs so that later selections reach them.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        //load available tabs to the user to use based on the priviledges they were assigned
        privileges();
        employeeJobsReportTab.setOnSelectionChanged(onSelectionListener);
        employeeAdvanceReportTab.setOnSelectionChanged(onSelectionListener);
        employeeSalaryReportTab.setOnSelectionChanged(onSelectionListener);
        currentStockreportTab.setOnSelectionChanged(onSelectionListener);
        stockreportTab.setOnSelectionChanged(onSelectionListener);
        // The job combo's handler is set here and again in loadJobs; the second call just replaces
        // it with the same handler.
        comboSelectJob.setOnAction(onActionListener);
        // The stocking combos get their lists now but no handler until materialStocking first
        // runs, so picking a stocking month or year before the Stocking tab has loaded does
        // nothing.
        comboStockingYear.setItems(yearOptions);
        comboStockingMonth.setItems(monthOptions);

        comboSelectCategory.setItems(itemType);
        loadTabs();
        loadJobs();
    }

        /**
         * Fills the job combo with the names from Job.definedJobs() in the map's iteration order
         * and selects index 0. The handler is already attached, so that selection fires the
         * combo's action event and shows the first job's table. On an empty map, select(0) selects
         * nothing and no table appears.
         */
        private void loadJobs()
        {
        ObservableList<String> theJobs = FXCollections.observableArrayList(Job.definedJobs().values());
        comboSelectJob.setItems(theJobs);
        comboSelectJob.getSelectionModel().select(0);
        comboSelectJob.setOnAction(onActionListener);
        buttonGenerateJobReport.setOnAction(onActionListener);
        }



/***********************************************        UTILITY CLASSES    *********************************************************/
    class OnActionListener implements EventHandler<ActionEvent>
    {
        /**
         * Walks an if/else chain that compares the event source with each control, so only the
         * first match runs. Combo branches rebuild a table from the current selections and swap it
         * into its wrapper. Button branches pass the current table field and totals to a report
         * class, which builds a PDF whose file name ends with SystemVariables.SYSTEM_DATE.
         */
        @Override public void handle(ActionEvent e)
        {
            if (comboSelectJob == e.getSource())
            {
                // This is a reverse lookup: the shown name is mapped back to its id by scanning
                // the map. With duplicate names, the first key in iteration order wins; with no
                // match, the shown table stays as it was.
                String jobName = comboSelectJob.getSelectionModel().getSelectedItem().toString();
                HashMap<Integer, String> readJob = Job.definedJobs();
                Set<Integer> jobIds = readJob.keySet();
                for (Integer keys : jobIds) {
                    if (readJob.get(keys).equals(jobName)) {
                        int jobId = keys;
                        System.out.println("job id:    " + jobId);
                        // Replacing the jobsTV field matters because the Jobs report button passes
                        // this field, so it exports the table last shown here.
                        jobsTV = Job.jobDataStates(jobId);
                        borderpaneJobWrapper.setCenter(jobsTV);
                        break;
                    }
                }

            }
            else if (buttonGenerateStockReport == e.getSource())
            {
                // Passes the table built by loadCurrentStock, so the button is only wired, and
                // only has a table to export, once the Current Stock tab has loaded.
                CurrentStockModelReport.generateReport(tableCurrentStockFabric, "fabric stock" + SystemVariables.SYSTEM_DATE + ".pdf", "Fabric Stock as at " + SystemVariables.SYSTEM_DATE);

            }else if (buttonGenerateStockingReport== e.getSource())
            {
                StockingModelReport.generateReport(tableStockItems, "Item  stocking Report" + SystemVariables.SYSTEM_DATE + ".pdf", "Fabric Stock as at " + SystemVariables.SYSTEM_DATE);

            }


            else if (buttonGenerateJobReport == e.getSource()) {
                JobsModelReport.generateReport(jobsTV, "Jobs Report" + SystemVariables.SYSTEM_DATE + ".pdf", "Fabric Stock as at " + SystemVariables.SYSTEM_DATE);
            }
            else if (cb_month_salary == e.getSource())
            {

                // Year and month are read from both combos whichever one fired. For example, year
                // "2019" with month "03" gives the prefix "2019-03-" for the salary query.
                empJobsYear = cb_year_salary.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_salary.getSelectionModel().getSelectedItem().toString();

                employeeSalaryTV = EmployeeSalaryModel.employeeSalaries(empJobsYear+"-"+empJobsMonth+"-");
                // The three totals are fetched from EmployeeSalaryModel after the table call and
                // shown as "" + value, so 1500.0 appears as "1500.0".
                salaryTotalAmount.setText(""+EmployeeSalaryModel.getCumulativeSalary());
                advanceGrossAmount.setText(""+EmployeeSalaryModel.getCumulativeAdvance());
                salaryNetAmount.setText(""+EmployeeSalaryModel.getCumulativeNet());
                borderpaneEmployeeSalaryWrapper.setCenter(employeeSalaryTV);

            }
            else if (cb_year_salary == e.getSource())
            {

                // Does the same work as the month branch, so a change in either combo reloads
                // using both current selections.
                empJobsYear = cb_year_salary.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_salary.getSelectionModel().getSelectedItem().toString();

                employeeSalaryTV = EmployeeSalaryModel.employeeSalaries(empJobsYear+"-"+empJobsMonth+"-");
                salaryTotalAmount.setText(""+EmployeeSalaryModel.getCumulativeSalary());
                advanceGrossAmount.setText(""+EmployeeSalaryModel.getCumulativeAdvance());
                salaryNetAmount.setText(""+EmployeeSalaryModel.getCumulativeNet());
                borderpaneEmployeeSalaryWrapper.setCenter(employeeSalaryTV);

            }

            else if (generateEmployeeSalaryReport == e.getSource())
            {
                // The title puts month before year, for example "03-2019", taken from the shared
                // fields. The totals are passed as whatever text the three fields hold at the time
                // of the click.
                EmployeeSalaryReport.generateReport(employeeSalaryTV, "All Employees Salaries report "+ SystemVariables.SYSTEM_DATE + ".pdf", "All Employee Salaries for "+ empJobsMonth+"-"+empJobsYear, salaryTotalAmount.getText(), advanceGrossAmount.getText(), salaryNetAmount.getText());
            }
            else if (generateEmployeeSalarySlips == e.getSource())
            {
                // Passes only the period from the shared fields; the payslips come from the report
                // class for that month and year, not from the shown table.
                EmployeeSalaryReport.generatePaySlipsReport("Employees Salaries Payslips "+ SystemVariables.SYSTEM_DATE + ".pdf", empJobsMonth, empJobsYear);
            }
            else if (cb_employee_advance == e.getSource())
            {

                // The advance query takes the year, the month and the selected employee
                // separately. The employee is null when the employee list is empty.
                empJobsYear = cb_year_advance.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_advance.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_advance.getSelectionModel().getSelectedItem();

                employeeAdvanceTV =  EmployeeAdvancePaymentsModel.employeePayments(registeredEmployee, empJobsYear, empJobsMonth);

                advanceTotalAmount.setText(""+EmployeeAdvancePaymentsModel.getTotalAdvances());
                borderpaneEmployeeAdvanceWrapper11.setCenter(employeeAdvanceTV);

            }

            else if (cb_month_advance == e.getSource())
            {

                // Same steps as the employee branch: all three advance combos share one reload
                // path.
                empJobsYear = cb_year_advance.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_advance.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_advance.getSelectionModel().getSelectedItem();

                employeeAdvanceTV =  EmployeeAdvancePaymentsModel.employeePayments(registeredEmployee, empJobsYear, empJobsMonth);

                advanceTotalAmount.setText(""+EmployeeAdvancePaymentsModel.getTotalAdvances());
                borderpaneEmployeeAdvanceWrapper11.setCenter(employeeAdvanceTV);

            }
            else if (cb_year_advance == e.getSource())
            {

                empJobsYear = cb_year_advance.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_advance.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_advance.getSelectionModel().getSelectedItem();

                employeeAdvanceTV =  EmployeeAdvancePaymentsModel.employeePayments(registeredEmployee, empJobsYear, empJobsMonth);

                advanceTotalAmount.setText(""+EmployeeAdvancePaymentsModel.getTotalAdvances());
                borderpaneEmployeeAdvanceWrapper11.setCenter(employeeAdvanceTV);

            }

            else if (generateEmployeeAdvanceReport1 == e.getSource())
            {
                // Relies on registeredEmployee having been set by an earlier advance load, since
                // its full name goes into both the file name and the title.
                EmployeeAdvancePaymentsReport.generateReport(employeeAdvanceTV, registeredEmployee.getFullName()+" Advance report "+ SystemVariables.SYSTEM_DATE + ".pdf", "Summary of Advance for "+ registeredEmployee.getFullName() + " for "+ empJobsMonth+"-"+empJobsYear, advanceTotalAmount.getText());
            }
            else if (cb_employee_jobs == e.getSource())
            {

                empJobsYear = cb_year_jobs.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_jobs.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_jobs.getSelectionModel().getSelectedItem();

                // Cutting and sewing jobs are queried separately for the same employee and period,
                // and each table is loaded into its own anchor pane.
                cuttingJobsTV =  EmployeeJobsModel.employeeCuttingJobs(registeredEmployee, empJobsYear, empJobsMonth);
                sewingJobsTV =  EmployeeJobsModel.employeeSewingJobs(registeredEmployee, empJobsYear, empJobsMonth);

                PWPVariables.UILoader.loadTable(cuttingJobsAnchorPane, cuttingJobsTV);
                PWPVariables.UILoader.loadTable(anchorpaneSewing, sewingJobsTV);
                // The shown total is the cutting total plus the sewing total; for example, 1200.0
                // + 800.0 gives "2000.0".
                jobsTotalAmount.setText(""+(EmployeeJobsModel.getCumulativeTotal()+EmployeeJobsModel.getCumulativeTotalSewing()));
            }

            else if (cb_month_jobs == e.getSource())
            {

                empJobsYear = cb_year_jobs.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_jobs.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_jobs.getSelectionModel().getSelectedItem();

                cuttingJobsTV =  EmployeeJobsModel.employeeCuttingJobs(registeredEmployee, empJobsYear, empJobsMonth);
                sewingJobsTV =  EmployeeJobsModel.employeeSewingJobs(registeredEmployee, empJobsYear, empJobsMonth);

                PWPVariables.UILoader.loadTable(cuttingJobsAnchorPane, cuttingJobsTV);
                PWPVariables.UILoader.loadTable(anchorpaneSewing, sewingJobsTV);
                jobsTotalAmount.setText(""+(EmployeeJobsModel.getCumulativeTotal()+EmployeeJobsModel.getCumulativeTotalSewing()));
            }
            else if (cb_year_jobs == e.getSource())
            {
                System.out.println("here............");
                empJobsYear = cb_year_jobs.getSelectionModel().getSelectedItem().toString();
                empJobsMonth = cb_month_jobs.getSelectionModel().getSelectedItem().toString();

                registeredEmployee = cb_employee_jobs.getSelectionModel().getSelectedItem();

                cuttingJobsTV =  EmployeeJobsModel.employeeCuttingJobs(registeredEmployee, empJobsYear, empJobsMonth);
                sewingJobsTV =  EmployeeJobsModel.employeeSewingJobs(registeredEmployee, empJobsYear, empJobsMonth);

                PWPVariables.UILoader.loadTable(cuttingJobsAnchorPane, cuttingJobsTV);
                PWPVariables.UILoader.loadTable(anchorpaneSewing, sewingJobsTV);
                jobsTotalAmount.setText(""+(EmployeeJobsModel.getCumulativeTotal()+EmployeeJobsModel.getCumulativeTotalSewing()));
            }
            else if (generateEmployeeJobsReport == e.getSource())
            {
                // Exports both job tables with the displayed total text. Like the advance report,
                // it needs an earlier load to have set registeredEmployee.
                EmployeeJobsReport.generateReport(cuttingJobsTV, sewingJobsTV, registeredEmployee.getFullName()+" jobs report "+ SystemVariables.SYSTEM_DATE + ".pdf", "Summary  for "+ registeredEmployee.getFullName() + " for "+ empJobsMonth+"-"+empJobsYear, jobsTotalAmount.getText());
            }

            else if (comboSelectCategory == e.getSource() || comboStockingMonth== e.getSource() || comboStockingYear== e.getSource()) {

                // Each stocking control passes all three current selections; one not picked yet goes
                // as null, and a null category is the fabric report.
                materialStocking((String) comboSelectCategory.getSelectionModel().getSelectedItem(),(String) comboStockingMonth.getSelectionModel().getSelectedItem(),(String) comboStockingYear.getSelectionModel().getSelectedItem());
            }





        }
    }

    class OnSelectionListener implements EventHandler<Event>
    {
        /**
         * Every branch does the same thing, and loadTabs ignores which tab fired and reloads the
         * tab the pane reports as selected. A selection change notifies both the tab losing
         * selection and the one gaining it, so a single switch can cause more than one reload.
         */
        @Override public void handle(Event e)
        {
            if (employeeJobsReportTab == e.getSource())
            {
                loadTabs();
            }
            else if (employeeAdvanceReportTab == e.getSource())
            {
                loadTabs();
            }
            else if (employeeSalaryReportTab == e.getSource())
            {
                loadTabs();
            }
            else if (currentStockreportTab == e.getSource()) {
                loadTabs();

            }
            else if (stockreportTab == e.getSource()) {
               loadTabs();
            }


        }
    }


/******************************************************    END UTILITY CLASSES    **************************************************/

    //loading Item Category
    private void materialStocking(String ChooseCat, String StockingMonth, String stockingYear) {

        // Null arrives on the first load from loadTabs, before anything is picked. Month and year
        // may also be null then, and they are passed on unchanged.
        if(ChooseCat == "Fabric Stocking" || ChooseCat == null){

            // The label reads the model's static totalCost after this call and then sets it back
            // to 0.0, so the field is zero again before the next table is built.
            tableStockItems = StockingReportModel.fabricStockingReportTableView(StockingMonth,stockingYear);

            borderpaneStockWrapper.setCenter(tableStockItems);

            //set the total Cost to label
            labelTotalStock.setText("TOTAL  FABRIC COST      "+StockingReportModel.totalCost);

            //reset to zero
            StockingReportModel.totalCost = 0.0;
        }else{

            // Same steps as the fabric branch but with the auxiliary table view; only the label
            // wording differs.
            tableStockItems = StockingReportModel.fabricAuxilliaryReportTableView(StockingMonth,stockingYear);

            borderpaneStockWrapper.setCenter(tableStockItems);

            //set the total Cost to label
            labelTotalStock.setText("TOTAL  AUXILLIARY  COST      "+StockingReportModel.totalCost);

            //reset to zero
            StockingReportModel.totalCost =0.0;
        }

        // Handlers are attached after the first load and set again on every call, replacing the
        // same handler. As a result, the stocking controls react only once the Stocking tab has
        // been shown.
        comboSelectCategory.setOnAction(onActionListener);
        comboStockingMonth.setOnAction(onActionListener);
        comboStockingYear.setOnAction(onActionListener);
        buttonGenerateStockingReport.setOnAction(onActionListener);


    }
    /***********************************************        UTILITY METHODS    *********************************************************/
    private void loadCurrentStock()
    {
        // The injected table is replaced by the one CurrentStockModel builds, and the field keeps
        // the new table so the report button exports what is shown.
        tableCurrentStockFabric = CurrentStockModel.fabricStock();
        borderpaneCurrentStockWrapper.setCenter(tableCurrentStockFabric);
        buttonGenerateStockReport.setOnAction(onActionListener);
    }


    private void loadTabs()
    {

        // The tab text chooses the loader, so each case label must equal the tab text set in the
        // view, which is also the text privileges() checks. A tab whose text matches no case loads
        // nothing here, and null means no tab is selected.
        Tab selectedTab = reportsTabPane.getSelectionModel().getSelectedItem();
        if (selectedTab!=null)
        {
            switch (selectedTab.getText())
            {

                case "Employee Jobs Report":
                    loadEmployeesTable();
                    break;
                case "Employee Advance Report":
                    loadEmployeeAdvance();
                    break;
                case "Employee Salaries Report":
                    loadEmployeeSalary();
                    break;
                case "Current Stock Report":
                    loadCurrentStock();
                    break;
                case "Stocking Report":
                    // Three nulls load the fabric table with no month or year chosen yet.
                    materialStocking(null,null,null);
                    break;
            }
        }
    }

    /**
     * On every visit, resets both combos to their first entries ("01" and "2015" as the lists
     * stand), attaches the handlers and loads that period. On the first visit, selectFirst runs
     * before any handler exists, so the table is built only by the code below.
     */
    private void loadEmployeeSalary()
    {
        cb_month_salary.setItems(monthOptions) ;
        cb_year_salary.setItems(yearOptions);
        cb_month_salary.getSelectionModel().selectFirst();
        cb_year_salary.getSelectionModel().selectFirst();


        cb_month_salary.setOnAction(onActionListener);
        cb_year_salary.setOnAction(onActionListener);
        generateEmployeeSalaryReport.setOnAction(onActionListener);
        generateEmployeeSalarySlips.setOnAction(onActionListener);


        // Writes the shared period fields, so a later salary report or payslip run uses this
        // period until one of the combos changes it.
        empJobsYear = cb_year_salary.getSelectionModel().getSelectedItem().toString();
        empJobsMonth = cb_month_salary.getSelectionModel().getSelectedItem().toString();

        employeeSalaryTV = EmployeeSalaryModel.employeeSalaries(empJobsYear+"-"+empJobsMonth+"-");
        salaryTotalAmount.setText(""+EmployeeSalaryModel.getCumulativeSalary());
        advanceGrossAmount.setText(""+EmployeeSalaryModel.getCumulativeAdvance());
        salaryNetAmount.setText(""+EmployeeSalaryModel.getCumulativeNet());
        borderpaneEmployeeSalaryWrapper.setCenter(employeeSalaryTV);
    }

    /**
     * Follows the salary loader's pattern, except the employee combo is filled by loadEmployees
     * after the handlers are attached. Because of that, the first-employee selection made inside
     * loadEmployees can already run the advance branch.
     */
    private void loadEmployeeAdvance()
    {
        cb_month_advance.setItems(monthOptions) ;
        cb_year_advance.setItems(yearOptions);
        cb_month_advance.getSelectionModel().selectFirst();
        cb_year_advance.getSelectionModel().selectFirst();


        cb_month_advance.setOnAction(onActionListener);
        cb_year_advance.setOnAction(onActionListener);
        cb_employee_advance.setOnAction(onActionListener);
        generateEmployeeAdvanceReport1.setOnAction(onActionListener);

        // loadEmployees returns the combo it was given, so this assignment keeps the same control
        // in the field.
        cb_employee_advance = loadEmployees(cb_employee_advance);


        empJobsYear = cb_year_advance.getSelectionModel().getSelectedItem().toString();
        empJobsMonth = cb_month_advance.getSelectionModel().getSelectedItem().toString();

        // This is null when no employees exist, and that null is passed on to the query.
        registeredEmployee = cb_employee_advance.getSelectionModel().getSelectedItem();

        employeeAdvanceTV =  EmployeeAdvancePaymentsModel.employeePayments(registeredEmployee, empJobsYear, empJobsMonth);

        advanceTotalAmount.setText(""+EmployeeAdvancePaymentsModel.getTotalAdvances());
        borderpaneEmployeeAdvanceWrapper11.setCenter(employeeAdvanceTV);
    }

    /**
     * Loads the jobs tab. Handlers are attached after the month and year combos are filled and
     * selected, as the other tabs do, so that a handler never reads an empty combo.
     */
    private void loadEmployeesTable()
    {


        cb_month_jobs.setItems(monthOptions) ;
        cb_year_jobs.setItems(yearOptions);
        cb_month_jobs.getSelectionModel().selectFirst();
        cb_year_jobs.getSelectionModel().selectFirst();

        cb_month_jobs.setOnAction(onActionListener);
        cb_year_jobs.setOnAction(onActionListener);
        cb_employee_jobs.setOnAction(onActionListener);
        generateEmployeeJobsReport.setOnAction(onActionListener);


        cb_employee_jobs = loadEmployees(cb_employee_jobs);

        empJobsYear = cb_year_jobs.getSelectionModel().getSelectedItem().toString();
        empJobsMonth = cb_month_jobs.getSelectionModel().getSelectedItem().toString();

        registeredEmployee = cb_employee_jobs.getSelectionModel().getSelectedItem();

        // The cutting table is placed in its pane before the sewing query runs. The total is set
        // only after both queries, so it sums both model totals.
        cuttingJobsTV =  EmployeeJobsModel.employeeCuttingJobs(registeredEmployee, empJobsYear, empJobsMonth);
        PWPVariables.UILoader.loadTable(cuttingJobsAnchorPane, cuttingJobsTV);
        sewingJobsTV =  EmployeeJobsModel.employeeSewingJobs(registeredEmployee, empJobsYear, empJobsMonth);
        jobsTotalAmount.setText(""+(EmployeeJobsModel.getCumulativeTotal()+EmployeeJobsModel.getCumulativeTotalSewing()));
        PWPVariables.UILoader.loadTable(anchorpaneSewing, sewingJobsTV);

    }

    /**
     * Refills an employee combo from EmployeeRegistration.getEmployee(), then sets a cell factory
     * and a converter that both render the id, a space and the full name. It selects the first
     * employee, attaches the action handler and returns the same combo it was given. fromString
     * returns null, so typed text never becomes an employee.
     */
    private ComboBox loadEmployees (ComboBox cb_employee)
    {

        // Clearing first stops repeated tab visits from stacking duplicate employees in the list.
        cb_employee.getItems().clear();

        ObservableList<EmployeeRegistration> employeeCombo = FXCollections.observableArrayList();

        ArrayList<EmployeeRegistration> employees = EmployeeRegistration.getEmployee();
        for (EmployeeRegistration employee : employees)
        {

            employeeCombo.add(employee);

        }
        cb_employee.getItems().addAll(employeeCombo);

        //Custom rendering of the combo box list cell.
        cb_employee.setCellFactory((comboBox) -> {
            return new ListCell<EmployeeRegistration>() {
                @Override
                protected void updateItem(EmployeeRegistration item, boolean empty) {
                    super.updateItem(item, empty);

                    if (item == null || empty) {
                        setText(null);
                    } else {
                        setText(item.getEmployeeId() + " " + item.getFullName());
                    }
                }
            };
        });


        //called after user has selected item. The label of selected item is determined by this method.
        cb_employee.setConverter(new StringConverter<EmployeeRegistration>(){
            @Override
            public EmployeeRegistration fromString(String personString) {
                return null; // No conversion fromString needed.
            }

            @Override
            public String toString(EmployeeRegistration object) {

                // A null value, as when the list is empty, shows as an empty string.
                return object == null ? "" : object.getEmployeeId()+" "+object.getFullName();
            }
        });


        // With an empty list nothing is selected, and the selection stays null.
        cb_employee.getSelectionModel().selectFirst();
        cb_employee.setOnAction(onActionListener);
        return cb_employee;

    }

    /**
     * Removes the five report tabs and adds back only those whose text is in
     * ProfileVariables.POS_MANAGEMENT_SUBMENUS. Re-added tabs go to the end in the order below,
     * after any tab this method leaves in place, so this order decides how they appear.
     */
    private void privileges()
    {
        //remove all tabs and load specific tabs the user has privileges to access
        reportsTabPane.getTabs().remove(employeeJobsReportTab);
        reportsTabPane.getTabs().remove(employeeAdvanceReportTab);
        reportsTabPane.getTabs().remove(employeeSalaryReportTab);
        reportsTabPane.getTabs().remove(currentStockreportTab);
        reportsTabPane.getTabs().remove(stockreportTab);
        if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(employeeJobsReportTab.getText()))
        {
            reportsTabPane.getTabs().add(employeeJobsReportTab);
        }
        if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(employeeAdvanceReportTab.getText()))
        {
            reportsTabPane.getTabs().add(employeeAdvanceReportTab);
        }
        if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(employeeSalaryReportTab.getText()))
        {
            reportsTabPane.getTabs().add(employeeSalaryReportTab);
        }
        if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(currentStockreportTab.getText()))
        {
            reportsTabPane.getTabs().add(currentStockreportTab);
        }
        if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(stockreportTab.getText()))
        {
            reportsTabPane.getTabs().add(stockreportTab);
        }
    }


    /******************************************************    END UTILITY METHODS    **************************************************/
}
