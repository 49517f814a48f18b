/*
 * Static copy routines that open and close their own RandomAccessFile on each call. Bytes go in
 * through writeStream2File and come back as a byte range through getStreamFromFile. Characters go
 * in as writeUTF segments through reader2File and come back through getStringFromFile or
 * getReaderFromFile, which need the segment count that reader2File reported.
 */
package com.hh.frame.common.util.db.lob;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;

public class LobUtil {
    protected static final int CLOB_BUF_SIZE = 16 * 1024;
    protected static final int BLOB_BUF_SIZE = 32 * 1024;
    // =================获取操作================
    /**
     * 从文件获取数据流
     * @param data 文件
     * @param offset 偏移量
     * @param len	要读取的长度
     * @return  InputStream
     * @throws IOException
     */
    public static InputStream getStreamFromFile(File data, long offset, long len) throws IOException {
        // The returned stream holds an open file handle, so the caller must close it.
        InputStream is = new RafInputStream(data.getAbsolutePath(), offset, len);
        return is;
    }

    /**
     *  从文件按UTF-8格式获取字符串
     * @param data	文件
     * @param offset	偏移量
     * @param times	字符串段数
     * @return	String
     * @throws IOException
     */
    public static String getStringFromFile(File data, long offset, int times) throws IOException {
        // Reads exactly times segments and joins them; asking for more segments than were written
        // makes readUTF throw EOFException.
        StringBuffer sb = new StringBuffer();
        RandomAccessFile raf = new RandomAccessFile(data, "r");
        raf.seek(offset);
        try {
            for (int i = 0; i < times; i++) {
                sb.append(raf.readUTF());
            }
        } finally {
            raf.close();
        }
        return sb.toString();
    }

    /**
     * 将数据流写入文件
     */
    public static Long writeStream2File(InputStream is, File file, long seek) throws IOException {
        // Copies is into file from seek, with a negative seek taken as 0, and returns the byte
        // count. Both the file and the input stream are closed even when the copy fails.
        int len = 0;
        long result = 0;
        byte[] buf = new byte[BLOB_BUF_SIZE];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            if (seek < 0) {
                seek = 0;
            }
            raf.seek(seek);
            while ((len = is.read(buf, 0, BLOB_BUF_SIZE)) > 0) {
                raf.write(buf, 0, len);
                result += len;
            }
            return result;
        } finally {
            if (raf != null) {
                raf.close();
            }
            is.close();
        }
    }

    public static Reader getReaderFromFile(File data, long offset, int times) throws IOException {
        Reader reader = new ClobReader(data.getAbsolutePath(), offset, times);
        return reader;
    }

    /**
     * 将 Reader 内容按 writeUTF 分段写入文件
     * @param reader
     * @param clobFile 文件句柄
     * @param seek 文件偏移量
     * @return 写入长度与写入次数，格式为 长度_次数
     */
    public static String reader2File(Reader reader, File clobFile, long seek) throws IOException {
        // A null reader yields null rather than a count string.
        if(reader == null) {
            return null;
        }
        RandomAccessFile raf = null;
        BufferedReader br = null;
        long lenth = 0;
        int wirteTimes = 0;
        try {
            raf = new RandomAccessFile(clobFile, "rw");
            if (seek < 0) {
                seek = 0;
            }
            raf.seek(seek);
            br = new BufferedReader(reader);
            char[] cbuf = new char[CLOB_BUF_SIZE];
            int num = 0;
            while((num = br.read(cbuf)) != -1) {
                wirteTimes++;
                raf.writeUTF(String.valueOf(cbuf, 0, num));
            }
            // The length includes each segment's 2-byte length prefix. If 20000 ASCII chars are
            // read as 16384 and then 3616, the length is (2+16384)+(2+3616)=20004 and the result
            // is "20004_2".
            lenth = raf.getFilePointer() - seek;
        } finally {
            if (br != null) {
                br.close();
            }
            reader.close();
            if (raf != null) {
                raf.close();
            }
        }
        return lenth + "_" + wirteTimes;
    }
}
