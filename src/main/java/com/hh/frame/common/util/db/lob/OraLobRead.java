/*
 * Reads a BLOB or CLOB column of the current ResultSet row into the LobDbRead file. Each call
 * advances curPos, so successive calls place values one after another.
 */
package com.hh.frame.common.util.db.lob;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @desc读取 Oracle 对象成文件
 */
public class OraLobRead extends LobDbRead {

    public OraLobRead(File file, long offset) throws IOException {
        super(file, offset);
    }

    /**
     * 将 Blob 写入文件
     */
    public long getBlob2File(ResultSet rs, int index) throws IOException, SQLException {
        // JDBC returns null for a SQL NULL column; this is reported as -1 and nothing is written.
        InputStream is = rs.getBinaryStream(index);
        if(is == null) {
            return -1;
        }
        return writeStream2File(is);
    }

    /**
     * 将 Clob 写入文件
     */
    public int getClob2File(ResultSet rs, int index) throws IOException, SQLException {
        Clob clob = rs.getClob(index);
        if(clob == null) {
            return -1;
        }
        // The result is the writeUTF segment count, which is needed later to read the CLOB back.
        return reader2File(clob.getCharacterStream());
    }
    
}
