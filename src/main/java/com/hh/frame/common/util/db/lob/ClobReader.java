/*
 * Presents a run of writeUTF segments in a file as a Reader. The constructor seeks to the first
 * segment, and each read pulls whole segments into a buffer and hands characters out of it until
 * the given number of segments is spent.
 */
package com.hh.frame.common.util.db.lob;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Reader;

/**
 * @desc 按 writeUTF 写入的分段从文件读取字符
 */
public class ClobReader extends Reader{
    private RandomAccessFile raf;
    private int times = 0;
    /**
     * Holds characters decoded from segments but not yet returned, and carries them over between
     * read calls.
     */
    StringBuffer sb = new StringBuffer();

    public ClobReader(String filePath, long offset, int times) throws IOException {
        raf = new RandomAccessFile(filePath, "r");
        raf.seek(offset);
        this.times = times;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        char[] tmp = readChars(len);
        if(tmp.length == 0) {
            return -1;
        }
        System.arraycopy(tmp, 0, cbuf, off, tmp.length);
        return tmp.length;
    }

    /**
     * Returns exactly len characters when enough are buffered or still in the file, otherwise
     * everything left, and an empty array once all segments are spent. For example, with
     * 16384-char segments and len 8192, the first call reads one segment and keeps 8192
     * characters; the second call returns those without reading.
     */
    private char[] readChars(int len) throws IOException {
        while (times != 0) {
            if(sb.length() >= len) {
                break;
            }
            String line = raf.readUTF();
            times--;
            sb.append(line);
            if(times == 0) {
                break;
            }
        }
        if(sb.length() >= len) {
            char[] r = new char[len];
            System.arraycopy(sb.toString().toCharArray(), 0, r, 0, len);
            sb.delete(0, len);
            return r;
        }
        char[] r = sb.toString().toCharArray();
        sb.delete(0, sb.length());
        return r;
    }

    @Override
    public void close() throws IOException {
        sb = null;
        raf.close();
    }

}
