/*
 * Multipart HTTP entity in browser-compatible mode with UTF-8 and a library-chosen boundary. Its
 * writeTo counts body bytes into bytesWritten through ProgressOutputStream.
 */
package com.belbenex.sf.tv.util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public final class UploadEntity extends MultipartEntity
{
  private static HttpMultipartMode mode = HttpMultipartMode.BROWSER_COMPATIBLE;
  private static Charset charset = Charset.forName("UTF-8");
  /**
   * Grows only while listener is non-null and is never reset here, so a second writeTo adds to the
   * earlier total.
   */
  long bytesWritten = 0L;

  ProgressListener listener;

  public UploadEntity()
  {
    super(mode, null, charset);
  }

  @Override
  public final void writeTo(OutputStream outputStream) throws IOException
  {
    super.writeTo(new ProgressOutputStream(this, outputStream));
  }
}
