/*
 * Output stream wrapper that adds each array write's length to its UploadEntity's bytesWritten
 * while a listener is set.
 */
package com.belbenex.sf.tv.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class ProgressOutputStream extends DataOutputStream
{
  final UploadEntity entity;

  public ProgressOutputStream(UploadEntity entity, OutputStream outputStream)
  {
    super(outputStream);
    this.entity = entity;
  }

  @Override
  public final void write(byte[] buffer, int offset, int length)
    throws IOException
  {
    super.write(buffer, offset, length);
    if (this.entity.listener != null)
    {
      // Counted after the underlying write returns, so a write that throws adds nothing.
      this.entity.bytesWritten += length;
    }
  }
}
