/*
 * Shows one customer's outstanding invoices and post-dated cheques, exports them as an Excel or
 * PDF statement handed to an email app, and fetches a one-year sales summary from the server.
 * onCreate reads the invoice rows from the static CustomerItemActivity.custinvoicelist, reads the
 * customer and PDC rows from the local database, and reads the company VAT flag. That flag decides
 * the columns in the on-screen headers, the Excel sheet and the PDF table alike. The Excel export
 * runs in a background AsyncTask, while generatePDF runs synchronously on the UI thread. Both
 * reuse the shared date field, and each builds a content or file URI for an ACTION_SEND_MULTIPLE
 * intent.
 */
package com.tordalin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpicker.util.Util;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.rennolor.DataBase.CompanyAddress;
import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.CustomerOutstanding;
import com.rennolor.DataBase.PDC;
import com.rennolor.adapter.CustomerInvoiceAdapter1;
import com.rennolor.adapter.CustomerInvoiceAdapter2;
import com.rennolor.adapter.CustomerPDCAdapter;
import com.westerngroupmanager.R;
import com.tordalin.custom.CustomCustomerOneYearSaleDialog;
import com.tordalin.model.customer_one_year_sale.CustomerOneYearSale;
import com.tordalin.model.customer_one_year_sale.DataItem;
import com.tordalin.retrofit.ApiClient;
import com.tordalin.retrofit.ApiInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerInvoiceActivity extends Activity {

	/**
	 * customer_id comes from the "customer_id" intent extra. customer_name is later stripped to
	 * letters and used as the export file name.
	 */
	String customer_id, customer_name;
	com.rennolor.DataBase.Customer cust;
	private MyApp globalVariable;
	TextView txt_cust_name;
	/**
	 * This is the same list object held in CustomerItemActivity.custinvoicelist, so that list must
	 * be filled before this activity starts. Both list adapters and both exports read it without
	 * copying.
	 */
	List<CustomerOutstanding> custOutStand;
	private ListView listView1;
	LinearLayout main_linear, main_linear_pdc;

	TextView txt_heading_amount;
	TextView head_trade_disc;
	TextView head_amount_before_vat;
	TextView head_vat_amount;
	ImageView img_search, mail;
	ImageView backbutton, searchBack, SearchClose;
	LinearLayout Liner, linerHome;
	CompanyAddress company_address;

	private AutoCompleteTextView SearchEdit;
	public String cachePath;
	File myDir;
	File file;
	TextView pdc;
	/**
	 * Loaded once in onCreate. Its size decides whether the PDC toggle switches views and whether
	 * the exports append a PDC section.
	 */
	List<PDC> pdc_list;
	/**
	 * Built lazily the first time the PDC view is opened, then reused on later toggles.
	 */
	CustomerPDCAdapter cust_pdc_adapter;
	private ListView my_list_pdc;
	/**
	 * Header rows of the two side-by-side invoice tables. Their heights are kept equal by the
	 * posted runnable in onCreate.
	 */
	TableRow tablerow_1, tablerow_2;
	Context context;

    ImageView ivOneYearSale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_incoive_listview);
		context = this;
		globalVariable = (MyApp) getApplicationContext();

		backbutton = (ImageView) findViewById(R.id.backbutton);
		listView1 = (ListView) findViewById(R.id.listView1);
		img_search = (ImageView) findViewById(R.id.searchbutton);
		searchBack = (ImageView) findViewById(R.id.SearchBack);
		SearchClose = (ImageView) findViewById(R.id.SearchClose);
		Liner = (LinearLayout) findViewById(R.id.LinearSearch);
		linerHome = (LinearLayout) findViewById(R.id.rlvt11);
		SearchEdit = (AutoCompleteTextView) findViewById(R.id.SearchEdit);
		SearchEdit.setThreshold(1);
		mail = (ImageView) findViewById(R.id.mail);
		txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
		pdc = (TextView) findViewById(R.id.pdc);
		ivOneYearSale = findViewById(R.id.ivOneYearSale);

		// The customer returned by selectCustomer is dereferenced at once, so the extra must hold
		// the id of a stored customer.
		customer_id = getIntent().getStringExtra("customer_id");
		custOutStand = CustomerItemActivity.custinvoicelist;
		cust = SplashScreenActivity.dbHelper.selectCustomer(customer_id);
		customer_name = cust.getName();
		txt_cust_name.setText(customer_name);

		txt_heading_amount = (TextView) findViewById(R.id.txt_heading_amount);
		head_trade_disc = (TextView) findViewById(R.id.head_trade_disc);
		head_amount_before_vat = (TextView) findViewById(R.id.head_amount_before_vat);
		head_vat_amount = (TextView) findViewById(R.id.head_vat_amount);
		pdc = (TextView) findViewById(R.id.pdc);
		main_linear = (LinearLayout) findViewById(R.id.main_linear);
		main_linear_pdc = (LinearLayout) findViewById(R.id.main_linear_pdc);
		main_linear_pdc.setVisibility(View.GONE);
		// From here on, listView1 refers to my_list, not the listView1 view looked up earlier. The
		// adapter and touch forwarding use my_list.
		listView1 = (ListView) findViewById(R.id.my_list);
		ListView listView2 = (ListView) findViewById(R.id.my_list2);
		my_list_pdc = (ListView) findViewById(R.id.my_list_pdc);
		tablerow_1 = (TableRow) findViewById(R.id.tablerow_1);
		tablerow_2 = (TableRow) findViewById(R.id.tablerow_2);

		pdc_list = SplashScreenActivity.dbHelper
				.selectAllCustomerPDC(cust.getId());

		// The button's own text doubles as view state. "PDC" means invoices are showing, and any
		// other text (set to "INV") means the PDC list is showing.
		pdc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pdc.getText().toString().equals("PDC")) {
					// With no PDC rows, only a toast appears and the invoice view and label stay
					// as they are.
					if (pdc_list.size() > 0) {
						main_linear_pdc.setVisibility(View.VISIBLE);
						main_linear.setVisibility(View.GONE);
						pdc.setText("INV");
						if (cust_pdc_adapter == null) {
							cust_pdc_adapter = new CustomerPDCAdapter(
									CustomerInvoiceActivity.this,
									R.layout.pdc_table_list, pdc_list);
							my_list_pdc.setAdapter(cust_pdc_adapter);
						}
					} else {
						Toast.makeText(CustomerInvoiceActivity.this,
								"No PDC Exist.", Toast.LENGTH_SHORT).show();
					}

				} else {
					main_linear_pdc.setVisibility(View.GONE);
					main_linear.setVisibility(View.VISIBLE);
					pdc.setText("PDC");
				}
			}
		});

		txt_cust_name = (TextView) findViewById(R.id.txt_cust_name);
		// Overwrites the plain name set above with name plus id, for example "ABC ( C001 ) ".
		txt_cust_name.setText(cust.getName() + " ( " + cust.getId() + " ) ");
		company_address = SplashScreenActivity.dbHelper.SelectCompnayAddress();

		// A flag of exactly 1 keeps all VAT headers and relabels the amount column. Any other
		// value hides the three VAT-related headers and leaves a single amount column. The same
		// test is repeated in both exports.
		if (company_address.getVat_iden() == 1) {
			txt_heading_amount.setText("Amount With VAT");
		} else {
			head_trade_disc.setVisibility(View.GONE);
			head_amount_before_vat.setVisibility(View.GONE);
			head_vat_amount.setVisibility(View.GONE);
		}

		// Both adapters are given the same invoice list, so row i in one list lines up with row i
		// in the other. The second adapter also gets the VAT flag to match the visible headers.
		CustomerInvoiceAdapter1 adapter1 = new CustomerInvoiceAdapter1(this,
				R.layout.invoice_table_list1, custOutStand);

		CustomerInvoiceAdapter2 adapter2 = new CustomerInvoiceAdapter2(this,
				R.layout.invoice_table_list2, custOutStand,
				company_address.getVat_iden());

		listView1.setAdapter(adapter1);
		listView2.setAdapter(adapter2);
		
		backbutton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Hides the search bar and restores the normal title bar, mirroring the search button
		// below.
		searchBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Liner.setVisibility(View.INVISIBLE);
				linerHome.setVisibility(View.VISIBLE);
			}
		});

		// The clear button stays hidden until text is typed; the text watcher shows it.
		img_search.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Liner.setVisibility(View.VISIBLE);
				SearchClose.setVisibility(View.INVISIBLE);
				linerHome.setVisibility(View.INVISIBLE);
			}
		});

		SearchClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchEdit.setText("");
				SearchClose.setVisibility(View.INVISIBLE);
			}
		});

		// This watcher only toggles the clear button's visibility from whether the field is empty.
		// It does not filter either list.
		SearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (SearchEdit.getText().toString().length() == 0) {
					SearchClose.setVisibility(View.INVISIBLE);
				} else {
					SearchClose.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Opens the Excel/PDF chooser built by onCreateDialogSingleChoice.
		mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = onCreateDialogSingleChoice();
				dialog.show();
			}
		});

		// Keep the fixed column header row as tall as the scrolling one
		tablerow_2.post(new Runnable() {

			@Override
			public void run() {

				// The runnable is posted so that it runs after layout. Reading the height directly
				// in onCreate would give 0, because the row has not been measured yet.
				int h = tablerow_2.getHeight();

				tablerow_1.setMinimumHeight(h);

			}
		});

		// Scroll both invoice lists together
		listView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The event is copied to the other list and false is returned, so listView2 still
				// handles it too. Both lists then scroll from one gesture. Only touches on
				// listView2 are forwarded.
				listView1.dispatchTouchEvent(event);
				return false;
			}
		});

        // The request is sent only when some network reports CONNECTED. The company code is joined
        // with "" to turn it into the String parameter.
        ivOneYearSale.setOnClickListener(view -> {
            if (isInternetOn(context)) {
                postOneYearSale(cust.getName(), cust.getId(), globalVariable.getCompany_code()+"");
            } else {
                Util.toast(context, "Please check your internet connection");
            }
        });
	}

    /**
     * Shows a centred "Please wait" toast, sends customer_id and company_id as a field map, and
     * waits for the enqueued call. A successful body with status true opens the one-year sale
     * dialog. A body with status false, an HTTP error or a transport failure each show a toast
     * with the matching message.
     */
    private void postOneYearSale(String cust_name, String cust_code, String company_id) {
        Toast toast = Toast.makeText(context, "Please wait...", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        ApiInterface apiInterface = ApiClient.getClient2(this).create(ApiInterface.class);
        Map<String, String> data = new HashMap<>();

        data.put("customer_id", cust_code);
        data.put("company_id", company_id);

        apiInterface.postCustomerOneYearSale(data).enqueue(new Callback<CustomerOneYearSale>() {
            @Override
            public void onResponse(Call<CustomerOneYearSale> call, Response<CustomerOneYearSale> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        // Only the first data item is shown, so a true status must come with a
                        // non-empty data list.
                        DataItem dataItem = response.body().getData().get(0);
                        CustomCustomerOneYearSaleDialog dialog = new CustomCustomerOneYearSaleDialog(context, dataItem, cust_name, cust_code);
                        // Clears the dialog window's default background so only the dialog's own
                        // layout is drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                    } else {
                        Util.toast(context, response.body().getMessage());
                    }

                } else {
                    // A non-2xx response has no parsed body here, so the HTTP status message is
                    // shown instead.
                    Util.toast(context, response.message());
                }
            }

            @Override
            public void onFailure(Call<CustomerOneYearSale> call, Throwable t) {
                Util.toast(context, t.getLocalizedMessage());
            }
        });
    }

    /**
     * Builds the export chooser with nothing pre-selected (-1). Tapping an item closes the dialog
     * first. Index 0 starts the Excel task in the background; index 1 builds the PDF synchronously
     * on the UI thread. Cancel just closes the dialog.
     */
    public Dialog onCreateDialogSingleChoice() {
		// Initialize the Alert Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		CharSequence[] mode = { "Excel", "PDF" };
		builder.setTitle("Export file as")
				.setSingleChoiceItems(mode, -1,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dia, int item) {
								dia.cancel();
								if (item == 0) {
									// Runs on the thread-pool executor, so it does not wait behind
									// other AsyncTasks on the default serial executor.
									new LongOperation()
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else {
									generatePDF();
								}
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		return builder.create(); // Return the AlertDialog
	}

	/**
	 * Background Excel export. doInBackground turns each invoice into a list of strings matching
	 * the header order and calls exportToExcel. It returns the shared results flag as "true" or
	 * "false", and onPostExecute on the UI thread either shares the file or shows an error toast.
	 */
	private class LongOperation extends
			AsyncTask<String, Void, String> {
		/**
		 * Created with the activity as context, shown in onPreExecute and dismissed in
		 * onPostExecute on the UI thread.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				CustomerInvoiceActivity.this);

		@Override
		protected String doInBackground(final String... args) {
			ArrayList<List<String>> data = new ArrayList<List<String>>();
			ArrayList<String> headerInfo = new ArrayList<String>();
			String root = Environment.getExternalStorageDirectory().toString();

			// Uses the app's external cache directory when external storage is mounted, otherwise
			// the internal cache directory. The .xls is written there.
			cachePath = Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()) ? getExternalCacheDir()
					.getPath() : context.getCacheDir().getPath();

			myDir = new File(root);
			myDir.mkdirs();
			// Every run of non-letters is removed, so "Star Trading 2" becomes "StarTrading.xls".
			// Names that differ only in digits, spaces or punctuation share one file, and a name
			// with no letters gives ".xls".
			String file_name = customer_name.replaceAll("[^a-zA-Z]+", "")
					+ ".xls";

			file = new File(cachePath, file_name);

			// A file left by an earlier export with the same name is removed so the new workbook
			// starts from an empty file.
			if (file.exists()) {
				file.delete();
			}

			// Header order: four fixed columns, then four VAT columns or one amount column, then
			// four trailing columns. That gives 12 or 9 headers, and each data row below must
			// follow the same order.
			headerInfo.add("Inv.Date");
			headerInfo.add("Type");
			headerInfo.add("Inv.No");
			headerInfo.add("LPO.No");

			if (company_address.getVat_iden() == 1) {
				headerInfo.add("Trade Discount");
				headerInfo.add("Amount Before Vat");
				headerInfo.add("VAT Amount");
				headerInfo.add("Amount With VAT");
			} else {
				headerInfo.add("Amount");
			}
			headerInfo.add("Adjusted");
			headerInfo.add("Balance");
			headerInfo.add("Cum.Bal");
			headerInfo.add("Aged Days");

			// Dates are stored as yyyy-MM-dd and printed in dd-MM-yyyy order.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

			for (int i = 0; i <= custOutStand.size() - 1; i++) {

				List<String> temp_list = new ArrayList<String>();
				// The result goes into the shared date field. If parsing fails, the stack trace is
				// printed and this row reuses whatever date the field already held. On the first
				// row that value is null, and formatting null throws.
				try {
					date = sdf.parse(custOutStand.get(i).getInvoiceDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				temp_list.add(sdf2.format(date));
				temp_list.add(custOutStand.get(i).getInvoicetype());
				temp_list.add(custOutStand.get(i).getInvoiceNo());
				temp_list.add(custOutStand.get(i).getLpoNo());
				// The three VAT values go in before the amount, so the amount lands under "Amount
				// With VAT" when VAT is on and under "Amount" when it is off.
				if (company_address.getVat_iden() == 1) {
					temp_list.add(custOutStand.get(i).getTrade_disc());
					temp_list.add(custOutStand.get(i).getAmount_before_vat());
					temp_list.add(custOutStand.get(i).getVat_amount());

				}
				temp_list.add(custOutStand.get(i).getAmount());
				temp_list.add(custOutStand.get(i).getAdjust());
				temp_list.add(custOutStand.get(i).getBalance());
				temp_list.add(custOutStand.get(i).getCumBalance());
				temp_list.add(custOutStand.get(i).getAgedDays());
				data.add(temp_list);
			}
			// exportToExcel sets results to "true" after a successful write. On failure it sets
			// "false" and throws, so the returned string always reflects this run's write.
			try {
				exportToExcel("Test", headerInfo, data, file);
			} catch (HPSFException e) {
				results = "false";
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Plese wait....");
			dialog.show();
		}

		@Override
		protected void onPostExecute(final String success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (success.equals("true")) {
				Uri uri;
				// API 21 and lower get a plain file URI. Newer versions get a content URI from
				// FileProvider, whose authority must match a provider declared for the app.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
					uri = Uri.fromFile(file);
				} else {
					uri = FileProvider.getUriForFile(
							CustomerInvoiceActivity.this,
							"com.westerngroupmanager.fileprovider", file);
				}

				// The second setType replaces the first, so the intent is sent as message/rfc822.
				// The single file is passed in the EXTRA_STREAM list that ACTION_SEND_MULTIPLE
				// expects.
				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType("text/plain");
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Customer Statement");
				emailIntent.putExtra(Intent.EXTRA_TEXT,
						"Please find below the statement.");

				ArrayList<Uri> uris = new ArrayList<>();
				uris.add(uri);
				emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						uris);
				startActivity(emailIntent);
			} else {
				Toast.makeText(CustomerInvoiceActivity.this,
						"Error Occured!!!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
		}
	}

	/**
	 * Shared between the Excel task's background thread and generatePDF on the UI thread. date
	 * carries the last parsed invoice date, and results carries the Excel outcome as "true" or
	 * "false".
	 */
	Date date;
	String results = "false";

	/**
	 * Lays out the sheet as follows: row 0 is a styled blank, row 1 is the company name, row 2 the
	 * address, row 3 the customer name and code, and row 4 is left empty. Column headers sit at
	 * row 5 and invoice rows start at row 6, followed by an optional PDC block. It writes the
	 * workbook to file and wraps an IOException in HPSFException so the caller sees a single
	 * failure type.
	 */
	public void exportToExcel(final String sheetName,
							  final ArrayList<String> headerInfo, final ArrayList<List<String>> data,
							  final File file) throws HPSFException {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(sheetName);
		// POI widths are in 1/256ths of a character, so 3000 is about 11.7 characters wide.
		sheet.setColumnWidth(0, 3000);
		sheet.setColumnWidth(1, 2500);
		sheet.setColumnWidth(2, 3000);
		sheet.setColumnWidth(3, 3500);
		// The VAT layout sizes columns 0 to 11 for its 12 headers. The other layout sizes columns
		// 0 to 8 for its 9.
		if (company_address.getVat_iden() == 1) {
			sheet.setColumnWidth(4, 2300);
			sheet.setColumnWidth(5, 2500);
			sheet.setColumnWidth(6, 2500);
			sheet.setColumnWidth(7, 2500);
			sheet.setColumnWidth(8, 2300);
			sheet.setColumnWidth(9, 2300);
			sheet.setColumnWidth(10, 2300);
			sheet.setColumnWidth(11, 2000);
		} else {
			sheet.setColumnWidth(4, 2500);
			sheet.setColumnWidth(5, 2300);
			sheet.setColumnWidth(6, 2300);
			sheet.setColumnWidth(7, 2300);
			sheet.setColumnWidth(8, 2000);
		}

		HSSFFont headerFont = workbook.createFont();
		headerFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		// Style for the title band: bold, centred, with a solid fill. The fill colour and vertical
		// alignment are given as raw short codes.
		final HSSFCellStyle style = workbook.createCellStyle();
		style.setFont(headerFont);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style.setFillForegroundColor((short) 50);
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style.setVerticalAlignment((short) 4);

		HSSFCellStyle default_style = workbook.createCellStyle();
		default_style.setVerticalAlignment((short) 4);

		CompanyAddress address = SplashScreenActivity.dbHelper
				.SelectCompnayAddress();

		final HSSFRow row0 = sheet.createRow(0);
		HSSFCell cell00 = row0.createCell(0);
		cell00.setCellValue("");
		cell00.setCellStyle(style);

		final HSSFRow row = sheet.createRow(1);
		HSSFCell cell = row.createCell(0);
		// Row heights are in twentieths of a point, so 500 is 25 points.
		row.setHeight((short) 500);
		// The company name cell is merged across columns 0 to 8, and the address row below uses
		// the same span.
		sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 8));
		cell.setCellStyle(style);
		cell.setCellValue(address.getName());

		final HSSFRow row1 = sheet.createRow(2);
		row1.setHeight((short) 500);
		HSSFCell cell1 = row1.createCell(0);
		sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 8));

		String address_info = "PO. BOX-" + address.getPo_box() + ", "
				+ address.getAddress() + " TEL;" + address.getTel() + ", FAX;"
				+ address.getFax();
		cell1.setCellStyle(style);
		cell1.setCellValue(address_info);

		final HSSFRow row2 = sheet.createRow(3);
		row2.setHeight((short) 400);
		HSSFCell cell2 = row2.createCell(0);
		cell2.setCellValue("Cut Name : ");
		cell2.setCellStyle(default_style);
		HSSFCell cell3 = row2.createCell(1);
		cell3.setCellValue(cust.getName());
		sheet.addMergedRegion(new CellRangeAddress(3, 3, 1, 4));
		cell3.setCellStyle(default_style);
		HSSFCell cell4 = row2.createCell(6);
		cell4.setCellValue("Cust Code : " + cust.getId());
		sheet.addMergedRegion(new CellRangeAddress(3, 3, 6, 8));
		cell4.setCellStyle(default_style);

		// Starting at 5 leaves row 4 empty. The post-increment puts headers on row 5 and the first
		// invoice on row 6.
		int rowNum = 5;
		HSSFRow headerRow = sheet.createRow(rowNum++);
		headerRow.setHeight((short) 500);
		int colNum = 0;

		HSSFCellStyle style2 = workbook.createCellStyle();
		style2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style2.setFont(headerFont);
		style2.setFillForegroundColor((short) 48);
		style2.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		style2.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style2.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style2.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style2.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style2.setVerticalAlignment((short) 4);

		for (final Object obj : headerInfo) {
			HSSFCell headerRowCell = headerRow.createCell(colNum++);
			headerRowCell.setCellStyle(style2);
			headerRowCell.setCellValue((String) obj);
		}

		HSSFCellStyle style3 = workbook.createCellStyle();
		style3.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style3.setBorderTop(HSSFCellStyle.BORDER_THIN);
		style3.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style3.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style3.setVerticalAlignment((short) 4);

		// Cells are written in list order with the bordered style. Each row's length matches the
		// header count because both are built with the same VAT test.
		for (final List<String> rowInfo : data) {
			HSSFRow valueRow = sheet.createRow(rowNum++);
			valueRow.setHeight((short) 500);
			int valueCol = 0;
			for (final String objj : rowInfo) {
				HSSFCell valueRowCell = valueRow.createCell(valueCol++);
				valueRowCell.setCellValue(objj);
				valueRowCell.setCellStyle(style3);
			}
		}

		// Adds a blank row, a merged "PDC DETAILS" title, a header row and one row per cheque. For
		// example, with three invoices rowNum is 9 here: row 9 is blank, row 10 holds the title,
		// row 11 the headers, and cheques start at row 12.
		if (pdc_list.size() > 0) {
			sheet.createRow(rowNum++);
			HSSFRow headrow = sheet.createRow(rowNum++);
			HSSFCell cel = headrow.createCell(0);
			headrow.setHeight((short) 500);
			// rowNum has already moved past the title row, so rowNum - 1 is the row just created.
			sheet.addMergedRegion(new CellRangeAddress(rowNum - 1, rowNum - 1,
					0, 5));
			cel.setCellStyle(style);
			cel.setCellValue("PDC DETAILS");

			HSSFRow pdcRow = sheet.createRow(rowNum++);
			pdcRow.setHeight((short) 500);

			HSSFCell cell5 = pdcRow.createCell(0);
			cell5.setCellValue("Doc.Number");
			cell5.setCellStyle(style2);

			HSSFCell cell6 = pdcRow.createCell(1);
			cell6.setCellValue("Rec.Date");
			cell6.setCellStyle(style2);

			HSSFCell cell7 = pdcRow.createCell(2);
			cell7.setCellValue("Chq.Date");
			cell7.setCellStyle(style2);

			HSSFCell cell8 = pdcRow.createCell(3);
			cell8.setCellValue("Bank Name");
			cell8.setCellStyle(style2);

			HSSFCell cell9 = pdcRow.createCell(4);
			cell9.setCellValue("Chq.Number");
			cell9.setCellStyle(style2);

			HSSFCell cellA = pdcRow.createCell(5);
			cellA.setCellValue("Chq.Amount");
			cellA.setCellStyle(style2);

			for (int k = 0; k < pdc_list.size(); k++) {
				HSSFRow row5 = sheet.createRow(rowNum++);
				row5.setHeight((short) 500);
				PDC p = pdc_list.get(k);

				HSSFCell cell10 = row5.createCell(0);
				cell10.setCellValue(p.getDoc_num());
				cell10.setCellStyle(style3);

				HSSFCell cell11 = row5.createCell(1);
				cell11.setCellValue(p.getReceipt_date());
				cell11.setCellStyle(style3);

				HSSFCell cell12 = row5.createCell(2);
				cell12.setCellValue(p.getCheque_date());
				cell12.setCellStyle(style3);

				HSSFCell cell13 = row5.createCell(3);
				cell13.setCellValue(p.getBank_name());
				cell13.setCellStyle(style3);

				HSSFCell cell14 = row5.createCell(4);
				cell14.setCellValue(p.getCheque_number());
				cell14.setCellStyle(style3);

				HSSFCell cell15 = row5.createCell(5);
				cell15.setCellValue(p.getCheque_amount());
				cell15.setCellStyle(style3);
			}
		}

		// Row 0 holds only cell 0, so only that cell is restyled. The new style carries just a
		// bold font and replaces the filled style set on it earlier.
		makeRowBold(workbook, sheet.getRow(0));

		workbook.setSheetName(0, sheetName);
		try {
			// results becomes "true" only after the workbook is fully written and the stream
			// closed.
			FileOutputStream fileOut = new FileOutputStream(file);
			workbook.write(fileOut);
			fileOut.close();
			results = "true";
		} catch (IOException e) {
			results = "false";
			throw new HPSFException(e.getMessage());
		}
	}

	/**
	 * Creates one new bold style and font per call and applies it to cells 0 up to
	 * getLastCellNum() minus 1, since getLastCellNum is one past the last index. getCell returns
	 * null for a gap, so every cell in that range must exist.
	 */
	public static void makeRowBold(Workbook wb, Row row) {
		CellStyle style = wb.createCellStyle();
		Font font = wb.createFont();
		font.setBoldweight(Font.BOLDWEIGHT_BOLD);
		style.setFont(font);
		for (int i = 0; i < row.getLastCellNum(); i++) {
			Cell cell = row.getCell(i);
			cell.setCellStyle(style);
		}
	}

	/**
	 * Writes the statement PDF into the app's "MyInvoices" external files directory on the UI
	 * thread, then opens the email intent. The URI is built before the file is written. Any
	 * exception while writing is printed and shown as an error, and no intent is sent.
	 */
	private void generatePDF() {
		File filee = new File(getExternalFilesDir("MyInvoices"),
				customer_name.replaceAll("[^a-zA-Z]+", "") + ".pdf");
		Uri uri;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			uri = Uri.fromFile(filee);
		} else {
			uri = FileProvider.getUriForFile(CustomerInvoiceActivity.this,
					"com.westerngroupmanager.fileprovider", filee);
		}
		Document document = new Document(PageSize.A4);

		Calendar calendar = Calendar.getInstance();

		// Calendar.MONTH is zero-based, hence the +1. The statement date prints day.month.year
		// without zero padding.
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);

		try {
			// The writer must be attached before document.open(), and content added only after it.
			PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(filee));

			document.open();
			writer.getDirectContent();

			com.itextpdf.text.Font chapterFont = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 14,
					com.itextpdf.text.Font.BOLD);
			com.itextpdf.text.Font paraFont = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 10);
			com.itextpdf.text.Font pdc_font = new com.itextpdf.text.Font(
					com.itextpdf.text.Font.FontFamily.TIMES_ROMAN, 8);

			CompanyAddress address = SplashScreenActivity.dbHelper
					.SelectCompnayAddress();

			String address_info = "PO. BOX-" + address.getPo_box() + ", "
					+ address.getAddress() + " TEL;" + address.getTel()
					+ ", FAX;" + address.getFax();
			Paragraph chapterHeading = new Paragraph(address.getName(),
					chapterFont);
			chapterHeading.setAlignment(Element.ALIGN_CENTER);
			document.add(chapterHeading);

			Paragraph chapterHeading2 = new Paragraph(address_info, paraFont);
			chapterHeading2.setAlignment(Element.ALIGN_CENTER);
			document.add(chapterHeading2);

			document.add(new Paragraph(" "));

			Paragraph paragraph = new Paragraph("Cust Name : " + cust.getName()
					+ " (" + cust.getArea() + ")", paraFont);
			paragraph.setIndentationLeft(10);
			document.add(paragraph);

			Paragraph paragraph1 = new Paragraph("Cust Code : " + cust.getId(),
					paraFont);
			paragraph1.setIndentationLeft(10);
			paragraph1.setAlignment(Element.ALIGN_LEFT);
			document.add(paragraph1);

			Paragraph paragraph2 = new Paragraph("Credit days: "
					+ cust.getCreditDays(), pdc_font);
			paragraph2.setIndentationLeft(10);
			document.add(paragraph2);

			Paragraph paragraph4 = new Paragraph("Credit limit : "
					+ cust.getCreditLimit()
					+ ",                                                  Statement of Accounts as at : "
					+ day + "." + month + "." + year, pdc_font);
			paragraph4.setIndentationLeft(10);
			paragraph4.setAlignment(Element.ALIGN_LEFT);
			document.add(paragraph4);

			document.add(new Paragraph(" "));

			PdfPTable table = null;

			// These are relative widths, with the second and last columns narrower. Without VAT
			// the nine weights sum to 4.1, so at 530 points a 0.5 column is about 64.6 points and
			// a 0.3 column about 38.8. With VAT the weights sum to 5.6, giving about 47.3 and 28.4
			// points.
			if (address.getVat_iden() == 1) {
				float[] values = new float[] { 0.5f, (float) 0.3, 0.5f, 0.5f,
						0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, (float) 0.3 };
				table = new PdfPTable(values);
			} else {
				float[] values = new float[] { 0.5f, (float) 0.3, 0.5f, 0.5f,
						0.5f, 0.5f, 0.5f, 0.5f, (float) 0.3 };
				table = new PdfPTable(values);
			}

			// Locking the width makes 530 an absolute width in points instead of a percentage of
			// the page.
			table.setTotalWidth(530f);
			table.setLockedWidth(true);

			PdfPCell cell1 = new PdfPCell(new Phrase("Invoice Date",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell1);

			PdfPCell cell2 = new PdfPCell(new Phrase("Type",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell2);

			PdfPCell cell3 = new PdfPCell(new Phrase("Invoice No.",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell3);

			PdfPCell cell4 = new PdfPCell(new Phrase("LPO No.",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell4);

			if (address.getVat_iden() == 1) {
				PdfPCell cell5 = new PdfPCell(new Phrase("Trade Discount",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10)));
				cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell5);

				PdfPCell cell6 = new PdfPCell(new Phrase(
						"Amount Before VAT", FontFactory.getFont(
								FontFactory.HELVETICA_BOLD, 9)));
				cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell6);

				PdfPCell cell7 = new PdfPCell(new Phrase("VAT Amount",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell7.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell7);

				PdfPCell cell8 = new PdfPCell(new Phrase(
						"Amount With VAT", FontFactory.getFont(
								FontFactory.HELVETICA_BOLD, 9)));
				cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell8);
			} else {
				PdfPCell cell8 = new PdfPCell(new Phrase("Amount",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell8.setHorizontalAlignment(Element.ALIGN_CENTER);
				table.addCell(cell8);

			}

			PdfPCell cell9 = new PdfPCell(new Phrase("Adjustment",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell9.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell9);

			PdfPCell cell10 = new PdfPCell(new Phrase("Balance",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell10.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell10);

			PdfPCell cell11 = new PdfPCell(new Phrase("Cum.Bal",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell11.setHorizontalAlignment(Element.ALIGN_LEFT);
			table.addCell(cell11);

			PdfPCell cell12 = new PdfPCell(new Phrase("Aged.Days",
					FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
			cell12.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cell12);
			// The first row is repeated at the top of each page when the table splits.
			table.setHeaderRows(1);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");

			// PdfPTable fills cells row by row and starts a new row after each N cells. Each
			// invoice must therefore add exactly as many cells as there are columns: 12 with VAT,
			// 9 without. Date parsing behaves as in the Excel task.
			for (int i = 0; i <= custOutStand.size() - 1; i++) {

				try {
					date = sdf.parse(custOutStand.get(i).getInvoiceDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				table.addCell(new Phrase(sdf2.format(date), FontFactory
						.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getInvoicetype(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getInvoiceNo(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getLpoNo(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				if (address.getVat_iden() == 1) {
					table.addCell(new Phrase(custOutStand.get(i)
							.getTrade_disc(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));

					table.addCell(new Phrase(custOutStand.get(i)
							.getAmount_before_vat(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));

					table.addCell(new Phrase(custOutStand.get(i)
							.getVat_amount(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));
				}

				table.addCell(new Phrase(custOutStand.get(i).getAmount(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getAdjust(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getBalance(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getCumBalance(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));

				table.addCell(new Phrase(custOutStand.get(i).getAgedDays(),
						FontFactory.getFont(FontFactory.HELVETICA, 8)));
			}

			document.add(table);

			if (pdc_list.size() > 0) {
				Paragraph chapterHeading3 = new Paragraph("PDC DETAILS",
						chapterFont);
				chapterHeading3.setAlignment(Element.ALIGN_CENTER);
				document.add(chapterHeading3);

				document.add(new Paragraph(" "));
				// Six equal columns at a locked 550 points, about 91.7 points each.
				float[] values1 = new float[] { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f,
						0.5f };
				PdfPTable table1 = new PdfPTable(values1);
				table1.setTotalWidth(550f);
				table1.setLockedWidth(true);

				PdfPCell cell13 = new PdfPCell(new Phrase("Doument No.",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell13.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell13);

				PdfPCell cell14 = new PdfPCell(new Phrase("Rec.Date",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell14.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell14);

				PdfPCell cell15 = new PdfPCell(new Phrase("Chq.Date",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell15.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell15);

				PdfPCell cell16 = new PdfPCell(new Phrase("Bank Name",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell16.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell16);

				PdfPCell cell17 = new PdfPCell(new Phrase("Chq.Number",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell17.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell17);

				PdfPCell cell18 = new PdfPCell(new Phrase("Chq.Amount",
						FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9)));
				cell18.setHorizontalAlignment(Element.ALIGN_CENTER);
				table1.addCell(cell18);

				for (int i = 0; i < pdc_list.size(); i++) {
					table1.addCell(new Phrase(pdc_list.get(i).getDoc_num(),
							FontFactory.getFont(FontFactory.HELVETICA, 8)));

					table1.addCell(new Phrase(pdc_list.get(i)
							.getReceipt_date(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));

					table1.addCell(new Phrase(pdc_list.get(i).getCheque_date(),
							FontFactory.getFont(FontFactory.HELVETICA, 8)));

					table1.addCell(new Phrase(pdc_list.get(i).getBank_name(),
							FontFactory.getFont(FontFactory.HELVETICA, 8)));

					table1.addCell(new Phrase(pdc_list.get(i)
							.getCheque_number(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));

					table1.addCell(new Phrase(pdc_list.get(i)
							.getCheque_amount(), FontFactory.getFont(
							FontFactory.HELVETICA, 8)));
				}
				document.add(table1);
			}
			// Closing finishes and flushes the file. If an exception is thrown earlier, this is
			// skipped and the incomplete file is not shared.
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(CustomerInvoiceActivity.this,
					"Error Occured!!!", Toast.LENGTH_LONG).show();
			return;
		}
		// Built the same way as the Excel share: a message/rfc822 type with a one-item
		// EXTRA_STREAM list.
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

		emailIntent.setType("text/plain");
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Customer Statement");
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				"Please find below the attached statement");

		ArrayList<Uri> uris = new ArrayList<Uri>();
		uris.add(uri);
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(emailIntent);
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. It returns
	 * false when there is no connectivity service, when the array is null, or when no entry is
	 * connected.
	 */
	public static boolean isInternetOn(Context ctx) {

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {

			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

			if (info != null)

				for (int i = 0; i < info.length; i++)

					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}

			return false;

		} else {

			return false;

		}

	}

}
