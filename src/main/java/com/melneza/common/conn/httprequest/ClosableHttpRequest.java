/*
 * Downloads an HTTP response body into a file and resumes from the bytes already on disk by
 * sending a Range header and reading the server's Content-Range reply. receive drives the flow: it
 * sets the range, gets the total size and starting offset from getFileSize, reports the start to
 * the ProgressController, and then copy streams the body while advancing the shared totalWritten
 * counter. The controller's stop flag is checked before the size lookup, before any copying and
 * before each chunk is written, so stopping it halts the transfer between chunks.
 */
package com.melneza.common.conn.httprequest;

import com.melneza.common.conn.callback.ProgressCallback;
import com.melneza.common.utils.Strings;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClosableHttpRequest extends HttpRequest {

    /**
     * Chunk size for copy; each loop iteration writes at most this many bytes.
     */
    int      bufferSize    = 8192;
    /**
     * Absolute byte offset in the target file, counting bytes that were on disk before this
     * transfer; receive and getFileSize set it, and copy advances it.
     */
    long     totalWritten  = 0;
    private String HEAD_RANGE = "Range";
    private String HEAD_CONTENT_RANGE = "Content-Range";

    public ClosableHttpRequest(CharSequence url, String method) {
        super(url, method);
    }

    /**
     * Creates missing parent directories so the appending FileOutputStream in receive can create
     * the file.
     */
    private void createDirsIfNotExists(File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ClosableHttpRequest get(CharSequence url) {
        return new ClosableHttpRequest(url, METHOD_GET);
    }

    /**
     * Reads the total size from the Content-Range header, updating the already written
     * offset; falls back to the content length.
     */
    private int getFileSize() {
        String rangeInfo = header(HEAD_CONTENT_RANGE);
        if (rangeInfo != null && rangeInfo.length() > 0) {
            // For "bytes 734-1233/1234", group 1 is the start offset 734 and group 3 is the total
            // 1234.
            Matcher p = Pattern.compile("^bytes\\s(\\d+)\\-(\\d+)\\/(\\d+)$").matcher(rangeInfo);
            if (p.matches()) {
                totalWritten = Integer.parseInt(p.group(1));
                return Integer.parseInt(p.group(3));
            } else {
                p = Pattern.compile("^bytes\\s\\*\\/(\\d+)$").matcher(rangeInfo);
                if (p.matches()) {
                    totalWritten = Integer.parseInt(p.group(1));
                    return Integer.parseInt(p.group(1));
                }

            }
        }
        // Without a usable Content-Range, the total is the response's Content-Length.
        return contentLength();
    }

    /**
     * Manual run: prints a rounding sample and a Content-Range parse, then downloads to a local
     * file with a callback that prints progress, speed and completion.
     */
    public static void main(String[] args) throws IOException {

        BigDecimal b = new BigDecimal(4337.539432176656);
        b = b.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        System.out.println(b.floatValue());

        // With "bytes 734-1233/1234" this prints 734 1233 1234.
        Matcher p = Pattern.compile("^bytes\\s(\\d+)\\-(\\d+)\\/(\\d+)$").matcher("bytes 734-1233/1234");
        if (p.matches()) {
            System.out.println(p.group(1) + " " + p.group(2) + " " + p.group(3));
        }
        ClosableHttpRequest request =
            get("http://yinyueshiting.baidu.com/data2/music/134380838/248396244800128.mp3?xcode=a656e93ad23f016f90ee7eb4f43bf0f0284b6785cf761665");
        File file = new File("/Users/demo/a/test.mp3");

        System.out.println(file.getName());
        System.out.println(file.getAbsolutePath());
        System.out.println(file.getCanonicalPath());
        System.out.println(file.getPath());
        System.out.println(file.getParent());

        final ProgressCallback cb = new ProgressCallback(null) {

            @Override
            public void progress(long progressCompleted, long progressTotal) {
                System.out.println(String.format("%d/%d", progressCompleted, progressTotal));
            }

            @Override
            public void begin(long alreadyWritten) {
            }

            @Override
            public void complete() {
                System.out.println("complete");
            }

            @Override
            public void failure(Exception e) {
            }

            @Override
            public void speed(String readable, long bytesPerSecond) {
                System.out.println(String.format("%s   %d", readable, bytesPerSecond));
            }

            @Override
            public void suspend() {
                System.out.println("suspend");
            }
        };

        ProgressController pc = new ProgressController(cb);
        request.receive(file, pc);
    }

    protected ClosableHttpRequest copy(final InputStream input, final OutputStream output,
        final ProgressController controller) {
        // The library's CloseOperation closes input once run returns or fails; the output stream
        // is left for receive to close.
        return new CloseOperation<ClosableHttpRequest>(input, true) {

            @Override
            protected ClosableHttpRequest run() throws IOException {
                final byte[] buffer = new byte[bufferSize];
                int read;

                // A chunk read after the controller stops is dropped rather than written, so the
                // file holds only what was passed to update.
                while ((read = input.read(buffer)) != -1) {
                    if (controller.isStop()) {
                        break;
                    }
                    output.write(buffer, 0, read);
                    totalWritten += read;
                    // Passes the absolute offset, so the controller's progress includes resumed
                    // bytes.
                    controller.update(totalWritten);
                }
                // A stopped transfer does not also report completion; end fires only when the
                // stream ran out.
                if (!controller.isStop()) {
                    controller.end();
                }
                return ClosableHttpRequest.this;
            }
        }.call();
    }

    public ClosableHttpRequest receive(File file, ProgressController controller) {
        try {
            // A null or already stopped controller means nothing is sent or written.
            if (controller == null || controller.isStop()) {
                return this;
            }
            // Asks for everything from the current file length onward; a missing file has length
            // 0, so this becomes bytes=0-.
            String rangeValue = String.format("bytes=%d-", file.length());
            header(HEAD_RANGE, rangeValue);
            if (file.exists()) {
                // Reading a response header sends the request. Without Content-Range the server
                // ignored the range, so the partial file is deleted, and because its length is now
                // 0 the count restarts from zero.
                if (Strings.isNullOrEmpty(header(HEAD_CONTENT_RANGE))) {
                    file.delete();
                }
                totalWritten = file.length();
            } else {
                createDirsIfNotExists(file);
            }
            final int fileSize = getFileSize();
            if (controller.isStop()) {
                return this;
            }
            controller.begin(totalWritten, fileSize);

            // Nothing is left to fetch (for example offset 1234 of 1234), so completion is
            // reported without opening the file.
            if (totalWritten == fileSize) {
                controller.end();
                return this;
            }
            FileOutputStream output;
            try {
                // Append mode keeps the bytes already on disk so the body continues after them.
                output = new FileOutputStream(file, true);
            } catch (final FileNotFoundException e) {
                throw new HttpRequestException(e);
            }

            try {
                // buffer() is the library's buffered response stream; output is closed below even
                // if copy throws.
                return copy(buffer(), output, controller);
            } finally {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Exception e) {
            // Any failure marks the controller stopped and reports it to its callback before the
            // exception is rethrown.
            controller.error(e);
            throw e;
        }
    }
}
