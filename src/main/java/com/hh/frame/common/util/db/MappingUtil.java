/*
 * Builds SQL insert and update text from a RowBean's list of name/value columns. Names are
 * lowercased, and only the last column of each repeated name is considered. A null value leaves
 * the column out, and the string "null" becomes an unquoted SQL NULL. Any other value is wrapped
 * in single quotes, with each inner quote doubled. Both methods throw RuntimeException when no
 * column would be written.
 */
package com.hh.frame.common.util.db;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * sql映射工具类
 * 
 * 
 */
public class MappingUtil {

    /**
     * 根据对象中不为空的属性，自动拼写插入sql语句
     * 
     * <pre>
     * 对象中的属性名要和数据表的字段名保持一致
     * </pre>
     * 
     * @param rowBean 列行对象
     * @param tableName 表名字
     * @return  sql语句
     */
    public static String insertMapping(RowBean rowBean, String tableName) {
        // The column list and the values list are built in two separate builders and joined at the
        // end.
        StringBuilder sbAhead = new StringBuilder("insert into ").append(tableName).append("(");
        StringBuilder sbBehind = new StringBuilder(") values(");
        boolean allNull = true;
        // flag becomes true after the first written column, so ", " goes before every later one
        // and never before the first.
        boolean flag = false;
        List<ColumnBean> columns = rowBean.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean columnBean = columns.get(i);
            String name = columnBean.getName().toLowerCase();
            // 对于重复的属性名,只取最后一个
            boolean repeat = false;
            // An earlier column is skipped when any later column has the same lowercased name,
            // even if that later one has a null value; in that case the name is dropped from the
            // statement entirely.
            for (int j = i + 1; j < columns.size(); j++) {
                String name2 = columns.get(j).getName().toLowerCase();
                if (name.equals(name2)) {
                    repeat = true;
                    break;
                }
            }
            if (repeat) {
                continue;
            }
            String value = columnBean.getValue();
            if (value != null) {
                // 取出不为空的属性,并且将属性值为"null"的值，当做sql空字段处理
                if (flag) {
                    sbAhead.append(", ");
                    sbBehind.append(", ");
                }
                sbAhead.append(name);
                // Example: columns Name="O'Neil", AGE="null", id=null give insert into t(name,
                // age) values('O''Neil', null).
                if ("null".equals(value)) {
                    sbBehind.append(value);
                } else {
                    sbBehind.append("\'").append(value.replaceAll("'", "''")).append("\'");
                }
                flag = true;
                allNull = false;
            }
        }
        // Thrown when every column was a skipped duplicate or had a null value, because an empty
        // column list cannot be written.
        if (allNull) {
            throw new RuntimeException("bean对象的属性值全部为null");
        }
        sbBehind.append(")");
        sbAhead.append(sbBehind);
        return sbAhead.toString();
    }

    /**
     * 更新表中的某行数据
     * 
     * @param rowBean 待更新的列行对象
     * @param tableName 表名字
     * @param whereColumnName where条件列名
     * @return sql语句
     * @throws RuntimeException 异常
     */
    public static String updateMapping(RowBean rowBean, String tableName, String whereColumnName ) throws RuntimeException {

        // The set clause is built in one pass, and the where clause is appended after the checks
        // below.
        StringBuilder sb = new StringBuilder("update ").append(tableName).append(" set ");
        boolean allNull = true; boolean flag = false;
        // This value stays "" unless a non-null column matches whereColumnName, and the blank
        // check below relies on that.
        String  whereColValue = "";
        List<ColumnBean> columns = rowBean.getColumns();
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean columnBean = columns.get(i);
            String name = columnBean.getName().toLowerCase();
            // 对于重复的属性名,只取最后一个
            boolean repeat = false;
            for (int j = i + 1; j < columns.size(); j++) {
                String name2 = columns.get(j).getName().toLowerCase();
                if (name.equals(name2)) {
                    repeat = true;
                    break;
                }
            }
            if (repeat) {
                continue;
            }
            String value = columnBean.getValue();
            if (value != null) {
                // whereColumnName is compared ignoring case, since the name has been lowercased.
                if(name.equalsIgnoreCase(whereColumnName)){
                    whereColValue = value;
                }else{
                    if (flag) {
                        sb.append(", ");
                    }

                    if ("null".equals(value)) {
                        sb.append(name).append(" = ").append(value);
                    } else {
                        sb.append(name).append(" = ").append("\'").append(value.replaceAll("'", "''")).append("\'");
                    }

                    flag = true;
                    allNull = false;
                }
            }
        }
        // allNull counts only set columns, so a row whose only non-null column is the where column
        // still throws.
        if (allNull) {
            throw new RuntimeException("bean对象的属性值全部为null");
        }
        if(StringUtils.isBlank(whereColumnName)){
            throw new RuntimeException("where条件列名为空");
        }
        // A blank value also fails here. The string "null" passes, and the where clause then
        // compares against the quoted text 'null'.
        if(StringUtils.isBlank(whereColValue)){
            throw new RuntimeException("where条件的列名" + whereColumnName + "在bean对象中对应的值为空");
        }
        // whereColumnName is written exactly as passed, not lowercased. Example: ID="7", Name="a"
        // with "id" gives update t set name = 'a' where id = '7'.
        sb.append(" where ").append(whereColumnName).append(" = ").append("\'").append(whereColValue.replaceAll("'", "''")).append("\'");

        return sb.toString();
    }

}
