/*
 * Copies large-object content from a stream or a Reader into one file, starting at a given offset.
 * curPos is kept at the end of the last write so the caller knows where the next value starts.
 * Bytes are copied raw. Characters are stored as writeUTF segments, and their count must later be
 * passed to ClobReader or LobUtil.getStringFromFile to read them back.
 */
package com.hh.frame.common.util.db.lob;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Reader;

/**
 * @desc读取大对象成文件
 */
public class LobDbRead {
    private final int CLOB_BUF_SIZE = 16 * 1024;
    private final int BLOB_BUF_SIZE = 32 * 1024;
    protected long curPos;
    protected RandomAccessFile raf;
    protected byte[] blobBuf = new byte[BLOB_BUF_SIZE];
    protected char[] clobBuf = new char[CLOB_BUF_SIZE];

    public LobDbRead(File file, long offset) throws IOException {
        this.curPos = offset;
        File parent = file.getParentFile();
        if(parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Mode "rw" creates the file if it is absent and does not truncate it, so bytes from
        // offset onward are overwritten in place.
        raf = new RandomAccessFile(file, "rw");
        raf.seek(offset);
    }

    public void close() throws IOException {
        if(raf != null) {
            raf.close();
        }
    }

    public long getCurPos() {
        return curPos ;
    }

    /**
     * 将流写入文件
     */
    public Long writeStream2File(InputStream is) throws IOException {
        if(is == null) {
            return -1L;
        }
        int len = 0;
        long result = 0;
        try {
            while ((len = is.read(blobBuf, 0, BLOB_BUF_SIZE)) > 0 ) {
                raf.write(blobBuf, 0, len);
                result += len;
            }
            curPos = raf.getFilePointer();
            return result;
        } finally {
            is.close();
        }
    }

    /**
     * 将 Reader 写入文件
     */
    public int reader2File(Reader reader) throws IOException {
        // Each chunk of up to 16384 chars becomes one writeUTF segment. At most 3 bytes per char
        // gives 49152 bytes, within writeUTF's 65535-byte limit. Returns the segment count, or -1
        // for a null reader.
        if(reader == null) {
            return -1;
        }
        BufferedReader br = null;
        int wirteTimes = 0;
        try {
            br = new BufferedReader(reader);
            int num = 0;
            while((num = br.read(clobBuf)) != -1) {
                wirteTimes++;
                raf.writeUTF(String.valueOf(clobBuf, 0, num));
            }
            // 写入结束后文件指针的当前偏移量
            curPos = raf.getFilePointer();
        } finally {
            br.close();
            reader.close();
        }
        return wirteTimes;
    }
}
