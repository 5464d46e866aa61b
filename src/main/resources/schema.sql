-- Schema of the store database (PostgreSQL). Every store-owned table has a store_id: in a
-- multi-store engine (mode other than 0) one database holds every store and each store reads its
-- own rows; in mode 0 the store_id is not read.

CREATE TABLE administrators (
  id serial PRIMARY KEY,
  store_id varchar(64),
  user_name varchar(128) NOT NULL,
  password varchar(64) NOT NULL   -- SHA-256 of the password, in hex
);

CREATE TABLE configuration (
  id serial PRIMARY KEY,
  store_id varchar(64),
  configuration_key varchar(64) NOT NULL,
  configuration_value varchar(1024)
);

CREATE TABLE languages (
  languages_id serial PRIMARY KEY,
  store_id varchar(64),
  code varchar(8) NOT NULL,
  locale varchar(16) NOT NULL,
  default_language int NOT NULL DEFAULT 0
);

CREATE TABLE currencies (
  currencies_id serial PRIMARY KEY,
  store_id varchar(64),
  code varchar(3) NOT NULL,
  default_currency int NOT NULL DEFAULT 0
);

CREATE TABLE countries (
  countries_id serial PRIMARY KEY,
  store_id varchar(64),
  countries_iso_code_2 varchar(2) NOT NULL
);

CREATE TABLE messages (
  id serial PRIMARY KEY,
  store_id varchar(64),
  msg_key varchar(64) NOT NULL,
  msg_locale varchar(16) NOT NULL,
  msg_value varchar(256)
);

CREATE TABLE manufacturers (
  manufacturers_id serial PRIMARY KEY,
  store_id varchar(64),
  manufacturers_name varchar(128) NOT NULL
);

CREATE TABLE categories (
  categories_id serial PRIMARY KEY,
  store_id varchar(64),
  parent_id int NOT NULL DEFAULT 0
);

CREATE TABLE categories_description (
  categories_id int NOT NULL,
  language_id int NOT NULL,
  store_id varchar(64),
  categories_name varchar(128)
);

CREATE TABLE products (
  products_id serial PRIMARY KEY,
  store_id varchar(64),
  products_quantity int NOT NULL DEFAULT 0,
  products_model varchar(64),
  products_image varchar(256),
  products_price decimal(15,4),
  products_special_price decimal(15,4),
  products_price_1 decimal(15,4),
  products_price_2 decimal(15,4),
  products_price_3 decimal(15,4),
  products_date_added timestamp DEFAULT now(),
  products_date_available timestamp,
  products_expiry_date timestamp,
  products_ordered int NOT NULL DEFAULT 0,
  products_status int NOT NULL DEFAULT 1,
  products_invisible int NOT NULL DEFAULT 0,
  manufacturers_id int,
  products_sku varchar(64),
  products_rating decimal(4,2),
  products_file_path varchar(256),
  products_index_attachment int NOT NULL DEFAULT 1,
  custom1 varchar(128), custom2 varchar(128), custom3 varchar(128), custom4 varchar(128),
  custom5 varchar(128), custom6 varchar(128), custom7 varchar(128), custom8 varchar(128),
  custom9 varchar(128), custom10 varchar(128),
  custom1_int int,
  custom2_int int,
  custom1_dec decimal(15,4),
  custom2_dec decimal(15,4)
);

CREATE TABLE products_description (
  products_id int NOT NULL,
  language_id int NOT NULL,
  store_id varchar(64),
  products_name varchar(256),
  products_description text,
  products_url varchar(256)
);

CREATE TABLE products_to_categories (
  products_id int NOT NULL,
  categories_id int NOT NULL,
  store_id varchar(64)
);

-- The prices of a product in each catalog
CREATE TABLE kk_product_prices (
  products_id int NOT NULL,
  products_attributes_id int NOT NULL DEFAULT 0,
  tier_price_id int NOT NULL DEFAULT 0,
  catalog_id varchar(32) NOT NULL,
  store_id varchar(64),
  products_price_0 decimal(15,4),
  products_price_1 decimal(15,4),
  products_price_2 decimal(15,4),
  products_price_3 decimal(15,4)
);

-- The quantity of a product in each catalog; products_options '-' is the product without options
CREATE TABLE kk_catalog_quantity (
  products_id int NOT NULL,
  products_options varchar(128) NOT NULL DEFAULT '-',
  catalog_id varchar(32) NOT NULL,
  store_id varchar(64),
  products_quantity int NOT NULL DEFAULT 0
);

-- The booking dates of a bookable product
CREATE TABLE kk_bookable_prod (
  products_id int NOT NULL,
  store_id varchar(64),
  start_date timestamp,
  end_date timestamp
);

-- The custom attributes of a product; a facet_number above 0 makes it a search facet
CREATE TABLE kk_custom_attr (
  products_id int NOT NULL,
  store_id varchar(64),
  name varchar(64) NOT NULL,
  value varchar(256),
  facet_number int NOT NULL DEFAULT 0
);

-- A record of each product published to a feed (feed type 1 = Google Shopping)
CREATE TABLE product_feed_item (
  id serial PRIMARY KEY,
  store_id varchar(64),
  product_id int NOT NULL,
  language_id int NOT NULL,
  feed_type int NOT NULL,
  feed_key varchar(256) NOT NULL,
  last_updated timestamp
);

-- The rows a new store needs
INSERT INTO languages (store_id, code, locale, default_language) VALUES ('store1', 'en', 'en_GB', 1);
INSERT INTO currencies (store_id, code, default_currency) VALUES ('store1', 'USD', 1);
INSERT INTO countries (store_id, countries_iso_code_2) VALUES ('store1', 'US');
INSERT INTO messages (store_id, msg_key, msg_locale, msg_value) VALUES
  ('store1', 'label.by', 'en_GB', 'by'),
  ('store1', 'label.in', 'en_GB', 'in');
INSERT INTO configuration (store_id, configuration_key, configuration_value) VALUES
  ('store1', 'KONAKART_LOG_FILE_DIRECTORY', '/tmp'),
  ('store1', 'STORE_COUNTRY', '1'),
  ('store1', 'KK_BASE_URL', 'http://localhost:8780/shop/'),
  ('store1', 'IMG_BASE_URL', 'http://localhost:8780/shop/images/'),
  ('store1', 'GOOGLE_PRODUCT_LINK', 'SelectProd.action?prodId='),
  ('store1', 'GOOGLE_DATA_ENABLED', 'false'),
  ('store1', 'GOOGLE_DATA_ACCOUNT_ID', ''),
  ('store1', 'GOOGLE_DATA_USERNAME', ''),
  ('store1', 'GOOGLE_DATA_PASSWORD', ''),
  ('store1', 'GOOGLE_API_KEY', ''),
  ('store1', 'GOOGLE_DATA_LOCATION', ''),
  ('store1', 'USE_SOLR_SEARCH', 'false'),
  ('store1', 'SOLR_URL', 'http://127.0.0.1:8983/solr/products'),
  ('store1', 'SOLR_DELETE_ON_COMMIT', 'true');
