#!/usr/bin/env bash
# Installs (from Debian's packages) and starts MariaDB for the billing web application, makes its
# database and user, loads the schema and the first shop with its login. Safe to run again: what
# is there already is kept. Runs as root, with or without systemd.
#
# Values it is given (environment):
#   BILLING_DB_PASSWORD     password of the database user app_admin (the application reads the same
#                           variable, or -Dbilling.db.password)
#   BILLING_CIPHER_KEY      key the application encrypts passwords and links with (the application
#                           reads the same variable, or -Dbilling.cipher.key)
#   BILLING_USER, BILLING_PASSWORD   the first login; with them the first shop is made:
#   BILLING_SHOP_VALIDITY_END        the date (yyyy-mm-dd) the shop's subscription runs to
#   BILLING_SHOP_CODE, BILLING_SHOP_NAME   optional, default SHOP1 and "My Shop"
#   BILLING_SHOP_ADDRESS    optional, the address line the report downloads print under the name
# Without BILLING_USER only the database, its user and the schema are made.
set -euo pipefail
cd "$(dirname "$0")"

: "${BILLING_DB_PASSWORD:?set BILLING_DB_PASSWORD}"
DB=billingdb_original

if ! command -v mariadbd >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld
  chown mysql:mysql /run/mysqld
  nohup mariadbd-safe --user=mysql >/tmp/mariadb-start.log 2>&1 &
  for _ in $(seq 1 60); do
    mariadb-admin ping --silent >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb-admin ping --silent >/dev/null
fi

