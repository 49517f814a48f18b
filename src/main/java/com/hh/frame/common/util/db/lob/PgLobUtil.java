package com.hh.frame.common.util.db.lob;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hhdbsql.HHConnection;
import org.hhdbsql.largeobject.LargeObject;
import org.hhdbsql.largeobject.LargeObjectManager;
import org.postgresql.PGConnection;

/**
 * @desc PG 落库操作
 * 使用 clob/blob 方法后须调用返回流的 close方法。
 */
public class PgLobUtil extends LobUtil {
    
    // ============get 方法=======> 由外部程序关闭 resultSet========

    /**
     * 将字段内容写入文件 (适用于 bytea)
     * @param rs ResultSet
     * @param index 字段位置
     * @param byteaFile file
     * @param seek 起始位置，写出时会全部写入(覆盖)到相应位置
     * @return 写出长度
     */
    public static long getBytea2File(ResultSet rs, int index, File byteaFile, long seek) throws IOException, SQLException {
        // 读出字节数组
        byte[] buf = rs.getBytes(index);
        // SQL NULL and an empty bytea both return 0 and write nothing, so the two cases are not
        // told apart here.
        if(null == buf) {
            return 0;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(byteaFile, "rw");
            if (seek < 0) {
                seek = 0;
            }
            raf.seek(seek);
            // Overwrites bytes from seek onward and never truncates, so a longer earlier value
            // leaves stale bytes after the new one.
            raf.write(buf);
            return buf.length;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    // ---------------hh-----------------------------以下方法为针对处理 oid 方式。-----------------------------------------------
    /**
     * 将 oid 对应内容迁移至 file (适用于 浩瀚)
     * @param conn 连接
     * @param oid oid
     * @param file file
     * @param seek 起始位置，写出时会全部写入(覆盖)到相应位置
     * @return 写出长度
     */
    public static long getHHOid2File(Connection conn, long oid, File file, long seek) throws IOException, SQLException {
        // writeStream2File closes the large object stream once copying finishes.
        InputStream is = getHHOid2Stream(conn, oid);
        return writeStream2File(is, file, seek);
    }

    // ---------------pg-----------------------------以下方法为针对处理 oid 方式。-----------------------------------------------
    /**
     * 将 oid 对应内容迁移至 file (适用于 Postgresql 数据库)
     * @param conn 连接
     * @param oid oid
     * @param file file
     * @param seek 起始位置，写出时会全部写入(覆盖)到相应位置
     * @return 写出长度
     */
    public static long getPGOid2File(Connection conn, long oid, File file, long seek) throws IOException, SQLException {
        InputStream is = getPGOid2Stream(conn, oid);
        return writeStream2File(is, file, seek);
    }
    
    // =================set 方法=====================================================================================
    public static InputStream setBlob(PreparedStatement ps, int index, String filePath
            , long offset, long length) throws IOException, SQLException {
        RafInputStream is = new RafInputStream(filePath, offset, length);
        try {
            ps.setBinaryStream(index, is, length);
        } catch (Exception e) {
            // 失败时流不会返回给调用方,在这里关闭
            is.close();
            throw e;
        }
        return is;
    }

    /**
     * 将文件内容按十六进制字符串写入表字段
     * @param ps ps
     * @param index 字段位置
     * @param filePath filePath
     * @param offset offset
     * @param length length
     * @return InputStream 调用后关闭
     * @throws IOException IO异常
     * @throws SQLException 数据库异常
     */
    public static InputStream setRAW(PreparedStatement ps, int index, String filePath
            , long offset, long length) throws IOException, SQLException {
        RafInputStream is = new RafInputStream(filePath, offset, length);
        try {
            // The whole range is buffered in memory and turned into uppercase hex, two chars per byte;
            // for example bytes 0x0A,0xFF become "0AFF".
            String value = bytesToHexString(input2byte(is));
            ps.setObject(index, value);
        } catch (Exception e) {
            // 失败时流不会返回给调用方,在这里关闭
            is.close();
            throw e;
        }
        // The stream is already fully read here; it is returned only so the caller can close it.
        return is;
    }

    /**
     *  将输入流读取为字节数组
     *  此方法内不关闭流
     * @param inStream
     * @return
     * @throws IOException
     */
    public static final byte[] input2byte(InputStream inStream) throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        // Reads 100 bytes at a time until read returns 0 or -1.
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        byte[] in2b = swapStream.toByteArray();
        return in2b;
    }
    
    /**
     * Returns null for null or empty input, never an empty string.
     */
    public static String bytesToHexString(byte[] src){
        // 此处可以选用 Stringbuilder
        StringBuffer sb = new StringBuffer("");
        if (src != null && src.length > 0) {
            for (int i = 0; i < src.length; i++) {
                int v = src[i] & 0xff;
                String hv = Integer.toHexString(v).toUpperCase();
                // 排除同字节进制但一位情况
                if (hv.length() < 2) {
                    sb.append(0); 
                }
                sb.append(hv);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    // ---------------hh-----------------------------以下方法为针对浩瀚方式。-----------------------------------------------
    /**
     * 将 InputStream 写入 oid (适用于 浩瀚数据库)
     * @param conn 连接
     * @param is 输入流
     * @return oid
     */
    public static long writeStream2HHOid(Connection conn, InputStream is) throws SQLException, IOException {
        LargeObjectManager lobj = conn.unwrap(HHConnection.class).getLargeObjectAPI();
        // 393216 = 读 + 写，131072 = 写
        long oid = lobj.createLO(393216);
        LargeObject obj = lobj.open(oid, 131072);
        
        byte[] buf = new byte[BLOB_BUF_SIZE];
        try {
            int s = 0;
            while ((s = is.read(buf, 0, BLOB_BUF_SIZE)) > 0 ) {
                obj.write(buf, 0, s);
            }
            // The oid is returned even though the object stays open until the finally block closes
            // it.
            return oid;
        } finally {
            is.close();
            obj.close();
        }
    }

    // ---------------pg-----------------------------以下方法为针对 Postgresql 方式。-----------------------------------------------
    /**
     * 将 InputStream 写入 oid (适用于 Postgresql)
     * @param conn 连接
     * @param is 输入流
     * @return oid
     */
    public static long writeStream2PGOid(Connection conn, InputStream is) throws SQLException, IOException {
        org.postgresql.largeobject.LargeObjectManager lobj = conn.unwrap(PGConnection.class).getLargeObjectAPI();
        // READ + WRITE combines the mode bits into one mode.
        long oid = lobj.createLO(org.postgresql.largeobject.LargeObjectManager.READ + org.postgresql.largeobject.LargeObjectManager.WRITE);
        org.postgresql.largeobject.LargeObject obj = lobj.open(oid, org.postgresql.largeobject.LargeObjectManager.WRITE);
        
        byte[] buf = new byte[BLOB_BUF_SIZE];
        try {
            int s = 0;
            while ((s = is.read(buf, 0, BLOB_BUF_SIZE)) > 0 ) {
                obj.write(buf, 0, s);
            }
            return oid;
        } finally {
            is.close();
            obj.close();
        }
    }

    /**
     * 以只读方式打开 oid 对应的大对象并返回其输入流 (适用于 浩瀚数据库)
     * @param conn 连接
     * @param oid oid
     * @return InputStream
     */
    public static InputStream getHHOid2Stream(Connection conn, long oid) throws IOException, SQLException {
        LargeObjectManager lobj = conn.unwrap(HHConnection.class).getLargeObjectAPI();
        // 262144 = 读
        LargeObject obj = lobj.open(oid, 262144);
        // The returned stream reads from the opened large object; the caller closes it, normally
        // within the same transaction.
        return obj.getInputStream();
    }

    /**
     * 以只读方式打开 oid 对应的大对象并返回其输入流 (适用于 Postgresql)
     * @param conn 连接
     * @param oid oid
     * @return InputStream
     */
    public static InputStream getPGOid2Stream(Connection conn, long oid) throws IOException, SQLException {
        org.postgresql.largeobject.LargeObjectManager lobj = conn.unwrap(PGConnection.class).getLargeObjectAPI();
        org.postgresql.largeobject.LargeObject obj = lobj.open(oid, org.postgresql.largeobject.LargeObjectManager.READ);
        return obj.getInputStream();
    }
    
}
