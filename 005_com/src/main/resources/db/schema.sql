-- Schema of the billing web application: every table and column its SQL reads and writes,
-- in plain form (MariaDB). start-db.sh loads it; LabelCapSchema runs its label and cap tables.

CREATE TABLE IF NOT EXISTS bank_account (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  account_number VARCHAR(255),
  account_id BIGINT,
  account_holder_name VARCHAR(255),
  opening_balance DOUBLE DEFAULT 0,
  branch VARCHAR(255),
  bank_name VARCHAR(255),
  ifsc_code VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS bank_account_credit_debit_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  entry_id BIGINT,
  account_id BIGINT,
  account_number VARCHAR(255),
  entry_date DATE,
  entry_time VARCHAR(20),
  entry_type VARCHAR(255),
  amount DOUBLE DEFAULT 0,
  payment_type VARCHAR(100),
  entry_by VARCHAR(255),
  entry_details TEXT,
  entry_source VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS datewise_closing_balance (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  account_id BIGINT,
  closeing_bal_amount DOUBLE DEFAULT 0,
  closeing_bal_date DATE,
  updated_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS messagedetails (
  datetime VARCHAR(30),
  mobilenumber VARCHAR(255),
  senderid VARCHAR(255),
  status VARCHAR(255),
  batchid VARCHAR(255),
  messagecost TEXT,
  content TEXT,
  messagetype TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS product_proforma_info (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  discountrupees DOUBLE DEFAULT 0,
  sgst DOUBLE DEFAULT 0,
  salesrate DOUBLE DEFAULT 0,
  productnamemarathi VARCHAR(255),
  quanity DOUBLE DEFAULT 0,
  proformanumber BIGINT,
  igst DOUBLE DEFAULT 0,
  productamount DOUBLE DEFAULT 0,
  productamtafterdiscount DOUBLE DEFAULT 0,
  grossamount DOUBLE DEFAULT 0,
  cgst DOUBLE DEFAULT 0,
  productname VARCHAR(255),
  taxpercentage DOUBLE DEFAULT 0,
  discountpercentage DOUBLE DEFAULT 0,
  salesunit VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS production_product_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  production_id BIGINT,
  product_id BIGINT,
  product_quantity DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS proforma_info (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  proformatotalamount DOUBLE DEFAULT 0,
  proformanumber BIGINT,
  proforma_by VARCHAR(255),
  proformadate VARCHAR(255),
  customername VARCHAR(255),
  custid VARCHAR(100),
  comments TEXT,
  delivery_terms TEXT,
  validity_days DOUBLE DEFAULT 0,
  advance_amount DOUBLE DEFAULT 0,
  validity_upto DATE,
  transportcharges DOUBLE DEFAULT 0,
  payment_terms TEXT,
  proformatime VARCHAR(20),
  advance_percent DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS quotation_info (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  quotationtotalamount DOUBLE DEFAULT 0,
  quotationnumber BIGINT,
  quotation_by VARCHAR(255),
  customername VARCHAR(255),
  custid VARCHAR(100),
  quotationdate VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rejection_details (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  batch_id VARCHAR(100),
  entry_date DATE,
  total_amount DOUBLE DEFAULT 0,
  rejection_date DATE,
  quantity DOUBLE DEFAULT 0,
  entry_time VARCHAR(20),
  product_all_details TEXT,
  product_id BIGINT,
  product_name VARCHAR(255),
  purchase_rate DOUBLE DEFAULT 0,
  total_purchase_amount DOUBLE DEFAULT 0,
  tax_rate DOUBLE DEFAULT 0,
  tax_amount DOUBLE DEFAULT 0,
  responsible_person VARCHAR(255),
  entry_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS settings (
  name VARCHAR(255),
  value VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_bank_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  account_number VARCHAR(255),
  bank_branch_name VARCHAR(255),
  upi_id VARCHAR(100),
  micr_code VARCHAR(255),
  bank_name VARCHAR(255),
  ifsc_code VARCHAR(255),
  shop_banking_name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_bill_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  bill_number BIGINT,
  bill_date DATE,
  bill_amount_retrurn DOUBLE DEFAULT 0,
  bill_amount_received DOUBLE DEFAULT 0,
  bill_total_amount DOUBLE DEFAULT 0,
  comments TEXT,
  transportation_charges DOUBLE DEFAULT 0,
  customer_id BIGINT,
  bill_type VARCHAR(255),
  customer_name VARCHAR(255),
  bill_source VARCHAR(255) DEFAULT 'ORIGINAL',
  bill_time VARCHAR(20),
  payment_type VARCHAR(100),
  billed_by VARCHAR(255),
  cash_amount DOUBLE DEFAULT 0,
  bank_rtgs_upi_amount DOUBLE DEFAULT 0,
  direct_discount_amount DOUBLE DEFAULT 0,
  buyer_order_number VARCHAR(255),
  dispatch_doc_number VARCHAR(255),
  vehicle_number VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_bill_product_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  product_id BIGINT,
  product_name VARCHAR(255),
  sales_unit VARCHAR(255),
  product_quantity DOUBLE DEFAULT 0,
  product_total_amount DOUBLE DEFAULT 0,
  discount_ruppees DOUBLE DEFAULT 0,
  product_total_amount_aft_discount DOUBLE DEFAULT 0,
  product_net_amount DOUBLE DEFAULT 0,
  product_igst_amount DOUBLE DEFAULT 0,
  product_cgst_amount DOUBLE DEFAULT 0,
  product_sgst_amount DOUBLE DEFAULT 0,
  bill_number BIGINT,
  bill_type VARCHAR(255),
  bill_date DATE,
  sales_rate DOUBLE DEFAULT 0,
  entry_id BIGINT,
  id_tax_table BIGINT,
  discount_percentage DOUBLE DEFAULT 0,
  making_labor_charge VARCHAR(255),
  product_name_in_marathi VARCHAR(255),
  product_quantity_2 DOUBLE DEFAULT 0,
  product_batch_id VARCHAR(100),
  product_expiry_date VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_bill_sub_product_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  product_name VARCHAR(255),
  bill_date DATE,
  product_code VARCHAR(255),
  product_quantity DOUBLE DEFAULT 0,
  bill_type VARCHAR(255),
  product_id BIGINT,
  bill_number BIGINT,
  product_quantity_2 DOUBLE DEFAULT 0,
  entry_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_cap_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  cap_name VARCHAR(255),
  cap_code VARCHAR(255),
  cap_id BIGINT,
  cap_details TEXT,
  customer_id BIGINT,
  customer_name VARCHAR(255),
  add_date DATE,
  entry_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_challan_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  challan_date DATE,
  customer_id BIGINT,
  challan_number BIGINT,
  challan_total_amount DOUBLE DEFAULT 0,
  customer_name VARCHAR(255),
  challan_amount_received DOUBLE DEFAULT 0,
  challan_status VARCHAR(255),
  comments TEXT,
  transportation_charges DOUBLE DEFAULT 0,
  challan_amount_retrurn DOUBLE DEFAULT 0,
  challan_by VARCHAR(255),
  challan_time VARCHAR(20),
  payment_type VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_challan_product_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  product_sgst_amount DOUBLE DEFAULT 0,
  product_net_amount DOUBLE DEFAULT 0,
  product_igst_amount DOUBLE DEFAULT 0,
  product_quantity DOUBLE DEFAULT 0,
  remaining_quanity_for_invoice DOUBLE DEFAULT 0,
  challan_number BIGINT,
  product_cgst_amount DOUBLE DEFAULT 0,
  product_total_amount DOUBLE DEFAULT 0,
  product_name VARCHAR(255),
  product_total_amount_aft_discount DOUBLE DEFAULT 0,
  product_id BIGINT,
  product_name_in_marathi VARCHAR(255),
  challan_date DATE,
  making_labor_charge VARCHAR(255),
  id_tax_table BIGINT,
  discount_ruppees DOUBLE DEFAULT 0,
  product_expiry_date VARCHAR(100),
  discount_percentage DOUBLE DEFAULT 0,
  sales_unit VARCHAR(255),
  product_batch_id VARCHAR(100),
  sales_rate DOUBLE DEFAULT 0,
  serial_no_batch_id VARCHAR(100),
  product_quantity_2 DOUBLE DEFAULT 0,
  entry_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_cust_close_open_bal_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  customer_id BIGINT,
  opening_balance DOUBLE DEFAULT 0,
  updated_by VARCHAR(255),
  opening_bal_update_time VARCHAR(20),
  opening_bal_update_date DATE,
  customer_name VARCHAR(255),
  closing_bal_update_date DATE,
  cloasing_bal_update_time VARCHAR(20),
  cloasing_balance DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_customer_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  customer_id BIGINT,
  customer_name VARCHAR(255),
  mobile_number VARCHAR(255),
  credit_limit DOUBLE DEFAULT 0,
  gst_number VARCHAR(255),
  add_date DATE,
  customer_type VARCHAR(255),
  pan_number VARCHAR(255),
  billing_address TEXT,
  tin_number VARCHAR(255),
  birth_date DATE,
  is_mobile_verified VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_customer_payment_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  payment_amount DOUBLE DEFAULT 0,
  entry_date DATE,
  payment_received_by VARCHAR(255),
  entry_time VARCHAR(20),
  payment_details TEXT,
  customer_id BIGINT,
  customer_name VARCHAR(255),
  entry_id BIGINT,
  total_payment DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_customer_payment_reminder_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  comments TEXT,
  customer_mobile_number VARCHAR(255),
  outstanding_amount DOUBLE DEFAULT 0,
  payment_promise_date DATE,
  reminder_add_date DATE,
  customer_name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_daily_expense_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  expense_date DATE,
  type_of_payment VARCHAR(100),
  exepnse_amount DOUBLE DEFAULT 0,
  expense_details TEXT,
  entry_id BIGINT,
  expense_image LONGBLOB
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_designation_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  designation_code VARCHAR(255),
  designation_name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  employee_id BIGINT,
  employee_name VARCHAR(255),
  employee_mobile_number VARCHAR(255),
  employee_address TEXT,
  employee_birth_date DATE,
  employee_image LONGBLOB,
  employee_aadhar_number VARCHAR(255),
  employee_pan_number VARCHAR(255),
  employee_bank_name VARCHAR(255),
  employee_bank_acc_number VARCHAR(255),
  employee_bank_ifsc_code VARCHAR(255),
  employee_bank_branch VARCHAR(255),
  employee_designation VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_payment_details (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  employee_id BIGINT,
  payment_amount DOUBLE DEFAULT 0,
  payment_date DATE,
  payment_details TEXT,
  entry_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_presenty_details (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  marking_date DATE,
  employee_id BIGINT,
  employee_name VARCHAR(255),
  entry_by VARCHAR(255),
  type_of_marking VARCHAR(255),
  details TEXT,
  entry_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_salary_calculation_details (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  total_calculated_salary_amount DOUBLE DEFAULT 0,
  employee_id BIGINT,
  salary_to_date DATE,
  comments TEXT,
  salary_from_date DATE,
  entry_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_employee_salary_details (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  employee_id BIGINT,
  opening_bal_type VARCHAR(255),
  opening_balance_amount DOUBLE DEFAULT 0,
  employee_salary_type VARCHAR(255),
  employee_salary_amount DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_finished_product_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  finished_product_id BIGINT,
  finished_product_name_eng VARCHAR(255),
  product_quantity_required DOUBLE DEFAULT 0,
  product_id BIGINT,
  finished_product_short_code VARCHAR(255),
  entry_id BIGINT,
  date_added DATE,
  product_name_eng VARCHAR(255),
  product_short_code VARCHAR(255),
  entry_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_godown_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  godown_id BIGINT,
  godown_code VARCHAR(255),
  godown_name VARCHAR(255),
  godown_address TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  thermal_print_image_file LONGBLOB,
  qr_code_file LONGBLOB,
  left_logo_file LONGBLOB,
  right_logo_file LONGBLOB,
  shop_addressline1_eng TEXT,
  message_service_provider TEXT,
  shop_pan_number VARCHAR(255),
  enable_eway_bill VARCHAR(255),
  shop_one_line_address TEXT,
  shop_name_mr_2 VARCHAR(255),
  product_batchcode_based VARCHAR(255),
  billing_finanacial_year_date DATE,
  shop_declaration TEXT,
  shop_name_english_estimate_quote VARCHAR(255),
  shop_bill_address TEXT,
  shop_name_marathi VARCHAR(255),
  customer_care_number VARCHAR(255),
  shop_validity_end_date DATE,
  shop_type VARCHAR(255),
  head_intro_line_content TEXT,
  shop_name_english VARCHAR(255),
  message_sender_id TEXT,
  shop_gst_number VARCHAR(255),
  shop_addressline1_mr TEXT,
  message_key TEXT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_label_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  label_name VARCHAR(255),
  label_code VARCHAR(255),
  label_id BIGINT,
  label_details TEXT,
  customer_id BIGINT,
  customer_name VARCHAR(255),
  add_date DATE,
  entry_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_message_template_map_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  message TEXT,
  tamplate_id VARCHAR(100),
  template_name VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_product_label_cap_map (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  finished_product_id BIGINT,
  product_id BIGINT,
  cap_id BIGINT,
  label_id BIGINT,
  map_id BIGINT,
  product_name VARCHAR(255),
  product_short_code VARCHAR(255),
  add_date DATE
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_product_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  default_barcode_quantity DOUBLE DEFAULT 0,
  customer_sales_price DOUBLE DEFAULT 0,
  discount_type VARCHAR(100),
  sales_price DOUBLE DEFAULT 0,
  purchase_rate DOUBLE DEFAULT 0,
  tax_percentage DOUBLE DEFAULT 0,
  discount_amount_percentage DOUBLE DEFAULT 0,
  in_stock_quantity DOUBLE DEFAULT 0,
  tax_id BIGINT,
  product_name_mar VARCHAR(255),
  barcode_mrp DOUBLE DEFAULT 0,
  in_stock_quantity_2 DOUBLE DEFAULT 0,
  product_short_code VARCHAR(255),
  product_alias VARCHAR(255),
  hsn_sac_code VARCHAR(255),
  sales_unit VARCHAR(255),
  product_id BIGINT,
  product_name_eng VARCHAR(255),
  add_date DATE,
  low_stock_count DOUBLE DEFAULT 0,
  dealer_sales_price DOUBLE DEFAULT 0,
  retailer_sales_price DOUBLE DEFAULT 0,
  purchase_unit VARCHAR(255),
  stock_conversion_ratio DOUBLE DEFAULT 0,
  rack_number VARCHAR(255),
  product_image LONGBLOB
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_production_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  production_id BIGINT,
  finished_product_id BIGINT,
  production_date DATE,
  production_time VARCHAR(20),
  production_quantity DOUBLE DEFAULT 0,
  batch_id VARCHAR(100),
  shift VARCHAR(255),
  production_by VARCHAR(255),
  production_details TEXT,
  label_id BIGINT,
  cap_id BIGINT,
  product_id BIGINT,
  entry_by VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_purchase_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  purchase_number BIGINT,
  purchase_date DATE,
  comments TEXT,
  purchase_igst_amount DOUBLE DEFAULT 0,
  purchased_by VARCHAR(255),
  supplier_name VARCHAR(255),
  purchase_cgst_amount DOUBLE DEFAULT 0,
  purchase_time VARCHAR(20),
  other_expenses DOUBLE DEFAULT 0,
  invoice_pic LONGBLOB,
  purchase_net_amount DOUBLE DEFAULT 0,
  transportation_charges DOUBLE DEFAULT 0,
  supplier_id BIGINT,
  purchase_scgst_amount DOUBLE DEFAULT 0,
  payment_type VARCHAR(100),
  purchase_invoice_number VARCHAR(255),
  purchase_amount_paid DOUBLE DEFAULT 0,
  entry_by VARCHAR(255),
  total_purchase_amount DOUBLE DEFAULT 0,
  tcs_amount DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_purchase_product_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  product_name VARCHAR(255),
  purchase_unit VARCHAR(255),
  puroduct_quantity DOUBLE DEFAULT 0,
  product_total_amount DOUBLE DEFAULT 0,
  product_net_amount DOUBLE DEFAULT 0,
  product_igst_amount DOUBLE DEFAULT 0,
  product_cgst_amount DOUBLE DEFAULT 0,
  product_sgst_amount DOUBLE DEFAULT 0,
  purchase_number BIGINT,
  purchase_invoice_number VARCHAR(255),
  purchase_rate DOUBLE DEFAULT 0,
  product_id BIGINT,
  serial_no_batch_id VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_salesman_commission (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  commission_amount DOUBLE DEFAULT 0,
  employee_id BIGINT,
  bill_date DATE,
  bill_type VARCHAR(255),
  bill_number BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_salesman_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  add_date DATE,
  salesman_name VARCHAR(255),
  mobile_number VARCHAR(255),
  address TEXT,
  commission_percentage DOUBLE DEFAULT 0,
  active VARCHAR(255),
  salesman_id BIGINT NOT NULL AUTO_INCREMENT,
  KEY (salesman_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_settings (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  setting_name VARCHAR(255),
  setting_value VARCHAR(255),
  UNIQUE KEY (shop_id, shop_code, setting_name)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_stock_transfer_info_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  stock_transfer_time VARCHAR(20),
  stock_transfer_entry_id BIGINT NOT NULL AUTO_INCREMENT,
  to_godown_id BIGINT,
  entry_by VARCHAR(255),
  stock_transfer_date DATE,
  from_godown_id BIGINT,
  total_products DOUBLE DEFAULT 0,
  KEY (stock_transfer_entry_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_stock_transfer_product_details_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  stock_transfer_entry_id BIGINT,
  product_id BIGINT,
  product_name VARCHAR(255),
  stock_transfer_quantity DOUBLE DEFAULT 0,
  stock_transfer_unit VARCHAR(255),
  entry_id BIGINT NOT NULL AUTO_INCREMENT,
  KEY (entry_id)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_supplier_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  supplier_address TEXT,
  gst_number VARCHAR(255),
  supplier_id BIGINT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_tax_table_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  id_tax_table BIGINT,
  tax_name VARCHAR(100),
  taxpercentage DOUBLE DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_user_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  shop_user_password_1 VARCHAR(255),
  shop_user_name VARCHAR(255),
  shop_user_full_name VARCHAR(255),
  shop_user_role VARCHAR(255),
  shop_user_staus VARCHAR(255),
  assigned_godown_code VARCHAR(255),
  shop_user_mobile_number VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS shop_whatsapp_message_mapping_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  token_number VARCHAR(255),
  mobile_number VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS users (
  username VARCHAR(255),
  accountstatus VARCHAR(255)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS warehouse_stock_master (
  shop_id VARCHAR(50) NOT NULL,
  shop_code VARCHAR(50) NOT NULL,
  in_stock_quantity DOUBLE DEFAULT 0,
  product_name VARCHAR(255),
  product_id BIGINT,
  warehouse_id BIGINT,
  entry_id BIGINT NOT NULL AUTO_INCREMENT,
  KEY (entry_id)
) DEFAULT CHARSET=utf8mb4;
