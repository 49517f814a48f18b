/*
 * Exposes the byte range from offset to offset+length of a file as an InputStream. It refills a 32
 * KB buffer from a RandomAccessFile and returns one byte per read() call; bulk reads go through
 * InputStream's default loop over read().
 */
package com.hh.frame.common.util.db.lob;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * @desc 将文件中指定区间的内容转换成 InputStream
 */
public class RafInputStream extends InputStream {
    private int headLen;
    private RandomAccessFile raf;
    private long curPos = 0;
    private long offset = 0;
    private long length = 0;
    private byte[] buff = new byte[32 * 1024];
    private int bufPos;
    /** 缓冲区中本次读入的字节数 */
    private int bufLen = buff.length;

    /**
     * 只读取文件中从 offset 开始、长度为 length 的部分，每次向缓冲区读取 buff.length
     * @param file
     * @param offset
     * @param length
     * @throws IOException 
     */
    public RafInputStream(String file, long offset, long length) throws IOException {
        raf = new RandomAccessFile(file, "r");
        curPos = offset;
        this.offset = offset;
        this.length = length;
        raf.seek(curPos);
        // bufPos equal to bufLen marks the buffer as empty, so the first read() fills it.
        bufPos = buff.length;
    }

    @Override
    public int read() throws IOException {
        if(curPos == offset + length) {
            return -1;
        }
        if(bufLen == bufPos) {
            // The last fill is cut to the bytes left in the range. With offset 100 and length
            // 40000, the first fill reads 32768 bytes and the second reads 40100 - 32868 = 7232.
            if(curPos + buff.length > offset + length) {
                // 最后一块只读取剩余部分
                bufLen = raf.read(buff, 0, (int)(offset + length - curPos));
            } else {
                bufLen = raf.read(buff, 0, buff.length);
            }
            bufPos = 0;
        }
        // The file ended before offset + length, so the stream ends here too.
        if(bufLen <= bufPos) {
            return -1;
        }
        bufPos += 1;
        curPos += 1;
        return buff[bufPos - 1] & 0XFF;
    }

    @Override
    public void close() throws IOException {
        buff = null;
        raf.close();
    }

    public int getHeadLen() {
        return headLen;
    }

    public void setHeadLen(int headLen) {
        this.headLen = headLen;
    }

}
