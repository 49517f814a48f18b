/*
 * Everything runs in order on one connection. Table setup comes before the insert, and the select
 * reads back the rows just inserted, so the masking loop sees those three rows. One seed serves
 * every row, and the same seed would be needed to unmask them. The finally block closes the
 * connection even when setup, insert or query throws.
 */
package com.hh.frame.example;

import com.hh.frame.common.util.ListUtil;
import com.hh.frame.common.util.MaskUtil;
import com.hh.frame.common.util.db.ConnUtil;
import com.hh.frame.common.util.db.DbInitUtil;
import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 调用示例: 连接本机PostgreSQL, 按db-init.xml建表, 插入几行, 读回后对phone列掩码并打印
 * 连接参数取自环境变量PGHOST, PGPORT, PGDATABASE, PGUSER, PGPASSWORD
 */
public class MaskExample {

	/**
	 * Returns the environment variable, or def when it is unset or empty, so an exported but blank
	 * PGPORT still yields 5432 instead of reaching Integer.parseInt as an empty string.
	 */
	private static String setting(String key, String def) {
		String v = System.getenv(key);
		return v == null || v.isEmpty() ? def : v;
	}

	public static void main(String[] args) throws Exception {
		// A non-numeric PGPORT throws NumberFormatException here, before any connection is
		// attempted.
		Connection conn = ConnUtil.getPgConn(setting("PGHOST", "localhost"), Integer.parseInt(setting("PGPORT", "5432")),
				setting("PGDATABASE", "test"), setting("PGUSER", "postgres"), setting("PGPASSWORD", ""));
		try {
			// 覆盖已有的表
			DbInitUtil.initDbData(conn, "example/db-init.xml", true);

			// Each inner list holds one row's values in the order id, name, phone, matching the
			// column order of the select below.
			List<List<Object>> rows = new ArrayList<List<Object>>();
			rows.add(Arrays.<Object>asList(1, "张三", "13800138000"));
			rows.add(Arrays.<Object>asList(2, "李四", "13912345678"));
			rows.add(Arrays.<Object>asList(3, "王五", "15000001111"));
			SqlExeUtil.insertRowsVals(conn, "example_user", rows);

			List<List<String>> data = SqlQueryUtil.selectStrList(conn, "select id, name, phone from example_user order by id");
			// The seed is drawn once and shared by all rows; MaskUtilTest shows it lies in [20000,
			// 80000) and that unMaskNumStr needs this same seed to restore a value.
			int seed = MaskUtil.getSeed();
			// 第一行是列名
			for (int i = 1; i < data.size(); i++) {
				// Index 2 is phone in the select list; the masked string replaces the cell in
				// place, so printList shows masked numbers with the same digit count.
				data.get(i).set(2, MaskUtil.maskNumStr(seed, data.get(i).get(2)));
			}
			ListUtil.printList(data);
		} finally {
			ConnUtil.close(conn);
		}
	}
}
