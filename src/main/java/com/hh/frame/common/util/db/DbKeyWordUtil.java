/*
 * Collects reserved words per database type. Three nested enums hold the word lists: a shared set,
 * an Oracle set and a SQL Server set. getKeyWord joins the shared set with at most one vendor set,
 * chosen by the given type, and returns the combined names as a list.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.base.DBTypeEnum;
import com.hh.frame.common.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 数据库关键字类
 * 
 *
 */
public class DbKeyWordUtil {

    // 公共关键字
    public enum COMMON_KW {
        /**
         * These constants are added for every database type, including types that have no vendor
         * set of their own.
         */
        DROP,USER,COLUMN,BETWEEN,FROM,DECLARE,
        SELECT,INSERT,UPDATE,DELETE,INTO,ALTER,
        DEFAULT,COMMENT,THEN,INTEGER,GRANT,ORDER,
        ON,FLOAT,DATE,HAVING,INDEX,WHERE,CHECK,WITH,
        BY,ASC,REVOKE,LIKE,RENAME,NULL,GROUP,AS,
        IN,VIEW,SYNONYM,EXISTS,NOT,TRIGGER,ELSE,
        CREATE,DISTINCT,CONNECT,SET,UNIQUE,VARCHAR,
        OR,UNION,PUBLIC,AND
    }

    // oracle 独特关键字
    public enum ORA_KW {
        /**
         * Added only when the type is DBTypeEnum.oracle.
         */
        SHARE,ROWID,ADD,DESC,OPTION,PRIOR,INITIAL,
        LONG,LEVEL,IS,ONLINE,MINUS,SESSION,NUMBER,
        IDENTIFIED,FILE,TO,ROW,MODIFY,CLUSTER,
        MAXEXTENTS,RESOURCE,CURRENT,OFFLINE,BEGIN,
        FOR,SMALLINT,SIZE,NOAUDIT,NOCOMPRESS,SYSDATE,
        ROWNUM,EXCLUSIVE,WHENEVER,IMMEDIATE,COMPRESS,
        ACCESS,UID,MLSLABEL,SUCCESSFUL,ROWS,VALIDATE,
        INTERSECT,PCTFREE,MODE,INCREMENT,OF,VARCHAR2,
        LOCK,CHAR,DECIMAL,START
    }

    // sqlserver 独特关键字
    public enum SQLSERVER_KW {
        /**
         * Added only when the type is DBTypeEnum.sqlserver; several names, such as ADD, FOR and
         * DESC, also appear in ORA_KW, but the two sets are never combined.
         */
        ADD,EXTERNAL,PROCEDURE,ALL,FETCH,FILE,RAISERROR,FILLFACTOR,
        READ,ANY,FOR,READTEXT,FOREIGN,RECONFIGURE,FREETEXT,REFERENCES,
        AUTHORIZATION,FREETEXTTABLE,REPLICATION,BACKUP,RESTORE,BEGIN,
        FULL,RESTRICT,FUNCTION,RETURN,BREAK,GOTO,REVERT,BROWSE,BULK,
        RIGHT,ROLLBACK,CASCADE,HOLDLOCK,ROWCOUNT,CASE,IDENTITY,ROWGUIDCOL,
        IDENTITY_INSERT,RULE,CHECKPOINT,IDENTITYCOL,SAVE,CLOSE,IF,SCHEMA,
        CLUSTERED,SECURITYAUDIT,COALESCE,COLLATE,INNER,SEMANTICKEYPHRASETABLE,
        SEMANTICSIMILARITYDETAILSTABLE,COMMIT,INTERSECT,SEMANTICSIMILARITYTABLE,
        COMPUTE,SESSION_USER,CONSTRAINT,IS,CONTAINS,JOIN,SETUSER,CONTAINSTABLE,
        KEY,SHUTDOWN,CONTINUE,KILL,SOME,CONVERT,LEFT,STATISTICS,SYSTEM_USER,
        CROSS,LINENO,TABLE,CURRENT,LOAD,TABLESAMPLE,CURRENT_DATE,MERGE,TEXTSIZE,
        CURRENT_TIME,NATIONAL,CURRENT_TIMESTAMP,NOCHECK,TO,CURRENT_USER,NONCLUSTERED,
        TOP,CURSOR,TRAN,DATABASE,TRANSACTION,DBCC,NULLIF,DEALLOCATE,OF,TRUNCATE,
        OFF,TRY_CONVERT,OFFSETS,TSEQUAL,DENY,OPEN,DESC,OPENDATASOURCE,UNPIVOT,
        DISK,OPENQUERY,OPENROWSET,UPDATETEXT,DISTRIBUTED,OPENXML,USE,DOUBLE,
        OPTION,VALUES,DUMP,VARYING,OUTER,END,OVER,WAITFOR,ERRLVL,PERCENT,
        WHEN,ESCAPE,PIVOT,EXCEPT,PLAN,WHILE,EXEC,PRECISION,EXECUTE,PRIMARY,WITHIN,
        PRINT,WRITETEXT,EXIT,PROC
    }


    /**
     * 获取关键字集合
     * 
     * @param dbtype 数据库类型
     * @return  关键字
     */
    public static List<String> getKeyWord(DBTypeEnum dbtype){
        // A new list is built on each call, so a caller can change the result without affecting
        // later calls.
        List<String> kws = new ArrayList<>();
        kws.addAll(EnumUtil.toList(COMMON_KW.class));

        // These are reference comparisons, so a null type does not throw; it falls through and
        // yields the shared words only, as does any other type.
        if (dbtype == DBTypeEnum.oracle) {
            kws.addAll(EnumUtil.toList(ORA_KW.class));
        }
        else if (dbtype == DBTypeEnum.sqlserver) {
            kws.addAll(EnumUtil.toList(SQLSERVER_KW.class));
        }

        // Order is the shared words in declaration order, then the vendor words.
        return kws;
    }
}
