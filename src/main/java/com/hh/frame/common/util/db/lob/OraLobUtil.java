package com.hh.frame.common.util.db.lob;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @desc 落库操作
 * setXXX时 使用流写入，关闭 PrepareStatement 需要在调用方操作。
 * 使用 clob/blob 方法后须调用返回流的 close方法。
 */
public class OraLobUtil extends LobUtil {

    // ============set 方法=======> 由外部程序关闭 PrepareStatement===============

    /**
     * 从文件读取流并写入 Blob
     * @return InputStream
     */
    public static InputStream setBlob(PreparedStatement ps, int index, String filePath) throws IOException, SQLException {
        File file = new File(filePath);
        // The caller must close the returned stream only after the statement executes, because the
        // driver reads it lazily.
        InputStream is = new FileInputStream(file);
        ps.setBinaryStream(index, is);
        return is;
    }

    /**
     * 将文件流写入 blob，使用 raf
     * @param ps PreparedStatement
     * @param filePath 文件路径
     * @param index	blob字段在sql中的顺序
     * @return InputStream
     */
    public static InputStream setBlob(PreparedStatement ps, int index, String filePath
            , long offset, long length) throws IOException, SQLException {
        RafInputStream is = new RafInputStream(filePath, offset, length);
        // The length given to the driver must match the range RafInputStream serves, or the driver
        // reads too few bytes or hits an early end.
        ps.setBinaryStream(index, is, length);
        return is;
    }

    /**
     * 将文件流按 UTF-8 写入 clob
     * @param ps
     * @param index
     * @param filePath
     * @return Reader
     * @throws IOException
     * @throws SQLException 
     */
    public static Reader setClob(PreparedStatement ps, int index, String filePath) throws IOException, SQLException {
        // The file is decoded as UTF-8 regardless of the platform charset.
        InputStreamReader inputStreamReader=new InputStreamReader(new FileInputStream(filePath),"UTF-8");
        ps.setClob(index, inputStreamReader);
        return inputStreamReader;
    }

    /**
     * 将文件流写入 clob
     * @param ps
     * @param index
     * @param filePath
     * @return Reader
     * @throws IOException
     * @throws SQLException 
     */
    public static Reader setClob(PreparedStatement ps, int index, String filePath, 
            long offset, int lines) throws IOException, SQLException {
        // lines is the segment count written by reader2File, not a count of text lines.
        ClobReader cr = new ClobReader(filePath, offset, lines);
        ps.setClob(index, cr);
        return cr;
    }

    // =========get 方法===========

    /**
     * 将字段内容写出至文件
     * @param rs ResultSet
     * @return 写出长度
     */
    public static long getBlob2File(ResultSet rs, int index, File blobFile, long seek) throws IOException, SQLException {
        InputStream is = rs.getBinaryStream(index);
        if(is == null) {
            return -1;
        }
        return writeStream2File(is, blobFile, seek);
    }

    /**
     * 将字段内容写出至文件
     * @param rs ResultSet
     * @return 写出长度与写出块数，格式为 长度_块数
     */
    public static String getClob2File(ResultSet rs, int index, File clobFile, long seek) throws IOException, SQLException {
        Clob clob = rs.getClob(index);
        if(clob == null) {
            // Returns null for SQL NULL instead of "0_0", so callers can tell it apart from an
            // empty clob.
            return null;
        }
        return reader2File(clob.getCharacterStream(), clobFile, seek);
    }

}
