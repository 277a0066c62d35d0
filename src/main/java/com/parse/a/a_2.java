package com.parse.a;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class a_2
{

  /**
   * Provides a stream to read the body
   **/
  public abstract InputStream a();

  /** Length of the body. */
  public final long b()
  {
    return this.b;
  }

  /** Content type of the body. */
  public final String c()
  {
    return this.a;
  }
  /**
   * Writes the body data to a output stream.
   */
  public abstract void a(OutputStream out);

  private final String a;
  private final long b;

  /**
   * Content type and length are fixed when the body is built; subclasses supply only the stream
   * and the write logic.
   */
  public a_2(String contentType, long length)
  {
    this.a = contentType;
    this.b = length;
  }
}
