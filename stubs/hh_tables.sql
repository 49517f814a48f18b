-- Stand-in for the HHDB catalog view hh_tables, for the PostgreSQL database that stands in for an
-- HHDB server (see stubs/java/org/hhdbsql/Driver.java). AbsInitTool.exist reads its tablename column.
CREATE OR REPLACE VIEW hh_tables AS SELECT * FROM pg_catalog.pg_tables
