/*
 * Drives the main window: on load it hides each menu button whose text is not in the user's
 * permitted menu list, loads the twelve content views from FXML into static slots on
 * FXMLLoaderUtil, rebuilds the accordion so that only groups with visible buttons appear, and
 * shows the first permitted view in the central anchor area. Afterwards one shared action handler
 * maps each button click to its preloaded view and swaps it into that area. The visibility that
 * privileges sets is the state the later steps read, so privileges must run before loadMenus.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.Clock;
import com.evrerex.pwp.utilities.FXMLLoaderUtil;
import com.evrerex.pwp.utilities.LoadUI;
import com.evrerex.users.controllers.utilities.FunctionGetUserDetails;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;

public class MainUIController implements Initializable {

	@FXML
	private Button report;
	@FXML
	private AnchorPane anchorArea;
	@FXML
	private Label lblDate;
	@FXML
	private Label lblTime;
	@FXML
	private Label lbl;
	@FXML
	private Label lblUser;
	@FXML
	private Button employeeButton;
	@FXML
	private Label lblBusiness;
	@FXML
	private Button jobsButton;
	/**
	 * Places a preloaded view into anchorArea, both for the click handler and for the default view
	 * chosen in loadMenus.
	 */
	LoadUI view = new LoadUI();
	/**
	 * One handler instance is shared by all twelve menu buttons; it tells them apart by the event
	 * source.
	 */
	OnActionListener onActionListener = new OnActionListener();
	@FXML
	private Button materialRegistration;
	@FXML
	private Button itemsSetup;
	@FXML
	private Button employeeSetup;
	@FXML
	private Button suppliersAndClientsSetup;
	@FXML
	private Button materialStocking;
	@FXML
	private Button sewingMatrices;
	@FXML
	private Button itemSupplies;
	@FXML
	private Button itemStocking;
	@FXML
	private Accordion financeAcordion;
	@FXML
	private AnchorPane accordionSetupAnchorPane;
	@FXML
	private GridPane accordionSetupGridPane;
	@FXML
	private TitledPane accordionSetupTitledPane;
	@FXML
	private TitledPane accordionJobsTitledPane;
	@FXML
	private AnchorPane accordionJobsAnchorPane;
	@FXML
	private GridPane accordionJobsGridPane;
	@FXML
	private TitledPane accordionStockTitledPane;
	@FXML
	private AnchorPane accordionStockAnchorPane;
	@FXML
	private GridPane accordionStockGridPane;
	@FXML
	private TitledPane accordionSalariesTitledPane;
	@FXML
	private AnchorPane accordionSalariesAnchorPane;
	@FXML
	private GridPane accordionSalariesGridPane;
	@FXML
	private TitledPane accordionReportsTitledPane;
	@FXML
	private AnchorPane accordionReportsAnchorPane;
	@FXML
	private GridPane accordionReportsGridPane;
	@FXML
	private Button reportSales;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Must come before loadMenus, which picks the default view and fills the accordion from
		// the visibility this call sets.
		privileges();
		loadMenus();
		Clock clock = new Clock();
		// The labels returned by the clock replace the injected fields, so later code that refers
		// to lblTime or lblDate uses whatever bindToTime and bindToDate return.
		lblTime = clock.bindToTime(lblTime);
		lblDate = clock.bindToDate(lblDate);
		lblUser.setText(FunctionGetUserDetails.getFullName(SystemVariables.USER_PROFILE));
		lblBusiness.setText(SystemVariables.INSTITUTION_NAME);
		// Handlers are attached to hidden buttons as well; a button hidden by privileges cannot be
		// clicked, so its handler branch is not reached.
		materialRegistration.setOnAction(onActionListener);
		itemsSetup.setOnAction(onActionListener);
		employeeSetup.setOnAction(onActionListener);
		suppliersAndClientsSetup.setOnAction(onActionListener);
		sewingMatrices.setOnAction(onActionListener);
		itemSupplies.setOnAction(onActionListener);
		itemStocking.setOnAction(onActionListener);
		materialStocking.setOnAction(onActionListener);
		employeeButton.setOnAction(onActionListener);
		report.setOnAction(onActionListener);
		jobsButton.setOnAction(onActionListener);
		reportSales.setOnAction(onActionListener);

	}

	/**
	 * Routes a click to its view by comparing the event source with each button field by
	 * reference. The checks are separate ifs rather than else-ifs, but the source is a single
	 * button, so only one branch matches per click.
	 */
	class OnActionListener implements EventHandler<ActionEvent> {

		@Override
		public void handle(ActionEvent e) {
			
			if (reportSales == e.getSource()) {
				// Unlike the other branches, this one loads through the loader held in
				// SystemVariables rather than this controller's own LoadUI instance.
				SystemVariables.UILoader.loadView(anchorArea, FXMLLoaderUtil.SUPPLY_REPORTS);
			}

			if (itemsSetup == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.ITEMS_SETUP);
			}
			if (employeeSetup == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.EMPLOYEE_SETUP);
			}
			if (materialStocking == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.MATERIAL_STOCKING);
			}

			if (materialRegistration == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.MATERIAL_REGISTRATION);
			}
			if (suppliersAndClientsSetup == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.SUPPLIERS_CLIENTS_REGISTRATION);
			}

			if (sewingMatrices == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.SEWING_MATRICES);
			}
			if (itemSupplies == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.ITEM_SUPPLIES);
			}
			if (itemStocking == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.ITEMS_STOCKING);
			}
			if (employeeButton == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.EMPLOYEE);
			}
			if (report == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.REPORTS);
			}
			if (jobsButton == e.getSource()) {
				view.loadView(anchorArea, FXMLLoaderUtil.JOBS);
			}
		}

	}

	/**
	 * Hides every menu button, then shows again only those whose exact text is contained in
	 * ProfileVariables.POS_MANAGEMENT_MENU. For example, a button labelled JOBS stays visible only
	 * if that collection holds the string JOBS. The match uses contains, so case and spacing must
	 * agree with the button text.
	 */
	private void privileges() {
		// A button left out of this array keeps the visibility it had from FXML, whatever the menu
		// list says.
		Button[] button = { materialRegistration, itemsSetup, employeeSetup, sewingMatrices, suppliersAndClientsSetup,
				jobsButton, materialStocking, itemStocking, itemSupplies, employeeButton, report, reportSales };
		for (Button but : button) {
			but.setVisible(false);
		}

		for (Button but : button) {
			if (ProfileVariables.POS_MANAGEMENT_MENU.contains(but.getText())) {
				but.setVisible(true);
			}
		}
	}

	/**
	 * Preloads every view, rebuilds the accordion and shows a default view. Each FXML file is
	 * loaded once here, and the resulting AnchorPane is kept in a static field of FXMLLoaderUtil,
	 * which the click handler later reuses rather than reloading. If any load throws, the
	 * exception is printed and every later step in the try block is skipped, including the
	 * accordion rebuild and the default view.
	 */
	private void loadMenus() {
		try {

			FXMLLoaderUtil.MATERIAL_REGISTRATION = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/MaterialRegistration.fxml"));
			FXMLLoaderUtil.ITEMS_SETUP = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/ItemSetup.fxml"));
			FXMLLoaderUtil.EMPLOYEE_SETUP = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/EmployeeSetup.fxml"));
			FXMLLoaderUtil.SUPPLIERS_CLIENTS_REGISTRATION = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/SuppliersClientsSetup.fxml"));
			FXMLLoaderUtil.SEWING_MATRICES = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/SewingMatrices.fxml"));
			FXMLLoaderUtil.ITEM_SUPPLIES = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/ItemSupplies.fxml"));
			FXMLLoaderUtil.ITEMS_STOCKING = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/ItemStocking.fxml"));
			FXMLLoaderUtil.MATERIAL_STOCKING = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/MaterialStocking.fxml"));
			FXMLLoaderUtil.EMPLOYEE = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/Employee.fxml"));
			FXMLLoaderUtil.REPORTS = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/ReportsHome_1.fxml"));
			FXMLLoaderUtil.SUPPLY_REPORTS = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/ReportsHomeSupply.fxml"));
			FXMLLoaderUtil.JOBS = (AnchorPane) FXMLLoader
					.load(getClass().getResource("/com/evrerex/pwp/views/Jobs.fxml"));

			// Placeholder with empty text. When no button is visible it stays the default, its
			// text matches none of the names below, and anchorArea is left unchanged.
			Button defaultButton = new Button("");
			Button[] buttons = { materialRegistration, itemsSetup, employeeSetup, sewingMatrices,
					suppliersAndClientsSetup, jobsButton, materialStocking, itemStocking, itemSupplies, employeeButton,
					report, reportSales };

			// The first visible button in this array's order wins. For example, with only
			// itemsSetup and report visible, itemsSetup is found first and ITEMS_SETUP becomes the
			// start view.
			for (Button currButtton : buttons) {
				if (currButtton.isVisible()) {
					defaultButton = currButtton;
					break;
				}
			}

			// Runs after the default is found but reads the same visibility flags, so the
			// accordion and the start view agree.
			loadTitlePanes();

			// The default view is chosen by the button's displayed text, compared
			// case-insensitively, so these literals must match the button labels for a view to
			// load.
			if (defaultButton.getText().equalsIgnoreCase("MATERIAL REGISTRATION")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.MATERIAL_REGISTRATION);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("ITEMS SETUP")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.ITEMS_SETUP);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("EMPLOYEE SETUP")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.EMPLOYEE_SETUP);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("SUPPLIERS & CLIENTS")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.SUPPLIERS_CLIENTS_REGISTRATION);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("SEWING MATRICES")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.SEWING_MATRICES);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("ITEM SUPPLIES")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.ITEM_SUPPLIES);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("ITEM STOCKING")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.ITEMS_STOCKING);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("MATERIAL STOCKING")) {
				if (anchorArea != null) {
					view.loadView(anchorArea, FXMLLoaderUtil.MATERIAL_STOCKING);
				}
			} else if (defaultButton.getText().equalsIgnoreCase("EMPLOYEE")) {
				view.loadView(anchorArea, FXMLLoaderUtil.EMPLOYEE);
			} else if (defaultButton.getText().equalsIgnoreCase("REPORTS")) {
				view.loadView(anchorArea, FXMLLoaderUtil.REPORTS);
			} else if (defaultButton.getText().equalsIgnoreCase("JOBS")) {
				view.loadView(anchorArea, FXMLLoaderUtil.JOBS);
			} else if (defaultButton.getText().equalsIgnoreCase("SUPPLY REPORTS")) {
				view.loadView(anchorArea, FXMLLoaderUtil.SUPPLY_REPORTS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the accordion and then handles five groups in a fixed order: setup, jobs, stock,
	 * salaries, reports. For each group it puts the visible buttons into the group's grid and
	 * re-adds the group's titled pane only if the grid ended up with at least one button. Panes
	 * therefore appear in that fixed order, and empty groups are left out.
	 */
	private void loadTitlePanes() {
		
		int accords = financeAcordion.getPanes().size();
		// remove(0, size) drops every pane, so panes declared in FXML or added by an earlier call
		// do not pile up.
		financeAcordion.getPanes().remove(0, accords);
		
		int totalCgildren = accordionSetupAnchorPane.getChildren().size();
		accordionSetupAnchorPane.getChildren().remove(0, totalCgildren);

		Button[] setupButtons = { materialRegistration, itemsSetup, employeeSetup, sewingMatrices,
				suppliersAndClientsSetup };

		// Visible buttons get consecutive rows, counted only over visible ones. For example, with
		// only itemsSetup and sewingMatrices visible, they land in rows 0 and 1 with no gap.
		accordionSetupGridPane.getChildren().clear();
		totalCgildren = 0;
		for (Button setup : setupButtons) {
			if (setup.isVisible()) {
				accordionSetupGridPane.addRow(totalCgildren, setup);
				totalCgildren++;
			}
		}

		// The grid is attached to the anchor pane only when it holds a button, so an empty anchor
		// pane below marks a group with nothing to show.
		if (accordionSetupGridPane.getChildren().size() > 0) {
			accordionSetupAnchorPane.getChildren().add(accordionSetupGridPane);
			financeAcordion.getPanes().add(accordionSetupTitledPane);
		}

		// The counter is reused here for the anchor pane's child count, which is zero only when
		// the grid was not attached.
		totalCgildren = accordionSetupAnchorPane.getChildren().size();
		if (totalCgildren == 0) {
			// Hidden in addition to being left out of the accordion.
			accordionSetupTitledPane.setVisible(false);
		}

		totalCgildren = accordionJobsAnchorPane.getChildren().size();
		accordionJobsAnchorPane.getChildren().remove(0, totalCgildren);
		// Single-button group: its pane appears only if the jobs button is still visible after
		// privileges.
		Button[] jobsButtons = { jobsButton };

		accordionJobsGridPane.getChildren().clear();
		totalCgildren = 0;
		for (Button jobs : jobsButtons) {
			if (jobs.isVisible()) {
				accordionJobsGridPane.addRow(totalCgildren, jobs);
				totalCgildren++;
			}
		}

		if (accordionJobsGridPane.getChildren().size() > 0) {
			accordionJobsAnchorPane.getChildren().add(accordionJobsGridPane);
			financeAcordion.getPanes().add(accordionJobsTitledPane);
		}

		totalCgildren = accordionJobsAnchorPane.getChildren().size();
		if (totalCgildren == 0) {
			accordionJobsTitledPane.setVisible(false);
		}

		totalCgildren = accordionStockAnchorPane.getChildren().size();
		accordionStockAnchorPane.getChildren().remove(0, totalCgildren);
		// Row order follows this array: materialStocking, then itemStocking, then itemSupplies.
		Button[] stockButtons = { materialStocking, itemStocking, itemSupplies };
		accordionStockGridPane.getChildren().clear();
		totalCgildren = 0;
		for (Button stock : stockButtons) {
			if (stock.isVisible()) {
				accordionStockGridPane.addRow(totalCgildren, stock);
				totalCgildren++;
			}
		}

		if (accordionStockGridPane.getChildren().size() > 0) {
			accordionStockAnchorPane.getChildren().add(accordionStockGridPane);
			financeAcordion.getPanes().add(accordionStockTitledPane);
		}

		totalCgildren = accordionStockAnchorPane.getChildren().size();
		if (totalCgildren == 0) {
			accordionStockTitledPane.setVisible(false);
		}

		totalCgildren = accordionSalariesAnchorPane.getChildren().size();
		accordionSalariesAnchorPane.getChildren().remove(0, totalCgildren);
		// employeeButton alone makes up the salaries group.
		Button[] salariesButtons = { employeeButton };

		accordionSalariesGridPane.getChildren().clear();
		totalCgildren = 0;
		for (Button salaries : salariesButtons) {
			if (salaries.isVisible()) {
				accordionSalariesGridPane.addRow(totalCgildren, salaries);
				totalCgildren++;
			}
		}

		if (accordionSalariesGridPane.getChildren().size() > 0) {
			accordionSalariesAnchorPane.getChildren().add(accordionSalariesGridPane);
			financeAcordion.getPanes().add(accordionSalariesTitledPane);
		}

		totalCgildren = accordionSalariesAnchorPane.getChildren().size();
		if (totalCgildren == 0) {
			accordionSalariesTitledPane.setVisible(false);
		}

		totalCgildren = accordionReportsAnchorPane.getChildren().size();
		accordionReportsAnchorPane.getChildren().remove(0, totalCgildren);
		accordionReportsGridPane.getChildren().clear();
		totalCgildren = 0;
		// Both report buttons share the reports pane, which appears if either of them is visible.
		Button[] reportsButtons = { report, reportSales };
		for (Button reports : reportsButtons) {
			if (reports.isVisible()) {
				accordionReportsGridPane.addRow(totalCgildren, reports);
				totalCgildren++;
			}
		}

		if (accordionReportsGridPane.getChildren().size() > 0) {
			accordionReportsAnchorPane.getChildren().add(accordionReportsGridPane);
			financeAcordion.getPanes().add(accordionReportsTitledPane);
		}

		totalCgildren = accordionReportsAnchorPane.getChildren().size();
		if (totalCgildren == 0) {
			accordionReportsTitledPane.setVisible(false);
		}

	}

}