sql_quote() { local v=${1//\\/\\\\}; printf "'%s'" "${v//\'/\\\'}"; }

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS $DB DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'app_admin'@'localhost' IDENTIFIED BY $(sql_quote "$BILLING_DB_PASSWORD");
CREATE USER IF NOT EXISTS 'app_admin'@'127.0.0.1' IDENTIFIED BY $(sql_quote "$BILLING_DB_PASSWORD");
ALTER USER 'app_admin'@'localhost' IDENTIFIED BY $(sql_quote "$BILLING_DB_PASSWORD");
ALTER USER 'app_admin'@'127.0.0.1' IDENTIFIED BY $(sql_quote "$BILLING_DB_PASSWORD");
GRANT ALL PRIVILEGES ON $DB.* TO 'app_admin'@'localhost';
GRANT ALL PRIVILEGES ON $DB.* TO 'app_admin'@'127.0.0.1';
SQL
mariadb "$DB" < src/main/resources/db/schema.sql
# a database made before the expiry date became text (the bills store "NA" there)
mariadb "$DB" -e "ALTER TABLE shop_bill_product_info_master MODIFY product_expiry_date VARCHAR(100);
  ALTER TABLE shop_challan_product_info_master MODIFY product_expiry_date VARCHAR(100);"
# a database made before bill_source had a default: a bill nothing marks is ORIGINAL (the credit counts it)
mariadb "$DB" -e "ALTER TABLE shop_bill_info_master ALTER bill_source SET DEFAULT 'ORIGINAL';
  UPDATE shop_bill_info_master SET bill_source = 'ORIGINAL' WHERE bill_source IS NULL;"

if [ -n "${BILLING_USER:-}" ]; then
  : "${BILLING_PASSWORD:?set BILLING_PASSWORD}"
  : "${BILLING_CIPHER_KEY:?set BILLING_CIPHER_KEY}"
  : "${BILLING_SHOP_VALIDITY_END:?set BILLING_SHOP_VALIDITY_END (yyyy-mm-dd)}"
  code=$(sql_quote "${BILLING_SHOP_CODE:-SHOP1}")
  name=$(sql_quote "${BILLING_SHOP_NAME:-My Shop}")
  user=$(sql_quote "$BILLING_USER")
  # the same value as com.welbetra.cipher.EncryptionDecryption.encrypt
  password="REPLACE(REPLACE(REPLACE(REPLACE(TO_BASE64(AES_ENCRYPT($(sql_quote "$BILLING_PASSWORD"), UNHEX(LEFT(SHA2($(sql_quote "$BILLING_CIPHER_KEY"),256),32)))),'+','-'),'/','_'),'=',''),'\n','')"
  mariadb "$DB" <<SQL
INSERT INTO shop_info_master (shop_id, shop_code, shop_name_english, shop_validity_end_date)
  SELECT '1', $code, $name, $(sql_quote "$BILLING_SHOP_VALIDITY_END") FROM DUAL
  WHERE NOT EXISTS (SELECT 1 FROM shop_info_master WHERE shop_id = '1');
-- the financial year the bill numbers count from (from 1 April), which the login puts in the session
UPDATE shop_info_master SET billing_finanacial_year_date = MAKEDATE(YEAR(CURDATE() - INTERVAL 3 MONTH), 1) + INTERVAL 3 MONTH
  WHERE shop_id = '1' AND billing_finanacial_year_date IS NULL;
UPDATE shop_info_master SET shop_addressline1_eng = $(sql_quote "${BILLING_SHOP_ADDRESS:-}") WHERE shop_id = '1' AND shop_addressline1_eng IS NULL;
INSERT INTO shop_user_master (shop_id, shop_code, shop_user_name, shop_user_password_1, shop_user_full_name,
    shop_user_role, shop_user_staus)
  SELECT shop_id, shop_code, $user, $password, $user, 'ADMIN', 'ACTIVE' FROM shop_info_master
  WHERE shop_id = '1' AND NOT EXISTS (SELECT 1 FROM shop_user_master WHERE shop_user_name = $user);
-- the shop's settings, each at its first choice of the settings page (the page only updates them)
INSERT IGNORE INTO shop_settings (shop_id, shop_code, setting_name, setting_value)
  SELECT i.shop_id, i.shop_code, d.name, d.value FROM shop_info_master i, (SELECT '' AS name, '' AS value UNION ALL VALUES
  ('add_duplicate_items_to_bill','FALSE'),
  ('add_discount_column_to_bill','FALSE'),
  ('add_QR_code_to_bill','FALSE'),
  ('add_gst_details_to_bill','FALSE'),
  ('add_message_to_bill','FALSE'),
  ('add_gst_number_to_bill','FALSE'),
  ('bill_message',''),
  ('bill_message_font','NIRMALA'),
  ('add_credit_amount_to_bill','FALSE'),
  ('show_total_quantity','FALSE'),
  ('send_billing_message_to_owner','FALSE'),
  ('send_cust_credit_rec_message_to_owner','FALSE'),
  ('default_rate_type','INCLUDEGST'),
  ('add_making_charge_column','FALSE'),
  ('default_bill_type','CHALLAN'),
  ('add_quntity2','FALSE'),
  ('add_left_side_logo','FALSE'),
  ('add_right_side_logo','FALSE'),
  ('add_header_intro_line','FALSE'),
  ('default_account_to_collect',''),
  ('default_A5_print_orientation','PORTRAIT'),
  ('add_page_header_default','FALSE'),
  ('discount_type','PERCENTAGE'),
  ('enable_salesman_commission','FALSE'),
  ('enable_counter_foil_printing','FALSE'),
  ('THERMALPRINTHEADER','TEXT'),
  ('defaultWhatsAppNumber','9999999999'),
  ('sendWhatsAppMessage','TRUE'),
  ('sendWhatsAppMessageType','WITH_PDF')) d
  WHERE i.shop_id = '1' AND d.name <> '';
-- the designation the godown page offers its supervisors from
INSERT INTO shop_employee_designation_master (shop_id, shop_code, designation_code, designation_name)
  SELECT shop_id, shop_code, 'SUPERVISOR', 'SUPERVISOR' FROM shop_info_master
  WHERE shop_id = '1' AND NOT EXISTS (SELECT 1 FROM shop_employee_designation_master WHERE shop_id = '1');
SQL
fi
# the shop's Marathi name and address lines and its bill address, which the login puts in the session
# (the credit collection receipt and the calculator bill print them): the name and address it was given
mariadb "$DB" -e "UPDATE shop_info_master SET shop_name_marathi = COALESCE(shop_name_marathi, shop_name_english),
  shop_name_mr_2 = COALESCE(shop_name_mr_2, shop_name_english), shop_addressline1_mr = COALESCE(shop_addressline1_mr, shop_addressline1_eng),
  shop_bill_address = COALESCE(shop_bill_address, shop_addressline1_eng) WHERE shop_id = '1';"
echo "MariaDB is up: database $DB, user app_admin"
