/*
 * Wraps a stream and counts the bytes consumed through read and skip; mark and reset save and
 * restore the count, so it follows the position in the underlying data.
 */
package com.raldetix.biaoqingme.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream
{

    private long bytesRead = 0L;
    private long markPosition = 0L;

    protected CountingInputStream(InputStream inputstream)
    {
        super(inputstream);
    }

    public synchronized long getBytesRead()
    {
        return bytesRead;
    }

    @Override
    public synchronized int read()
        throws IOException
    {
        int i = super.read();
        // End of stream returns -1 and is not counted.
        if(i >= 0)
        {
            bytesRead = 1L + bytesRead;
        }
        return i;
    }

    @Override
    public synchronized int read(byte buffer[], int offset, int length)
        throws IOException
    {
        int count = super.read(buffer, offset, length);
        // Results of zero or -1 leave the count unchanged.
        if(count > 0)
        {
            bytesRead = bytesRead + count;
        }
        return count;
    }

    @Override
    public synchronized long skip(long n)
        throws IOException
    {
        long skipped = super.skip(n);
        if(skipped > 0L)
        {
            bytesRead = skipped + bytesRead;
        }
        return skipped;
    }

    @Override
    public synchronized void mark(int readLimit)
    {
        super.mark(readLimit);
        // The count at mark is saved for reset; when marking is unsupported, reset throws before
        // the count is touched.
        markPosition = bytesRead;
    }

    @Override
    public synchronized void reset()
        throws IOException
    {
        if(!markSupported())
        {
            throw new IOException("Mark not supported.");
        }
        super.reset();
        bytesRead = markPosition;
    }
}
